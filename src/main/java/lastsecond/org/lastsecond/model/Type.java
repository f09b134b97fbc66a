/*
 * Plain data: an id, a name, and start and end dates kept as strings.
 */
package lastsecond.org.lastsecond.model;

public class Type extends Model {
    public int id;
    public String name;
    public String start_date;
    public String end_date;
}
