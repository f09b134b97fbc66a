/*
 * One notification: a string id, text, a link and a read flag.
 */
package lastsecond.org.lastsecond.model;

public class UserNotification extends Model {
    public String id;
    public String text;
    public String link;
    public boolean is_read;
}
