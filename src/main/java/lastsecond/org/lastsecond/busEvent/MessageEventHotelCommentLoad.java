/*
 * An event that carries only an int ID for its subscribers.
 */
package lastsecond.org.lastsecond.busEvent;

public class MessageEventHotelCommentLoad {
    public MessageEventHotelCommentLoad(int id) {
        ID = id;
    }

    public int ID;
}
