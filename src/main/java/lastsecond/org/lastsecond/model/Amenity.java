/*
 * Plain data holder for one amenity: its id, name and numeric type.
 */
package lastsecond.org.lastsecond.model;

public class Amenity  extends  Model{
    public int id;
    public String name;
    public int type;
}
