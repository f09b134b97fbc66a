/*
 * Four integer edges, Top, Right, Left and Bottom, each set to 0 by the constructor.
 */
package lastsecond.org.lastsecond.sectionModel;

import lastsecond.org.lastsecond.model.Model;

public class Rect extends Model {
    public int Top;
    public int Right;
    public int Left;
    public int Bottom;

    public Rect()
    {
        Top = 0;
        Right = 0;
        Left = 0;
        Bottom = 0;
    }
}
