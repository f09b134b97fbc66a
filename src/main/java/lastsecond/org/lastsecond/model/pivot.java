/*
 * Plain data holding a single integer score.
 */
package lastsecond.org.lastsecond.model;

public class pivot extends Model {
    public int score;
}
