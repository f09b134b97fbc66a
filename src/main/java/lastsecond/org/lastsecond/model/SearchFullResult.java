/*
 * Search results grouped as pages of travelogues, posts, tours and hotels.
 */
package lastsecond.org.lastsecond.model;

public class SearchFullResult extends Model {
    public Items<Articel> travelogue;
    public Items<Articel> post;
    public Items<Tour> tour;
    public Items<Hotel> hotel;
}
