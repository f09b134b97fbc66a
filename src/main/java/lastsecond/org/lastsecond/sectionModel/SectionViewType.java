package lastsecond.org.lastsecond.sectionModel;

/**
 * Constants keep a fixed order. Inserting one in the middle shifts the ordinal of every constant
 * after it.
 */
public enum SectionViewType {
    VIEW_TYPE_NORMAL,
    ///  عرض أفقي للأقسام
    SECTION_VIEW_TYPE_Horizontal,
    //عرض أفقي مدمج
    SECTION_VIEW_TYPE_Horizontal_Mixed,
    //عرض عمودي
    SECTION_VIEW_TYPE_Vertical,
    //عرض محتوى ال   Html
    SECTION_VIEW_TYPE_Html,
    SECTION_VIEW_TYPE_Vertical_v2,

}
