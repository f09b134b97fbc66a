/*
 * Plays one video that arrives as JSON in the intent's data Uri, shows its text and counters, and
 * offers comments, like, download and share. onCreate converts the Uri into a UserVideo and closes
 * the screen if that fails. A positive id triggers a fresh fetch through LoadData and attaches a
 * CommentListFragment; otherwise the intent's own fields are shown directly. ShowVideoInfo fills
 * the views and starts playback. The player library keeps static state, so lifecycle methods
 * register the auto-fullscreen accelerometer listener only while resumed and release every player
 * on stop. The video field is shared by the download, like, share and comment actions.
 */
package lastsecond.org.lastsecond.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;

import lastsecond.org.lastsecond.App;
import lastsecond.org.lastsecond.fragment.CommentListFragment;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.JsonModelConverter;
import lastsecond.org.lastsecond.model.LikeResult;
import lastsecond.org.lastsecond.model.UserVideo;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.UtilFormat;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import net.andreinc.aleph.AlephFormatter;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    private ExpandableTextView mBody;
    private TextView mCommentcount2;
    private TextView mViewCount;
    private TextView mDownloadCount;
    private TextView mLikeCount;
    private TextView mShare;
    private View mDownloadlayout;
    private View mSharelayout;
    private View mLikelayout;
    private TextView mLikelogo;
    /**
     * "video" is used when liking and posting comments, and "videos" is the path given to the
     * comment list fragment.
     */
    static private String CommentType = "video";
    static private String CommentPath = "videos";
    private JZVideoPlayerStandard mVideoplayer;
    SensorManager mSensorManager;
    /**
     * The player library's listener that switches fullscreen from accelerometer readings; it is
     * only registered between onResume and onPause.
     */
    JZVideoPlayer.JZAutoFullscreenListener mSensorEventListener;
    /**
     * Set from the intent first, then replaced by the server's copy in LoadData.
     */
    UserVideo video;
    private TextView mSendComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        initView();
        mVideoplayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        // Fixes the player's frame to a 16:9 ratio.
        mVideoplayer.widthRatio = 16;
        mVideoplayer.heightRatio = 9;


        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();

        if (getIntent() != null && getIntent().getData() != null) {
            Uri data = getIntent().getData();
            video = JsonModelConverter.Convert(data, UserVideo.class);
        }
        // Returning right after finish keeps the code below from running with a null video,
        // whether the intent had no data or the conversion failed.
        if (video == null) {
            finish();
            return;
        }
        // A positive id means the record exists on the server: details are reloaded and the
        // comment list fragment gets the id, path and type. Other ids show only the intent data,
        // with no comments.
        if (video.id > 0) {
            LoadData(video.id);
            CommentListFragment comments = new CommentListFragment();
            Bundle commentarg = new Bundle();
            commentarg.putInt("id", video.id);
            commentarg.putString("path", CommentPath);
            commentarg.putString("type", CommentType);
            comments.setArguments(commentarg);
            getSupportFragmentManager().beginTransaction().replace(R.id.comment_container, comments).commit();
        } else {
            ShowVideoInfo(video);
        }

    }

    public void LoadData(int id) {
        // Disabled until the details reply arrives. Any response enables it again; a failure
        // enables it with the fields carried in the intent.
        mVideoplayer.setEnabled(false);
        ServiceAdapter.GetService(this, ServiceAdapter.LASTSECONDBKENDPOINT).VideoDetails(id).
                enqueue(new Callback<DataRespnose<UserVideo>>() {
                    @Override
                    public void onResponse(Call<DataRespnose<UserVideo>> call, Response<DataRespnose<UserVideo>> response) {
                        mVideoplayer.setEnabled(true);
                        // An unsuccessful reply or a null body leaves the views unfilled; only a
                        // body replaces video before display.
                        if (response.isSuccessful() && response.body() != null) {
                            video = response.body().item;
                            ShowVideoInfo(video);
                        }
                    }

                    @Override
                    public void onFailure(Call<DataRespnose<UserVideo>> call, Throwable throwable) {
                        mVideoplayer.setEnabled(true);
                        ShowVideoInfo(video);
                    }
                });
    }

    private void ShowVideoInfo(UserVideo videoInfo) {
        // The body is trimmed and rendered as HTML only when present; the counters are written
        // through UtilView.SetText.
        if (UtilView.isNotNullOrEmpty(videoInfo.body)) {
            mBody.setText(Html.fromHtml(videoInfo.body.trim()));
        }
        UtilView.SetText(mCommentcount2, videoInfo.commentCount);
        // The view count is formatted by UtilFormat first, then put in front of the label by the
        // %s pattern.
        UtilView.SetText(mViewCount, String.format("%s بازدید", UtilFormat.getNumberFormat(videoInfo.viewCount)));
        UtilView.SetText(mDownloadCount, videoInfo.downloadCount);
        UtilView.SetText(mLikeCount, videoInfo.likeCount);
        ShowImage(videoInfo);

        // With a URL, the player is set up in normal window mode with the title, and a simulated
        // tap on its start button begins playback at once. Without one, only the thumbnail is
        // shown.
        if (UtilView.isNotNullOrEmpty(videoInfo.videoUrl)) {
            mVideoplayer.setUp(videoInfo.videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, videoInfo.title);
            mVideoplayer.startButton.performClick();
        }
        // The player's back button lets the library leave its playing or fullscreen state before
        // the activity closes.
        mVideoplayer.backButton.setOnClickListener(v -> {
            JZVideoPlayerStandard.backPress();
            finish();
        });
    }

    private void ShowImage(UserVideo videoInfo) {
        if (UtilView.isNotNullOrEmpty(videoInfo.imageUrl)) {

            // The thumbnail is loaded into the player's own image view, with the launcher icon
            // shown if loading fails.
            Picasso.with(mVideoplayer.getContext())
                    .load(videoInfo.imageUrl)
                    .error(R.mipmap.ic_launcher)
                    .into(mVideoplayer.thumbImageView);
        }
    }

    @Override
    public void onBackPressed() {
        // The player library handles back first, then the activity closes as usual.
        JZVideoPlayerStandard.backPress();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer is registered only while visible, so auto-fullscreen stops in the
        // background; playback paused in onPause resumes here.
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        // Clears the player's saved playback progress (null is passed for the URL) before pausing
        // playback.
        JZVideoPlayer.clearSavedProgress(this, null);
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases every player instance so no video keeps playing or holds resources after the
        // screen is hidden.
        JZVideoPlayer.releaseAllVideos();
    }

    private void initView() {
        mBody = (ExpandableTextView) findViewById(R.id.body);
        mCommentcount2 = (TextView) findViewById(R.id.commentcount2);
        mSendComment = (TextView) findViewById(R.id.send_comment);
        // Posts a comment through UserManager for the current video's id. onCreate finishes early
        // when video is null, so a click on a live screen has a video.
        mSendComment.setOnClickListener(v -> {
            UserManager.getInstance(this).PostComment(getSupportFragmentManager(), this,CommentType, video.id);
        });
        mViewCount = (TextView) findViewById(R.id.viewCount);
        mLikeCount = (TextView) findViewById(R.id.likeCount);
        mDownloadCount = (TextView) findViewById(R.id.downloadCount);
        mShare = (TextView) findViewById(R.id.share);
        mSharelayout = findViewById(R.id.sharelayout);
        mSharelayout.setOnClickListener(this);
        mDownloadlayout = findViewById(R.id.downloadlayout);
        mDownloadlayout.setOnClickListener(this);
        mLikelayout = findViewById(R.id.likelayout);
        mLikelayout.setOnClickListener(this);
        mLikelogo = (TextView) findViewById(R.id.likelogo);
        mLikelogo.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.downloadlayout: {
                RequestDownload();
                break;
            }
            case R.id.likelayout:
            case R.id.likelogo: {
                Like();
                break;
            }
            case R.id.sharelayout: {
                Share();
                break;
            }
        }
    }

    /**
     * Asks for confirmation first; only the positive button starts Download, and cancelling or the
     * negative button just closes the dialog.
     */
    public void RequestDownload() {
        if (video != null) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("دانلود ویدیو")
                    .setCancelable(true)
                    .setMessage("آیا مایل به دانلود این ویدیو می باشید؟")
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                        }
                    })
                    .setPositiveButton("دانلود", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Download();
                        }
                    }).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * Queues a system DownloadManager job from videoUrl into the public Downloads folder, named
     * after the title. The file is media-scanned, and a notification shows during and after the
     * download.
     */
    private void Download() {
        if (video != null) {
            Uri source = Uri.parse(video.videoUrl);
            DownloadManager.Request request = new DownloadManager.Request(source);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, video.title);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);
        }
    }

    /**
     * Toggles the like on the server. The reply carries the new count and an increase flag; true
     * shows the liked text in the primary colour, false the like text in the primary text colour.
     * Failures are only reported.
     */
    private void Like() {
        ServiceAdapter.GetService(this, ServiceAdapter.LASTSECONDBKENDPOINT)
                .LikeComment(CommentType, video.id)
                .enqueue(new Callback<DataRespnose<LikeResult>>() {
                    @Override
                    public void onResponse(Call<DataRespnose<LikeResult>> call, Response<DataRespnose<LikeResult>> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().item != null) {
                            mLikeCount.setText(String.valueOf(response.body().item.new_likes_count));
                            mLikelogo.setText(response.body().item.increase ? R.string.liked : R.string.like);
                            mLikelogo.setTextColor(getResources().getColor(response.body().item.increase ? R.color.colorPrimary : R.color.colorPrimaryText));
                        }
                    }

                    @Override
                    public void onFailure(Call<DataRespnose<LikeResult>> call, Throwable throwable) {
                        CrashManager.ReportCrash(throwable);
                    }
                });
    }

    /**
     * Formats the remote-config share pattern with the video bound as "item", strips the HTML to
     * plain text and opens a share intent. Any exception ends the method with nothing shared.
     */
    public void Share() {
        try {
            String result = AlephFormatter.str(App.getRemoteConfig().getString(Constans.VideoSharePattern))
                    .arg("item", video).fmt();
            String ShareText = Html.fromHtml(result).toString();
            UtilIntent.ShareText(this, ShareText);
        } catch (Exception e) {
        }
    }
}
