/*
 * One section entry: texts bound into TextViews, image URLs, Html or Intent for a web view, and a
 * background color. Action and Intent are sent on click, and clicks on an item without an Intent
 * are not forwarded.
 */
package lastsecond.org.lastsecond.sectionModel;

import lastsecond.org.lastsecond.model.Model;

public class SectionItem extends Model {

    private static final long serialVersionUID = 1L;

    public int Id;

    public String Title;

    public String Body;

    public String Price;

    public String Date;

    public String Len;

    public String LikeCount;

    public String ViewCount;

    public String ImageUrl;

    public String SmallImageUrl;

    public String Action;

    public String Intent;

    public String BackgroundColor;

    public String Html;
}
