/*
 * Reuses ArticleDetailsActivity and only overrides GetFragment, which returns a new
 * TraveloguesDetailsFragment each time it is called.
 */
package lastsecond.org.lastsecond.activity;

import lastsecond.org.lastsecond.fragment.BaseFragment;
import lastsecond.org.lastsecond.fragment.TraveloguesDetailsFragment;

public class TravelogueDetailsActivity extends ArticleDetailsActivity {


    @Override
    public BaseFragment GetFragment() {
        return new TraveloguesDetailsFragment();
    }

}
