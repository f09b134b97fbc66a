/*
 * Adds title and details text styles to layout.
 */
package lastsecond.org.lastsecond.sectionModel;

public class HeaderLayout extends layout {
    public TextStyle TitleTextStyle;
    public TextStyle DetailsTextStyle;
}
