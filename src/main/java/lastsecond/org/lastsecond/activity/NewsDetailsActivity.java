/*
 * Reuses ArticleDetailsActivity, overriding only GetFragment to return a new NewsDetailsFragment.
 */
package lastsecond.org.lastsecond.activity;

import lastsecond.org.lastsecond.fragment.BaseFragment;
import lastsecond.org.lastsecond.fragment.NewsDetailsFragment;

public class NewsDetailsActivity extends ArticleDetailsActivity {
    @Override

    public BaseFragment GetFragment(){
        return  new NewsDetailsFragment();
    }
}
