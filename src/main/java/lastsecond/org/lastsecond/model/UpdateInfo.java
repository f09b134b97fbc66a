/*
 * Plain data: a title, a message, two button labels, a URL, and a flag saying whether it can be
 * cancelled.
 */
package lastsecond.org.lastsecond.model;

public class UpdateInfo extends Model {
    public String Title;
    public String Message;
    public String UpdateBtn;
    public String CancelBtn;
    public String UpdateUrl;
    public boolean Cancelable;
}
