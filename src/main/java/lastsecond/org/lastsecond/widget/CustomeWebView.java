/*
 * Configures a JavaScript-enabled WebView in both constructors. It routes every link the page
 * follows through one WebViewClient that decides between dismissing the view, loading the link in
 * place, or handing it to another app. Page start, finish and error events are forwarded to an
 * optional Listener, which may be set or replaced at any time after construction.
 */
package lastsecond.org.lastsecond.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.UtilIntent;

/**
 * WebView with JavaScript that reports page events to a Listener. A link to lastsecond://exit
 * dismisses it; web links load in place only when openUrlInApp is set, every other link opens
 * outside through an ACTION_VIEW intent.
 */
public class CustomeWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDismiss();
    }

    /**
     * Off by default, so every link leaves the view unless a caller enables in-app loading.
     */
    private boolean mOpenUrlInApp = false;
    /**
     * May be null; every callback checks it, so events are simply dropped when it is unset.
     */
    private Listener mListener;

    public CustomeWebView(Context context) {
        super(context);
        init();
    }

    public CustomeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOpenUrlInApp(boolean openUrlInApp) {
        mOpenUrlInApp = openUrlInApp;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Checked first, so the exit link dismisses the view whatever openUrlInApp says.
                if (Constans.AppScheme.equals(uri.getScheme()) && Constans.ARG_ITEM_EXIT.equals(uri.getHost())) {
                    if (mListener != null)
                        mListener.onDismiss();
                    // Returning true stops the WebView from loading the exit link itself.
                    return true;
                }
                // Returning false lets the WebView load http and https links in place.
                if (mOpenUrlInApp && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())))
                    return false;
                // Reached for any other scheme, and for web links when in-app loading is off.
                UtilIntent.StartDirectUri(getContext(), Intent.ACTION_VIEW, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null)
                    mListener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null)
                    mListener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null)
                    mListener.onPageError(errorCode, description, failingUrl);
            }
        });
    }
}
