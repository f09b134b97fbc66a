/*
 * Hotel grade with id, name, icon data and a count.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class Grade extends  Model{
    public  int id;
    public  String name;
    public  String singleIcon;
    public  int count;
    public List<String> icons;
}
