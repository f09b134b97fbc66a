/*
 * Bundle prices for one itinerary start date, grouped as a list of bundle segments.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class BundelPrice  extends  Model{
    public String itinerary_start_date;
    public List<BundelSegment> bundles;
    public String getItineraryStartDate() { return  itinerary_start_date; }
    public List<BundelSegment> getBundles(){   return  bundles;   }
}
