/*
 * Describes one display section and its items: identity, title, action and details URL, sizes and
 * percentages, an attribute bit set, and two layouts. It also derives display decisions: which
 * SectionAttr bits are set, whether details and images show, and how images are scaled,
 * transformed and cornered. These image settings come from ItemLayout.Background, with fixed
 * fallbacks when it is missing, and item adapters read them when loading images.
 */
package lastsecond.org.lastsecond.sectionModel;

import android.widget.ImageView;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import lastsecond.org.lastsecond.adapter.TransformationType;
import lastsecond.org.lastsecond.model.Model;

public class Section<T> extends Model {

    private static final long serialVersionUID = 1L;

    private int Id;
    private String Title;
    private int Width;
    private int Height;
    private String Action;
    private String DetailsUrl;
    private String DetailsTitle;
    private int ViewType;
    private int Orientation;
    private int WidthPercent;
    private int HeightPercent;
    private int ImageWidth;
    private int ImageHeight;
    private int SmallImageWidth;
    private int SmallImageHeight;
    private int Attrib;

    public ItemLayout ItemLayout;

    public HeaderLayout SectionLayout;



    private List<T> Items;

    /**
     * Image sizes start at -1, not 0, so ShowImage and ShowSmallImage are true until a size is set
     * to 0. Items starts null.
     */
    public Section()
    {
        Orientation = 0;
        ImageWidth = -1;
        ImageHeight = -1;
        SmallImageWidth = -1;
        SmallImageHeight = -1;
        Items = null;
    }

    public List<T> getItems() {
        return Items;
    }

    public void setItems(List<T> items) {
        Items = items;
    }

    public int getId() {
        return Id;
    }

    public void setId(int mid) {
        this.Id = mid;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }


    public String getDetailsTitle() {
        return DetailsTitle;
    }

    public void setDetailsTitle(String title) {
        this.DetailsTitle = title;
    }

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        this.ViewType = viewType;
    }


    /**
     * Boxes the int field into an Integer, so the result is never null.
     */
    public Integer getWidth() {
        return Width;
    }

    public void setWidth(Integer width) {
        this.Width = width;
    }


    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        this.Height = height;
    }

    /**
     * True only when every bit of attr.flag is set. For example, Attrib 5 (Card=1 | Slider=4)
     * contains Slider but not NoDivide=2.
     */
    public boolean ContainsAtt(SectionAttr attr)
    {
        return ((this.getAttrib() & attr.flag) == attr.flag);
    }

    public int getAttrib() {
        return Attrib;
    }

    public void setAttrib(int attrib) {
        this.Attrib = attrib;
    }


    /**
     * Details show only when DetailsTitle is non-null and non-empty; DetailsUrl is not checked.
     */
    public boolean HasDetails(){
        return getDetailsTitle() != null && !getDetailsTitle().isEmpty();
    }

    public int getOrientation() {
        return Orientation;
    }

    public void setOrientation(int orientation) {
        this.Orientation = orientation;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public int getImageHeight() {
        return ImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    /**
     * Only an explicit 0 in either dimension hides the image; -1 and every other value count as
     * shown.
     */
    public boolean ShowImage()
    {
        return ImageHeight != 0 && ImageWidth != 0;
    }

    public boolean ShowSmallImage()
    {
        return getSmallImageHeight() != 0 && getSmallImageWidth() != 0;
    }

    public int getWidthPercent() {
        return WidthPercent;
    }

    public void setWidthPercent(int widthPercent) {
        WidthPercent = widthPercent;
    }

    public int getHeightPercent() {
        return HeightPercent;
    }

    public void setHeightPercent(int heightPercent) {
        HeightPercent = heightPercent;
    }

    /**
     * Uses Background.ScaleType as an index into ImageView.ScaleType.values(), so Background's
     * default of 1 picks the second constant. A negative or too-large index throws, is caught and
     * yields CENTER_CROP, as does a missing layout or background.
     */
    public ImageView.ScaleType getScaleType()
    {
        ImageView.ScaleType type = ImageView.ScaleType.CENTER_CROP;
        try {

            if(ItemLayout != null && ItemLayout.Background != null)
                return ImageView.ScaleType.values()[ItemLayout.Background.ScaleType];
        }catch (Exception e) {
            // out-of-range index falls back to the default
        }

        return  type;
    }

    /**
     * A missing layout or a negative Transformation, such as Background's default -1, gives
     * RoundedCorners. Otherwise the value indexes TransformationType.values().
     */
    public TransformationType getTransformationType ()
    {
        if(ItemLayout != null && ItemLayout.Background != null && ItemLayout.Background.Transformation >= 0)
            return TransformationType.values()[ItemLayout.Background.Transformation];

        return TransformationType.RoundedCorners;
    }

    /**
     * Background.CornerType indexes RoundedCornersTransformation.CornerType.values(), so the
     * default 0 picks the first constant. An out-of-range index or a missing background gives ALL.
     */
    public RoundedCornersTransformation.CornerType getCornerType()
    {
        RoundedCornersTransformation.CornerType type = RoundedCornersTransformation.CornerType.ALL;

        try{
            if(ItemLayout != null && ItemLayout.Background != null)
                return RoundedCornersTransformation.CornerType.values()[ItemLayout.Background.CornerType];

        }catch (Exception ex)
        {
            // out-of-range index falls back to the default
        }

        return type;
    }

    /**
     * Returns 0 when no layout or background is configured.
     */
    public int getRadius() {
        if(ItemLayout != null && ItemLayout.Background != null)
            return ItemLayout.Background.Radius;
        return 0 ;
    }

    public int getSmallImageWidth() {
        return SmallImageWidth;
    }

    public void setSmallImageWidth(int smallImageWidth) {
        SmallImageWidth = smallImageWidth;
    }

    public int getSmallImageHeight() {
        return SmallImageHeight;
    }

    public void setSmallImageHeight(int smallImageHeight) {
        SmallImageHeight = smallImageHeight;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    /**
     * getUrl and setUrl read and write DetailsUrl, which MainSectionNestedAdapter sends on header
     * clicks.
     */
    public String getUrl() {
        return DetailsUrl;
    }

    public void setUrl(String url) {
        DetailsUrl = url;
    }
}
