/*
 * Callback contract through which a page change is reported with its page number.
 */
package lastsecond.org.lastsecond.adapter;

public interface OnPageChangeListener {
    void onPageChanged(int page);
}
