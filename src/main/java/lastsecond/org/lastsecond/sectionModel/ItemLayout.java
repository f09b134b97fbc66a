/*
 * Adds seven TextStyle fields to layout, one per item text: price, title, date, body, length, like
 * count and view count.
 */
package lastsecond.org.lastsecond.sectionModel;

public class ItemLayout extends layout {
    public TextStyle PriceTextStyle;
    public TextStyle TitleTextStyle;
    public TextStyle DateTextStyle;
    public TextStyle BodyTextStyle;
    public TextStyle LenTextStyle;
    public TextStyle LikeCountTextStyle;
    public TextStyle ViewCountTextStyle;
}
