/*
 * Holds the item background settings that Section reads.
 */
package lastsecond.org.lastsecond.sectionModel;

import lastsecond.org.lastsecond.model.Model;

public class Background extends Model {
    public String Color;
    public String Image;
    public int ScaleType;
    public int Transformation;
    public int CornerType;
    public int Radius;

    /**
     * A Transformation of -1 makes Section.getTransformationType fall back to RoundedCorners.
     * ScaleType 1 and CornerType 0 are indexes into their enums, and Radius 0 means square
     * corners.
     */
    public Background()
    {
        ScaleType = 1;
        Transformation = -1;
        CornerType = 0;
        Radius = 0;
    }
}
