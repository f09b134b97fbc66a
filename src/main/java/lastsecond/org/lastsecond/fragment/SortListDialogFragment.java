/*
 * A dialog that only inflates the sort-list layout; it sets no listeners and handles no choice
 * itself.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.telvarel.LastSecond.R;

public class SortListDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sort_list_dialog, container, false);
    }
}
