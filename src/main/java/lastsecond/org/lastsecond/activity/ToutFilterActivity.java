/*
 * Shows the activity_tout_filter layout and nothing more; any behavior on this screen comes from
 * the views in that layout.
 */
package lastsecond.org.lastsecond.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.telvarel.LastSecond.R;

public class ToutFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tout_filter);
    }
}
