/*
 * Hosts the gallery image fragment and passes it the image URL and start position from the
 * launching URI's query, added to any intent extras.
 */
package lastsecond.org.lastsecond.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import lastsecond.org.lastsecond.fragment.GalleryImagesFragment;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class ImageViewActivity extends AppCompatActivity {

    GalleryImagesFragment Imagefragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);

        Bundle arguments = this.getIntent().getExtras();

        // Without extras, a fresh bundle holds the URI values.
        if (arguments == null)
            arguments = new Bundle();
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            String Url = uri.getQueryParameter("url");
            String position = uri.getQueryParameter("position");

            // When url is missing or empty, the whole URI string is used as the image address.
            if (!UtilView.isNotNullOrEmpty(Url))
                Url = uri.toString();


            arguments.putString("url", Url);
            // position stays a string and is null when the query has none.
            arguments.putString("position", position);
        }


        // Added on first creation only; on recreation the fragment manager restores it, and
        // Imagefragment stays null.
        if (savedInstanceState == null) {
            Imagefragment = new GalleryImagesFragment();
            Imagefragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, Imagefragment)
                    .commit();
        }


    }


}
