/*
 * Category record with its id, parent id, title and two tree flags.
 */
package lastsecond.org.lastsecond.model;

public class Category extends  Model{
    public int id;
    public int parent;
    public  String  title;
    public boolean isParentInfo;
    public boolean hasChild;
}
