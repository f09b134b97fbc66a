package lastsecond.org.lastsecond.activity;

import android.os.Bundle;

import lastsecond.org.lastsecond.fragment.BaseFragment;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.JsonModelConverter;

import org.telvarel.LastSecond.R;

/**
 * Hosts an article details fragment. The article comes from the "ARTICLE" extra or, for a link,
 * from its query parameters, and reaches the fragment as its "ARTICLE" argument.
 */
public abstract class ArticleDetailsActivity extends BaseActivity {

    public abstract BaseFragment GetFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        if (savedInstanceState == null) {
            Articel articel = (Articel) getIntent().getSerializableExtra("ARTICLE");
            if (articel == null && getIntent().getData() != null)
                articel = JsonModelConverter.Convert(getIntent().getData(), Articel.class);
            Bundle arguments = new Bundle();
            arguments.putSerializable("ARTICLE", articel);
            BaseFragment fragment = GetFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
