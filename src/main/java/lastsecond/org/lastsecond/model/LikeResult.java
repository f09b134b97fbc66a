/*
 * Result of a like action: target type and id, the new count, and whether it went up.
 */
package lastsecond.org.lastsecond.model;

public class LikeResult extends Model {
    public String type;
    public String id;
    public int    new_likes_count;
    public boolean increase;
}
