/*
 * Bit flags built from ordinals: Card=1, NoDivide=2, Slider=4, and so on up to r3=256.
 * Section.ContainsAtt tests them against Attrib.
 */
package lastsecond.org.lastsecond.sectionModel;

public enum  SectionAttr  {


    Card, NoDivide, Slider, Indicator, IndicatorRect, ItemNoBody, ItemDivider,NoHeader,r3;

    public final int flag;

    SectionAttr() {
        this.flag = 1 << this.ordinal();
    }

}
