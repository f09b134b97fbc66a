/*
 * Displays the tour details layout and nothing else; it reads no arguments, loads no data and
 * overrides only onCreateView from BaseFragment.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.telvarel.LastSecond.R;

public class TourDetailsFragment extends BaseFragment {
    public TourDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tour_details, container, false);
    }
}
