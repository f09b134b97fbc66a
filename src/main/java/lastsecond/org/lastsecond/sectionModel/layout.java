package lastsecond.org.lastsecond.sectionModel;

import lastsecond.org.lastsecond.model.Model;

/**
 * Margin and Padding go through dipToPx in ConfigLayoutParam. If Background is null, the background
 * views are left as they were.
 */
public class layout extends Model {
    public Rect Margin;
    public Rect Padding;
    public Background Background;
}
