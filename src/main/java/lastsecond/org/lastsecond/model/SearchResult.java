/*
 * Single search hit holding a value and an address string.
 */
package lastsecond.org.lastsecond.model;

public class SearchResult  extends  Model{
    public String value;
    public  String address;
}
