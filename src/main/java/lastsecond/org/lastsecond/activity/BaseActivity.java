/*
 * Base screen for activities: it installs a toolbar as the action bar with an up arrow and maps
 * that arrow to back navigation. Subclasses get this by calling setUpActionBar and passing other
 * menu items on to super.
 */
package lastsecond.org.lastsecond.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when the layout has no toolbar; otherwise the title display is turned off,
     * leaving room for a custom title view.
     */
    protected void setUpActionBar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayUseLogoEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
    }

    TextView textviewTitle;

    /**
     * Ignored while textviewTitle is null.
     */
    public void SetCustomTitle(String Title) {
        if (textviewTitle != null) {
            textviewTitle.setText(Title);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean Handled = false;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button rather than navigating to a parent
            // activity.
            case android.R.id.home:
                onBackPressed();
                Handled = true;
                break;
            default:
                Handled = super.onOptionsItemSelected(item);

        }
        return Handled;
    }
}
