/*
 * Declares an empty class, with no fields or methods for callers to use.
 */
package lastsecond.org.lastsecond.adapter;

public class OnListFragmentListener {
}
