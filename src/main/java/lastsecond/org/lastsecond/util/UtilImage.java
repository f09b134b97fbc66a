package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.telvarel.LastSecond.R;

public class UtilImage {

    /**
     * Loads the URL with the launcher icon on error; a null or blank URL shows that icon directly.
     */
    public static void ShowImage(Context context, ImageView imageView, String url) {
        if (UtilView.isNotNullOrEmpty(url))
            Picasso.with(context)
                    .load(url)
                    .error(R.mipmap.ic_launcher)
                    .into(imageView);
        else
            imageView.setImageResource(R.mipmap.ic_launcher);
    }
}
