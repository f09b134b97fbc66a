/*
 * Applies styling described by TextStyle and Rect objects to Android views and sets text or HTML
 * with visibility rules. It loads backgrounds from drawable names or Picasso-loaded paths, looks
 * up resource ids by name, maps a score to matching colour, drawable and icon resources, and
 * validates text fields. Dp sizes become pixels through UtilDisplay, using DisplayMetrics filled
 * once in ConfigTextViewlayout and passed on to the padding and margin helpers. Every text check
 * goes through isNotNullOrEmpty, so whitespace-only strings count as empty.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.reflect.Field;

import lastsecond.org.lastsecond.sectionModel.Rect;
import lastsecond.org.lastsecond.sectionModel.TextStyle;
import lastsecond.org.lastsecond.widget.CustomeTextView;

import org.telvarel.LastSecond.R;

public class UtilView {

    /**
     * Each attribute is applied only when the style sets it. Color.parseColor throws on a
     * malformed colour string, and nothing here catches that, unlike SetTextColor. Size is taken
     * in sp.
     */
    public static void ConfigTextViewlayout(final Context context, TextStyle style, TextView view) {
        DisplayMetrics metrics = new DisplayMetrics();
        UtilDisplay.GetDisplayMetrics(context, metrics);

        if (style != null && view != null) {
            if (UtilView.isNotNullOrEmpty(style.Color))
                view.setTextColor(Color.parseColor(style.Color));
            if (UtilView.isNotNullOrEmpty(style.BackColor))
                view.setBackgroundColor(Color.parseColor(style.BackColor));

            if (style.Size != null)
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.Size.floatValue());

            if (style.MaxLines != null)
                view.setMaxLines(style.MaxLines);

            if (style.MinLines != null)
                view.setMinLines(style.MinLines);

            if (style.Gravity != null)
                view.setGravity(style.Gravity);

            // Width and height are converted through UtilDisplay.dipToPx using the screen metrics
            // fetched above.
            LayoutParams param = view.getLayoutParams();
            if (style.Width != null)
                param.width = UtilDisplay.dipToPx(metrics, style.Width);

            if (style.Height != null)
                param.height = UtilDisplay.dipToPx(metrics, style.Height);

            // Weight takes effect only when the view's params come from a LinearLayout parent.
            if (style.Weight != null && param instanceof LinearLayout.LayoutParams)
                ((LinearLayout.LayoutParams) param).weight = style.Weight;

            // The params object is set back so the width, height and weight changes trigger a new
            // layout.
            view.setLayoutParams(param);
            // Fonts are applied only to CustomeTextView; other TextViews ignore style.Font.
            if (UtilView.isNotNullOrEmpty(style.Font))
                if (view instanceof CustomeTextView)
                    ((CustomeTextView) view).SetFont(style.Font);

            if (style.Padding != null)
                UtilView.ConfigLayoutPadding(context, view, metrics, style.Padding);

            if (style.Margin != null)
                UtilView.ConfigLayoutMargin(context, view, metrics, style.Margin);

        }
    }

    /**
     * UtilDisplay converts the dp Rect to a pixel Rect before it is applied.
     */
    public static void ConfigLayoutPadding(Context context, View itemView, DisplayMetrics metrics, Rect Padding) {
        Rect NewPadding = UtilDisplay.dipToPx(context, metrics, Padding);

        ConfigLayoutPadding(itemView, NewPadding);

    }

    /**
     * Padding values are in pixels here. Setting the same params again asks the view to lay itself
     * out again.
     */
    public static void ConfigLayoutPadding(View itemView, Rect Padding) {
        LayoutParams Params = itemView.getLayoutParams();
        itemView.setPadding(Padding.Left, Padding.Top, Padding.Right, Padding.Bottom);
        itemView.setLayoutParams(Params);
    }


    public static void ConfigLayoutMargin(Context context, View itemView, DisplayMetrics metrics, Rect Margin) {
        Rect NewMargin = UtilDisplay.dipToPx(context, metrics, Margin);

        ConfigLayoutMargin(itemView, NewMargin);

    }

    /**
     * Margins are applied only when the params are MarginLayoutParams; other layouts silently keep
     * their margins.
     */
    public static void ConfigLayoutMargin(View itemView, Rect Margin) {
        LayoutParams Params = itemView.getLayoutParams();
        if (Params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) Params).setMargins(Margin.Left, Margin.Top, Margin.Right, Margin.Bottom);
        }
        itemView.setLayoutParams(Params);

    }


    /**
     * Sizes of zero or below are ignored. Size is in sp.
     */
    public static void SetTextSize(TextView textview, int Size) {
        if (textview != null && Size > 0) {
            try {
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, Size);
            } catch (Exception e) {

            }
        }
    }

    /**
     * An unparseable colour is swallowed, leaving the current colour unchanged.
     */
    public static void SetTextColor(TextView textview, String color) {
        if (textview != null && UtilView.isNotNullOrEmpty(color)) {
            try {
                textview.setTextColor(Color.parseColor(color));
            } catch (Exception e) {

            }

        }
    }


    public static void setBackgroundColor(View view, String color) {
        if (view != null && UtilView.isNotNullOrEmpty(color)) {
            try {
                view.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {

            }

        }
    }

    /**
     * A value starting with "r.drawable.", in any letter case, is treated as a drawable name.
     * Anything else goes to Picasso as a path or URL. For example, "R.drawable.bg_card" is looked
     * up as the drawable "bg_card". The remote bitmap is applied when the load succeeds; a failed
     * load leaves the background as it was.
     */
    public static void setBackground(Context mContext, View view, String Background) {
        if (UtilView.isNotNullOrEmpty(Background) && view != null) {

            if (Background.toLowerCase().startsWith("r.drawable.")) {
                view.setBackgroundResource(getDrawableId(mContext, Background));
            } else {

                Picasso.with(mContext)
                        .load(Background)
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                try {
                                    // Wrapping the bitmap with the context's Resources gives the
                                    // drawable the screen density.
                                    view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }
                        });
            }
        }
    }

    /**
     * Lower-cases the name and strips the prefix before lookup. getIdentifier returns 0 when
     * nothing matches; -1 is returned only if the lookup throws, for example on a null name.
     */
    public static int getDrawableId(Context ctx, String drawableName) {
        int id = -1;
        try {
            id = ctx.getResources().getIdentifier(drawableName.toLowerCase().replace("r.drawable.", ""), "drawable", ctx.getPackageName());
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Reads a static int field named resourceName from class c by reflection; for a static field
     * the object passed to getInt is ignored. Returns -1 when the field is missing or unreadable.
     */
    public static int getId(String resourceName, Class<?> c) {
        int id = -1;
        try {
            Field idField = c.getDeclaredField(resourceName);
            id = idField.getInt(idField);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * API 24 and up parse with FROM_HTML_MODE_COMPACT; older versions use the deprecated
     * one-argument call. For empty input the view is made INVISIBLE, which keeps its space, and
     * any old text stays.
     */
    @SuppressWarnings("deprecation")
    public static void SetHtmlText(TextView textview, String value) {
        if (textview != null && UtilView.isNotNullOrEmpty(value)) {
            textview.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Spanned htmlAsSpanned = Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT); // used by TextView
                textview.setText(htmlAsSpanned);
            } else {
                Spanned htmlAsSpanned = Html.fromHtml(value); // used by TextView
                textview.setText(htmlAsSpanned);
            }
        } else if (textview != null)
            textview.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as the two-argument version, but the caller picks how an empty view is hidden, for
     * example View.GONE.
     */
    @SuppressWarnings("deprecation")
    public static void SetHtmlText(TextView textview, String value, int Visibilty) {
        if (textview != null && UtilView.isNotNullOrEmpty(value)) {
            textview.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Spanned htmlAsSpanned = Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT); // used by TextView
                textview.setText(htmlAsSpanned);
            } else {
                Spanned htmlAsSpanned = Html.fromHtml(value); // used by TextView
                textview.setText(htmlAsSpanned);
            }
        } else if (textview != null)
            textview.setVisibility(Visibilty);
    }

    /**
     * For empty input the view becomes INVISIBLE but keeps its previous text.
     */
    public static void SetText(TextView textview, String value) {
        if (textview != null && UtilView.isNotNullOrEmpty(value)) {
            textview.setVisibility(View.VISIBLE);
            textview.setText(value);
        } else if (textview != null)
            textview.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike the two-argument overload, empty input also clears the text before Visibilty is
     * applied.
     */
    public static void SetText(TextView textview, String value, int Visibilty) {
        if (textview != null && UtilView.isNotNullOrEmpty(value)) {
            textview.setVisibility(View.VISIBLE);
            textview.setText(value);
        } else if (textview != null) {
            textview.setText("");
            textview.setVisibility(Visibilty);
        }
    }


    /**
     * null, "" and "  " give false; "a" and " a " give true.
     */
    public static boolean isNotNullOrEmpty(String str) {

        return ((str != null) && (!str.trim().isEmpty()));

    }


    /**
     * Uses the same thresholds as the other score helpers: up to 1.5 is red, up to 3.2 is yellow,
     * above that green. For example, 1.5 is red, 3.2 is yellow and 3.21 is green. Keep all four
     * methods in step when a bound changes.
     */
    public static int GetScoreBackground(float score) {
        int Background;
        if (score <= 1.5)
            Background = R.drawable.background_buttom_red;
        else if (score <= 3.2)
            Background = R.drawable.background_buttom_yellow;
        else
            Background = R.drawable.background_buttom_green;

        return Background;

    }

    /**
     * Returns a colour resource id, not a colour value, so callers must resolve it through
     * Resources.
     */
    public static int GetScoreColor(float score) {
        int Color;

        if (score <= 1.5)
            Color = R.color.score_red;
        else if (score <= 3.2)
            Color = R.color.score_yellow;
        else
            Color = R.color.score_green;
        return Color;

    }

    /**
     * Returns hex strings that Color.parseColor accepts, matching the red, yellow and green bands.
     */
    public static String GetScoreColorString(float score) {
        String Color;

        if (score <= 1.5)
            Color = "#eb6c5b";
        else if (score <= 3.2)
            Color = "#ebc75b";
        else
            Color = "#2fddb2";

        return Color;
    }


    /**
     * Returns string resource ids for an icon glyph, one per score band.
     */
    public static int GetScoreSlim(float score) {
        int slim;
        if (score <= 1.5)
            slim = R.string.sad_face_in_rounded_square;//sad_face_in_rounded_square
        else if (score <= 3.2)
            slim = R.string.emoticon_square_face_with_closed_eyes_and_mouth_of_straight_lines; // emoticon_square_face_with_closed_eyes_and_mouth_of_straight_lines
        else
            slim = R.string.smiling_emoticon_square_face; // smiling_emoticon_square_face
        return slim;

    }

    /**
     * Whitespace-only text fails; the error is shown on the field and focus moves to it. view must
     * be non-null.
     */
    public static boolean Validate(TextView view, String Error) {
        boolean valid = true;

        if (!UtilView.isNotNullOrEmpty(view.getText().toString())) {
            view.setError(Error);
            view.requestFocus();
            valid = false;
        }
        return valid;
    }

    public static boolean ValidateMinLen(TextView view, int MinLen, String Error) {
        boolean valid = true;

        // The length check uses the untrimmed text. With MinLen 4, "ab  " passes: it trims to the
        // non-empty "ab" and its raw length is 4.
        if (!UtilView.isNotNullOrEmpty(view.getText().toString()) || ( (view.getText().toString().length() < MinLen))) {
            view.setError(Error);
            view.requestFocus();
            valid = false;
        }
        return valid;
    }


}
