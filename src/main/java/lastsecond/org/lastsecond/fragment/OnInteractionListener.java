/*
 * Lets fragments hand an action and its data to their host.
 */
package lastsecond.org.lastsecond.fragment;

public interface OnInteractionListener {
    void onInteraction(String intentAction, String Data, Object ExtraInfo);
}
