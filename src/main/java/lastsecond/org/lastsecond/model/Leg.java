/*
 * One leg of an itinerary: travel info, transit, company, description and location.
 */
package lastsecond.org.lastsecond.model;

public class Leg extends  Model{
    public  Travel travel;
    public  String transit;
    public  String company;
    public  String description;
    public Location location;
}
