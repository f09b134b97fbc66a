/*
 * Receives a row click with the bound item, the clicked view and its adapter position.
 */
package lastsecond.org.lastsecond.adapter;

import android.view.View;

public interface onItemClickCallback {
    void onItemClick(Object item, View view, int position);
}
