/*
 * One bundle id with the list of segments that make up its prices.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class BundelSegment  extends  Model{
    public int bundle_id;
    public List<Segment> segments;
    public int getBundle_id() {  return bundle_id;    }
    public List<Segment> getSegments() {  return segments;}
}
