/*
 * One tour itinerary: plain, decorated and limited forms of the start and end dates, the legs of
 * the trip, capacity, status message and description. Getters return the fields unchanged. A
 * Selected flag carries a yes/no state beside the JSON data.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class Itinerary  extends  Model{
    public int id;
    public  String start_date;
    public  String decorated_start_date;
    public  String limited_start_date;
    public  String end_date;
    public  String decorated_end_date;
    public  String limited_end_date;
    public List<Leg> legs;
    public  int capacity;
    public  String statusMessage;
    public  String description;

    public int getId() {
        return id;
    }

    public String getStartDate() {
        return start_date;
    }

    public String getDecoratedStartDate() {
        return decorated_start_date;
    }

    public String getLimitedStartDate() {
        return limited_start_date;
    }


    public String getEndDate() {
        return end_date;
    }

    public String getDecoratedEndDate() {
        return decorated_end_date;
    }

    public String getLimitedEndDate() {
        return limited_end_date;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getDescription() {
        return description;
    }

   /**
    * Boxed Boolean that starts at false. Gson changes it only when the JSON has a "Selected" key;
    * otherwise it keeps false until code sets it.
    */
   public Boolean Selected = false;

public Boolean getSelected()
{
	return Selected;
}

}
