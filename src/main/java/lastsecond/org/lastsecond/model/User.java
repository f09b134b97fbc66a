/*
 * Account data: id, email, username, name parts, avatar, mobile and last_age. Every count field,
 * including the notification counts, is stored as a string rather than a number.
 */
package lastsecond.org.lastsecond.model;

public class User extends Model {
    public int id;
    public String email;
    public String username;
    public String first_name;
    public String last_name;
    public String full_name;
    public String avatar;
    public String mobile;
    public String last_age;
    public String reviewsCount;
    public String videosCount;
    public String traveloguesCount;
    public String notificationsCount;
    public String unreadNotificationsCount;
}
