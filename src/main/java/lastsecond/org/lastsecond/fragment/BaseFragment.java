/*
 * Base class for the app's fragments. It holds the host as mInteractionListener only while
 * attached, and only if the host implements OnInteractionListener. It gives do-nothing defaults
 * for back handling, Share and GetToolbar, which subclasses override.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

public class BaseFragment extends Fragment implements OnBackClickListener {

    protected OnInteractionListener mInteractionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnInteractionListener) {
            mInteractionListener = (OnInteractionListener) context;
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to its former host.
        mInteractionListener = null;
    }


    @Override
    public boolean onBackClick() {
        return false;
    }

    public void Share() {
    }

    public Toolbar GetToolbar() {
        return null;
    }
}
