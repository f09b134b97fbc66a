/*
 * Shows one article passed in the arguments under "ARTICLE". onCreate reads it, onCreateView
 * inflates the layout, and initView assigns every view field and click handler. onActivityCreated
 * then fills the views through onArticle, sets up the favourite state and adds a
 * CommentListFragment child for the article's comments. The articel field is the shared state; the
 * like, favourite, comment and navigation handlers check it for null before acting. Likes go to
 * the backend through a Retrofit call, favourites go through FavoriteManager, and the
 * next/previous buttons open the article's page URLs with an ACTION_VIEW chooser.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import lastsecond.org.lastsecond.App;
import lastsecond.org.lastsecond.busEvent.MessageEventUserInfo;
import lastsecond.org.lastsecond.db.EntityType;
import lastsecond.org.lastsecond.db.FavoriteManager;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.LikeResult;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.UtilAsset;
import lastsecond.org.lastsecond.util.UtilImage;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import net.andreinc.aleph.AlephFormatter;
import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.Subscribe;
import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleDetailsFragment extends BaseBusFragment implements View.OnClickListener {

    /**
     * Set from the arguments in onCreate and replaced by onArticle. It stays null when no
     * "ARTICLE" argument was given, and then onActivityCreated fills nothing.
     */
    Articel articel;
    /**
     * Passed with the filled HTML template to loadDataWithBaseURL in onArticle.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";

    protected View progressBar;
    private TextView mFave;
    private TextView mToolbarTitle;
    private TextView mLike;
    private TextView mTitle;
    private TextView mViewcount;
    private TextView mLikecount;
    private TextView mCommentcount;
    private TextView mCommentcount2;
    private TextView mCategory;
    private TextView mDate;

    private WebView mWebview;
    private View mShare;
    private View mReadnextUp;
    private View mReadnextButtom;
    private View mReadprevUp;
    private View mReadprevButtom;
    private ImageView mImage;
    private ImageView mLogo;
    private TextView mComment;

    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Sent with PostComment and LikeComment and handed to the comment list; together with
     * getCommentPath and getEntityType it picks the backend path and the entity kind this fragment
     * works with.
     */
    public String getCommentType() {
        return "post";
    }

    public String getCommentPath() {
        return "news";
    }

    /**
     * NEWS makes onArticle show categoryTitle in the category view; any other type shows the
     * author there instead.
     */
    public EntityType getEntityType() {
        return EntityType.NEWS;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        if (getArguments() != null) {

            if (getArguments().containsKey("ARTICLE")) {
                articel = (Articel) getArguments().getSerializable("ARTICLE");
            }


        }
    }

    private TextView mSendComment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_newsdetails, container, false);

        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skipped entirely when no article was passed, so no comment list is added in that case.
        if (articel != null) {
            onArticle(articel);
            LoadData(articel.id);

            // The child gets the article id and this fragment's path and type, which
            // CommentListFragment reads in its onCreateView; replace keeps a single list in
            // comment_container.
            CommentListFragment comments = new CommentListFragment();
            Bundle commentarg = new Bundle();
            commentarg.putInt("id", articel.id);
            commentarg.putString("path", getCommentPath());
            commentarg.putString("type", getCommentType());
            comments.setArguments(commentarg);
            getChildFragmentManager().beginTransaction().replace(R.id.comment_container, comments).commit();
        }


    }

    /**
     * Can be called again to show another article; a null argument leaves the screen unchanged.
     * The next and previous buttons are hidden with GONE when the matching URL is null or empty.
     */
    public void onArticle(Articel articel) {
        if (articel != null) {

            this.articel = articel;


            mReadnextUp.setVisibility(UtilView.isNotNullOrEmpty(articel.nextPageUrl) ? View.VISIBLE : View.GONE);
            mReadnextButtom.setVisibility(UtilView.isNotNullOrEmpty(articel.nextPageUrl) ? View.VISIBLE : View.GONE);

            mReadprevUp.setVisibility(UtilView.isNotNullOrEmpty(articel.prevPageUrl) ? View.VISIBLE : View.GONE);
            mReadprevButtom.setVisibility(UtilView.isNotNullOrEmpty(articel.prevPageUrl) ? View.VISIBLE : View.GONE);

            UtilView.SetHtmlText(mTitle, articel.title);
            UtilView.SetHtmlText(mToolbarTitle, articel.title);

            UtilImage.ShowImage(getContext(), mImage, articel.imageUrl);

            // Remote template first, bundled asset as fallback
            String htmlString = App.getRemoteConfig().getString(Constans.HtmlTempleate);
            if (!UtilView.isNotNullOrEmpty(htmlString))
                htmlString = UtilAsset.getHtmlFromAsset(getContext(), "template.html");


            if (htmlString != null) {
                // The template is a String.format pattern whose first %s receives the raw body, so
                // the body's markup is rendered by the WebView.
                String parag = String.format(htmlString, articel.body);

                // Using the bundled fonts folder as the base URL lets relative font references in
                // the template resolve to asset files.
                mWebview.loadDataWithBaseURL("file:///android_asset/fonts/", parag, mimeType, encoding, null);
            }

            UtilView.SetText(mViewcount, articel.viewCount, View.INVISIBLE);
            UtilView.SetText(mLikecount, articel.likeCount, View.INVISIBLE);
            UtilView.SetText(mCommentcount, articel.commentCount, View.INVISIBLE);
            UtilView.SetText(mCommentcount2, articel.commentCount, View.INVISIBLE);

            UtilView.SetText(mCategory, getEntityType() == EntityType.NEWS ? articel.categoryTitle : articel.author, View.INVISIBLE);
            UtilView.SetText(mDate, articel.publishDatetime, View.INVISIBLE);

            // A travelogue avatar is cropped to a circle and fitted into mLogo, and a failed load
            // shows profile_user. An empty avatar URL leaves mLogo untouched.
            if (getEntityType() == EntityType.Travelogues) {
                if (UtilView.isNotNullOrEmpty(articel.avatar))
                    Picasso.with(getContext())
                            .load(articel.avatar)
                            .error(R.mipmap.profile_user)
                            .transform(new CropCircleTransformation())
                            .fit()
                            .into(mLogo);

            }

        }
    }

    ExpandableLayout expandable_layout;
    private ImageView expand_image;

    /**
     * Only initialises the favourite view for this id; it runs on first display and again when
     * user info changes.
     */
    public void LoadData(int id) {
        FavoriteManager.InitFave(getContext(), mFave, id, getEntityType());
    }

    /**
     * Hides the default title because the separate toolbartitle view shows it, and enables the up
     * button; a null bar is ignored.
     */
    protected void setUpActionBar(ActionBar bar) {
        if (bar == null)
            return;

        bar.setDisplayUseLogoEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);
    }

    @Override
    public Toolbar GetToolbar() {
        return toolbar;
    }

    /**
     * The toolbar becomes the activity's support action bar, so the host must be an
     * AppCompatActivity or the casts throw.
     */
    private void initView(View root) {

        collapsingToolbar = (CollapsingToolbarLayout) root.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) root.findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Show the toolbar title only when the app bar is almost collapsed
                float percentage = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                mToolbarTitle.setAlpha(percentage > 0.8 ? percentage : 0);
            }
        });

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setUpActionBar(((AppCompatActivity) getActivity()).getSupportActionBar());


        progressBar = root.findViewById(R.id.progressBar);


        mTitle = (TextView) root.findViewById(R.id.title);
        mToolbarTitle = (TextView) root.findViewById(R.id.toolbartitle);

        mFave = (TextView) root.findViewById(R.id.fave);
        mComment = (TextView) root.findViewById(R.id.comment);
        mShare = (TextView) root.findViewById(R.id.share);
        mWebview = (WebView) root.findViewById(R.id.webview);

        mImage = (ImageView) root.findViewById(R.id.image);
        mViewcount = (TextView) root.findViewById(R.id.viewcount);
        mLikecount = (TextView) root.findViewById(R.id.likecount);
        mCommentcount = (TextView) root.findViewById(R.id.commentcount);
        mCategory = (TextView) root.findViewById(R.id.category);
        mDate = (TextView) root.findViewById(R.id.date);
        mLogo = (ImageView) root.findViewById(R.id.logo);
        mSendComment = (TextView) root.findViewById(R.id.send_comment);
        mCommentcount2 = (TextView) root.findViewById(R.id.commentcount2);

        // The label is the edit string followed by fixed Persian text, with two spaces between
        // them.
        String text = getResources().getString(R.string.edit) + "  نوشتن نظر";
        mSendComment.setText(text);

        mSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articel != null)
                    UserManager.getInstance(getContext()).PostComment(getFragmentManager(), getContext(), getCommentType(), articel.id);
            }
        });

        expand_image = (ImageView) root.findViewById(R.id.expand_image);
        expandable_layout = (ExpandableLayout) root.findViewById(R.id.expandable_layout);
        // One listener is shared by the comment label and the arrow. It toggles the comments
        // panel, then picks the arrow icon from the new expanded state.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandable_layout.toggle();
                expand_image.setImageResource(expandable_layout.isExpanded() ? R.drawable.ic_action_arrow_drop_top : R.drawable.ic_action_arrow_drop_down);
            }
        };
        mComment.setOnClickListener(clickListener);
        expand_image.setOnClickListener(clickListener);

        // Scrollbars overlay the content outside the padding and never fade out.
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebview.setScrollbarFadingEnabled(false);


        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share();
            }
        });

        mFave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articel != null)
                    FavoriteManager.ToggleFave(getContext(), mFave, articel.id, getEntityType(), articel);
            }
        });


        mLike = (TextView) root.findViewById(R.id.like);

        mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articel == null)
                    return;
                // The server's reply decides the new count and whether the button reads liked or
                // like, so repeated taps follow the server's increase flag.
                Call<DataRespnose<LikeResult>> call = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).LikeComment(getCommentType(), articel.id);
                call.enqueue(new Callback<DataRespnose<LikeResult>>() {
                    @Override
                    public void onResponse(Call<DataRespnose<LikeResult>> call, Response<DataRespnose<LikeResult>> response) {
                        // The response can arrive after the fragment is detached; returning early
                        // keeps getResources and the views from being used then.
                        if (!isAdded()) return;

                        if (response.isSuccessful() && response.body() != null && response.body().item != null) {
                            mLikecount.setText(String.valueOf(response.body().item.new_likes_count));

                            mLike.setText(response.body().item.increase ? R.string.liked : R.string.like);
                            mLike.setTextColor(getResources().getColor(response.body().item.increase ? R.color.colorPrimary : R.color.colorPrimaryText));

                            // The same fixed toast shows on every successful response, whether
                            // increase was true or false.
                            Toast.makeText(getContext(), "لایک شد", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataRespnose<LikeResult>> call, Throwable t) {

                    }
                });
            }
        });


        // All four navigation buttons use this fragment's onClick, which dispatches on view id.
        mReadnextUp = root.findViewById(R.id.readnext_up);
        mReadnextUp.setOnClickListener(this);
        mReadnextButtom = root.findViewById(R.id.readnext_buttom);
        mReadnextButtom.setOnClickListener(this);
        mReadprevUp = root.findViewById(R.id.readprev_up);
        mReadprevUp.setOnClickListener(this);
        mReadprevButtom = root.findViewById(R.id.readprev_buttom);
        mReadprevButtom.setOnClickListener(this);
    }


    @Override
    public void Share() {

        try {
            String ShareTemplateEdited = App.getRemoteConfig().getString(Constans.NewsSharePattern);
            String result = AlephFormatter.str(ShareTemplateEdited)
                    .arg("item", articel)
                    .fmt();

            String ShareText = Html.fromHtml(result).toString();
            UtilIntent.ShareText(getContext(), ShareText);
        } catch (Exception e) {

        }
    }

    /**
     * Sticky, so the last posted user-info event is delivered as soon as the fragment registers.
     * LoadData re-runs so the favourite state matches the current user.
     */
    @Subscribe(sticky = true)
    public void onUserInfoChange(MessageEventUserInfo e) {
        if (articel != null)
            LoadData(articel.id);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.readnext_buttom:
                ShowNextArticle();
                break;
            case R.id.readnext_up:
                ShowNextArticle();
                break;
            case R.id.readprev_buttom:
                ShowPrevArticle();
                break;
            case R.id.readprev_up:
                ShowPrevArticle();
                break;
        }
    }

    /**
     * Opens nextPageUrl through a chooser in a new task, clearing the top. The URL is checked
     * again here as well as through button visibility.
     */
    private void ShowNextArticle() {

        if (articel != null && UtilView.isNotNullOrEmpty(articel.nextPageUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(articel.nextPageUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UtilIntent.StartChooserUri(getContext(), intent);
        }
    }

    /**
     * Mirrors ShowNextArticle for prevPageUrl.
     */
    private void ShowPrevArticle() {
        if (articel != null && UtilView.isNotNullOrEmpty(articel.prevPageUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(articel.prevPageUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UtilIntent.StartChooserUri(getContext(), intent);
        }
    }

}
