/*
 * Collects tour filter options: airlines, agencies, destination and source locations, and Stay
 * strings.
 */
package lastsecond.org.lastsecond.model;

import java.util.ArrayList;
import java.util.List;

public class Tourfilter extends Model {
    public List<Property> AirLine;
    public List<AgencyShortInfo> Agence;
    public List<Location> Destination;
    public List<Location> Source;
    public List<String> Stay;

    /**
     * Every list starts empty rather than null, so options can be added before any are loaded.
     */
    public Tourfilter(){
        AirLine = new ArrayList<>();
        Agence = new ArrayList<>();
        Stay = new ArrayList<>();
        Destination = new ArrayList<>();
        Source = new ArrayList<>();
    }
}
