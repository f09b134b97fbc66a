/*
 * Shows either a raw HTML string or a web address in a custom web view, with a toolbar, a progress
 * indicator and back navigation through page history. onCreate chooses the source: a non-empty
 * "HTML" extra wins. Otherwise the launching URI supplies the url, title and openurlinapp query
 * parameters, and the whole URI is used as the address when no url is given. The address kept in
 * Url is loaded again whenever a sticky user-info event arrives on the bus. The activity is
 * registered on the bus only between onStart and onStop, and the web view's pause, resume and
 * destroy calls follow the activity lifecycle.
 */
package lastsecond.org.lastsecond.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventUserInfo;
import lastsecond.org.lastsecond.util.UtilView;
import lastsecond.org.lastsecond.widget.CustomeWebView;

import org.greenrobot.eventbus.Subscribe;
import org.telvarel.LastSecond.R;

public class WebViewActivity extends BaseActivity {

	String Url, Title, OpenUserlInApp;
	private CustomeWebView mWebView;
	View progressBar;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		textviewTitle = (TextView) findViewById(R.id.title);
		setUpActionBar(toolbar);

		mWebView = (CustomeWebView) findViewById(R.id.web_view);
		progressBar = findViewById(R.id.progressBar);

		Bundle Parameter = getIntent().getExtras();
		Uri data = getIntent().getData();
		String Html = "";
		if (Parameter != null)
			Html = Parameter.getString("HTML", "");
		// The HTML extra takes precedence, so the data URI is read only when that extra is missing
		// or empty.
		if (UtilView.isNotNullOrEmpty(Html))
			loadHtml(Html);
		else if (data != null) {
			Url = data.getQueryParameter("url");
			Title = data.getQueryParameter("title");
			OpenUserlInApp = data.getQueryParameter("openurlinapp");

			// Boolean.parseBoolean returns true only for "true", ignoring case, so a value such as
			// "yes" gives false; when the parameter is absent the web view keeps its own default.
			if (UtilView.isNotNullOrEmpty(OpenUserlInApp)) {
				Boolean openinapp = false;
				try {
					openinapp = Boolean.parseBoolean(OpenUserlInApp);
				} catch (Exception e) {
					openinapp = false;
				}
				mWebView.setOpenUrlInApp(openinapp);
			}

			if (UtilView.isNotNullOrEmpty(Title))
				SetCustomTitle(Title);
			// Without a url parameter the launching URI itself is loaded; for example, a URI with
			// only ?title=News loads that full URI string.
			if (!UtilView.isNotNullOrEmpty(Url))
				Url = data.toString();
			if (Url != null)
				loadUrl(Url);
		}
		// The progress bar is shown when a page starts and hidden when it finishes or fails, and
		// the view's dismiss callback closes the activity.
		mWebView.setListener(new CustomeWebView.Listener() {
			@Override
			public void onPageStarted (String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished (String url) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageError (int errorCode, String description, String failingUrl) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onDismiss () {
				finish();
			}

		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadHtml (String html) {
		mWebView.loadData(html, "text/html", "UTF-8");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl (String url) {
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed () {
		// Back steps through the web view's history first, and leaves the activity only when there
		// is no earlier page.
		if (mWebView.canGoBack())
			mWebView.goBack();
		else {
			super.onBackPressed();
			mWebView.stopLoading();
		}
	}

	/**
	 * Because this is sticky, an event that was already posted is delivered as soon as onStart
	 * registers the activity, so Url can be loaded again right after onCreate loaded it.
	 */
	@Subscribe(sticky = true)
	public void onUserInfoChange (MessageEventUserInfo e) {
		if (Url != null)
			loadUrl(Url);

	}

	@Override
	public void onPause () {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	public void onResume () {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void onDestroy () {
		// The web view is destroyed and the reference dropped before the superclass teardown runs.
		mWebView.destroy();
		mWebView = null;
		super.onDestroy();
	}

	@Override
	protected void onStart () {
		super.onStart();
		// Registering in onStart and unregistering in onStop keeps the subscription limited to the
		// visible period.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onStop () {
		BusProvider.getInstance().unregister(this);
		super.onStop();
	}
}
