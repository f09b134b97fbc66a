/*
 * An empty marker event whose type alone is the signal.
 */
package lastsecond.org.lastsecond.busEvent;

public class MessageEventUserLogout {
}
