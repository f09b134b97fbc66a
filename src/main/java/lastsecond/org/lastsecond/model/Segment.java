/*
 * One price segment: its id, its title and the list of prices in it.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class Segment  extends  Model {
    public int segment_id;
    public  String segment_title;
    public List<Price> values;
    public int getSegment_id() { return  segment_id; }
    public  String getSegmentTitle() {  return  segment_title;}
    public  List<Price> getValues() {  return  values;  }
}
