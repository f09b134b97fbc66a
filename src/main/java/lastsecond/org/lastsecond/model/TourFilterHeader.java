/*
 * Generic filter group header with a logo, a title and an expand flag; the selection counter
 * starts at 0 and the child list of T starts empty, so children can be added at once.
 */
package lastsecond.org.lastsecond.model;

import java.util.ArrayList;
import java.util.List;

public class TourFilterHeader<T> extends Model {
    public String Logo;
    public String Title;
    public int Selected;
    public Boolean IsExpand;
    public List<T> Child;

    public TourFilterHeader(String Logo, String Title, Boolean IsExpand) {
        this.Logo = Logo;
        this.Title = Title;
        this.Selected = 0;
        this.IsExpand = IsExpand;
        this.Child = new ArrayList<T>();
    }
}
