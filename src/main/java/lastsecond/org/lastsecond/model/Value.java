/*
 * Plain data: an integer value and its currency name.
 */
package lastsecond.org.lastsecond.model;

public class Value extends Model {
    public int value;
    public String currency_name;
}
