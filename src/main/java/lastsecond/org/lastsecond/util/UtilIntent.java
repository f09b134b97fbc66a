/*
 * Builds and launches Android intents: starting screens, opening URLs and media, sharing text,
 * links and files, picking images, emailing support, and opening the login or hotel screens. Most
 * launch paths end in one of two base methods. StartDirectUri(Context, Intent) calls startActivity
 * directly. StartChooserUri(Context, Intent) wraps the intent in a system chooser with an empty
 * title. Both catch every exception, so a missing handler or a bad argument produces no visible
 * result. The share helpers first build their intent in a matching Get...Intent method, then pass
 * it to the chooser. No state is kept between calls.
 */
package lastsecond.org.lastsecond.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;

import java.io.File;
import java.util.List;

import lastsecond.org.lastsecond.activity.LoginActivity;
import lastsecond.org.lastsecond.model.TourHotel;

public class UtilIntent {
    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY, meaning
     * it accepts CATEGORY_DEFAULT as an implicit startActivity requires.
     */
    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


    /**
     * Builds an explicit intent for cls and passes it to StartDirectUri, so a failed start is
     * ignored.
     */
    public static void StartActivity(Context packageContext, Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        StartDirectUri(packageContext, intent);
    }

    /**
     * Catches every Exception, including ActivityNotFoundException, so callers get no signal when
     * nothing opened.
     */
    public static void StartDirectUri(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void StartChooserUri(Context context, Intent intent) {
        try {
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {

        }
    }

    /**
     * Parses the string into an ACTION_VIEW intent and shows it through the chooser; a parse or
     * launch failure is swallowed.
     */
    public static void StartChooserUri(Context context, String Url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StartChooserUri(context, intent);
        } catch (Exception e) {

        }
    }

    public static void StartChooserUri(Context context, String Action, String Url) {
        try {
            Intent intent = new Intent(Action, Uri.parse(Url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StartChooserUri(context, intent);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing when Action or Url is null, empty or whitespace-only. FLAG_ACTIVITY_NEW_TASK
     * lets startActivity run from a non-Activity Context.
     */
    public static void StartDirectUri(Context context, String Action, String Url) {
        try {
            if (UtilView.isNotNullOrEmpty(Action) && UtilView.isNotNullOrEmpty(Url)) {

                Intent intent = new Intent(Action, Uri.parse(Url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StartDirectUri(context, intent);
            }
        } catch (Exception e) {

        }
    }

    public static void StartDirectUri(Context context, String Url) {
        StartDirectUri(context, Uri.parse(Url));
    }

    /**
     * Hands the VIEW intent to StartChooserUri, so the user sees a chooser instead of a direct
     * launch.
     */
    public static void StartDirectUri(Context context, Uri Url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StartChooserUri(context, intent);
        } catch (Exception e) {

        }
    }

    /**
     * First tries the named package: when Package is non-empty and one of its activities resolves
     * the intent, it starts directly. Otherwise a package-free copy is started, so any handler may
     * take it. For example, a Package that is not installed makes isIntentAvailable false and
     * falls through to the generic intent. With a null Package both attempts are the same intent;
     * if neither resolves, the exception is swallowed.
     */
    public static void StartChooserUri(Context context, String Action, String Url, String Package) {
        try {
            Intent intent = new Intent(Action, Uri.parse(Url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Package != null && !Package.isEmpty())
                intent.setPackage(Package);

            if (isIntentAvailable(context, intent))
                context.startActivity(intent);
            else {
                // A fresh intent is built here instead of clearing the package on the first one.
                intent = new Intent(Action, Uri.parse(Url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (Exception e) {

        }
    }

    /**
     * The crop, output size, aspect, scale, return-data, output and outputFormat extras are
     * conventions read by the app that handles ACTION_PICK. Whether they are honoured depends on
     * that app. "output" asks for the result to be written to mImageUri, and "return-data" asks
     * for a bitmap in the result.
     */
    public static Intent GET_PICK_CROP_Intent(Uri mImageUri, int outputX, int outputY, float aspectX, float aspectY) {
        Intent PickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        PickImageIntent.setType("image/*");
        PickImageIntent.putExtra("crop", "true");
        PickImageIntent.putExtra("outputX", outputX);
        PickImageIntent.putExtra("outputY", outputY);
        PickImageIntent.putExtra("aspectX", aspectX);
        PickImageIntent.putExtra("aspectY", aspectY);
        PickImageIntent.putExtra("scale", true);
        PickImageIntent.putExtra("return-data", true);
        PickImageIntent.putExtra("output", mImageUri);
        PickImageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return PickImageIntent;
    }

    //output or result will return to onActivityResult as data
    public static Intent GET_PICK_Intent() {
        Intent PickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        PickImageIntent.setType("image/*");
        return PickImageIntent;
    }

    public static void ShareText(Context context, String text) {
        StartChooserUri(context, GetTextShareIntent(text));
    }

    /**
     * The link goes out as plain EXTRA_TEXT with type text/plain, the same shape as ShareText.
     */
    public static void ShareLink(Context context, String link) {
        StartChooserUri(context, GetLinkShareIntent(link));
    }

    public static void ShareMultiple(Context context, String text, String Path, String fileType) {
        StartChooserUri(context, GetMultipleShareIntent(context, text, Path, fileType));
    }


    public static void ShareMultiple(Context context, String text, Uri uri, String fileType) {
        StartChooserUri(context, GetMultipleShareIntent(context, text, uri, fileType));
    }

    public static void OpenMedia(Context context, String path, String FileType) {
        OpenMedia(context, Uri.parse(path), FileType);
    }

    /**
     * FileType is the MIME type paired with the data, for example "video/mp4", and handlers are
     * matched on both.
     */
    public static void OpenMedia(Context context, Uri path, String FileType) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, FileType);


            StartChooserUri(context, intent);

        } catch (Exception e) {

        }
    }

    /**
     * The literal action and extra strings equal Intent.ACTION_SEND and Intent.EXTRA_TEXT.
     * setFlags replaces any existing flags here, whereas the link variant uses addFlags. Null is
     * returned if construction throws.
     */
    public static Intent GetTextShareIntent(String text) {

        Intent intent = null;
        try {
            intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", text);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } catch (Exception e) {
            intent = null;
        }
        return intent;
    }

    public static Intent GetLinkShareIntent(String link) {

        Intent intent = null;
        try {
            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, link);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            intent = null;
        }
        return intent;
    }

    /**
     * Html.fromHtml turns the markup into a Spanned that is stored as EXTRA_TEXT. No chooser is
     * shown and no read-permission flag is added; the intent is only returned.
     */
    public static Intent GetHTMLShareIntent(Context context, String html) {

        Intent intent = null;
        try {

            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(html));
        } catch (Exception e) {
            intent = null;
        }
        return intent;
    }

    public static Intent GetMultipleShareIntent(Context context, String text, Uri uri, String fileType) {
        Intent intent = null;
        try {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, uri);   //uri
            intent.setType(fileType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        } catch (Exception e) {
            intent = null;
        }
        return intent;
    }

    /**
     * Returns null when FilePath cannot be parsed, for example when it is null, because Uri.parse
     * throws on null.
     */
    public static Intent GetMultipleShareIntent(Context context, String text, String FilePath, String fileType) {
        Intent intent = null;
        try {
            Uri uri = Uri.parse(FilePath);
            intent = GetMultipleShareIntent(context, text, uri, fileType);

        } catch (Exception e) {
        }
        return intent;
    }

    public static void SendApplicationSource(Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            String filePath = app.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);


            // Put file in Intent and pass it on
            intent.setType("application/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            StartChooserUri(context, intent);


        } catch (Exception e) {
        }
    }


    /**
     * ACTION_SENDTO with mailto: data limits handlers to email apps. The chooser opens only when
     * resolveActivity finds one; otherwise the call does nothing.
     */
    public static void SendEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:support@app.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc");
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            StartChooserUri(context, emailIntent);
        }
    }


    /**
     * Uses request code 200, so the caller's onActivityResult must check for 200 to see the login
     * result. Unlike most helpers here, neither ShowLogin overload catches exceptions.
     */
    public static void ShowLogin(Activity context) {
        Intent i = new Intent(context, LoginActivity.class);
        context.startActivityForResult(i, 200);
    }

    public static void ShowLogin(Context context) {
        Intent i = new Intent(context, LoginActivity.class);
        context.startActivity(i);
    }

    /**
     * The VIEW URI is built by AddressManager.getIntenAddress from "hoteldetails" and the hotel's
     * query parameters. hotel must be non-null because ToQueryParam is called on it.
     */
    public static void ShowHotel(Context mContext, TourHotel hotel) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(AddressManager.getIntenAddress("hoteldetails", hotel.ToQueryParam())));
        UtilIntent.StartDirectUri(mContext, intent);
    }
}
