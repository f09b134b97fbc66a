/*
 * Data holder for one user comment and its replies, with counters and timestamps.
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Comment extends Model {
    public int id;
    public int commentable_id;
    /**
     * These Expose flags only take effect on a Gson built with
     * excludeFieldsWithoutExposeAnnotation. A default Gson still reads and writes this field.
     */
    @Expose(serialize = false,deserialize = false)
    public String commentable_type;
    public int status;
    public String content;
    public String user_name;
    public String user_email;
    public String read_at;
    public int read_by;
    public int state;
    /**
     * Replies have the same type, so comments form a tree of any depth.
     */
    public List<Comment> children;
    public int likes_count;
    public int dislikes_count;
    public String created_at;
    public String updated_at;
}
