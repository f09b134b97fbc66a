/*
 * Shows a tour's documents, agency services and description as HTML text. onCreateView inflates
 * the layout and binds the three text views through initView, and the subscriber then fills them
 * from a TourDetails event. Because the subscription is sticky, it also receives the last
 * TourDetails posted before the fragment subscribed.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lastsecond.org.lastsecond.model.TourDetails;
import lastsecond.org.lastsecond.util.UtilView;

import org.greenrobot.eventbus.Subscribe;
import org.telvarel.LastSecond.R;

public class TourinfoFragment extends BaseBusFragment {
    private TextView mAgencyServices;
    private TextView mDescription;
    private TextView mDocuments;


    public TourinfoFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tourinfo, container, false);
        initView(root);
        return root;
    }

    /**
     * The text views must already be bound by initView, so an event is only useful after
     * onCreateView. A null tour leaves all three views unchanged.
     */
    @Subscribe(sticky = true)
    public void onTourDetailsLoad(TourDetails tour) {
        if (tour != null && tour instanceof TourDetails) {
            UtilView.SetHtmlText(mDocuments, tour.documents);
            UtilView.SetHtmlText(mAgencyServices, tour.agency_services);
            UtilView.SetHtmlText(mDescription, tour.description);

        }
    }

    /**
     * Binds the three targets of onTourDetailsLoad from the inflated layout.
     */
    private void initView(View root) {
        mDocuments = root.findViewById(R.id.documents);
        mAgencyServices = root.findViewById(R.id.agency_services);
        mDescription = root.findViewById(R.id.description);
    }


}
