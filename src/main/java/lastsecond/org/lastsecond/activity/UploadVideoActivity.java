/*
 * Lets a signed-in user pick a video, enter a title and description, accept the upload terms and
 * send it to the backend as a multipart upload with live progress. Tapping the file area runs
 * Chechpermission, which opens the picker through selectVideoFromGallery only once storage
 * permission is granted; onActivityResult then stores the chosen Uri in selectedVideoPath. Tapping
 * send goes to login when there is no user token, otherwise through Validate to SendFile, which
 * wraps the file in a ProgressRequestBody and enqueues the Retrofit call kept in the call field.
 * The upload callbacks drive the ring progress view, and the server reply either closes the screen
 * or shows errors and re-enables the button. onRequestPermissionsResult must forward to
 * RequestPermissionHandler, or the permission listener never fires.
 */
package lastsecond.org.lastsecond.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;

import lastsecond.org.lastsecond.App;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.model.Errors;
import lastsecond.org.lastsecond.service.ProgressRequestBody;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.FileUtils;
import lastsecond.org.lastsecond.util.RequestPermissionHandler;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private View mBack;
    private EditText mTitle;
    private EditText mContent;
    private View mSelectFile;
    private Button mSend;
    private TextView mError;
    private TextView mVideoUploadTerms;
    private CheckBox mAgree;
    private ProgressBar mProgressBar;
    /**
     * SELECT_VIDEO_REQUEST is the request code that onActivityResult matches, and results with any
     * other code are ignored.
     */
    private static final int SELECT_VIDEO = 1;
    int SELECT_VIDEO_REQUEST=100;
    /**
     * Stays null until the picker returns a Uri; Validate refuses to send while it is null, and
     * SendFile resolves it to a File through FileUtils.
     */
    Uri selectedVideoPath;
    private ColorfulRingProgressView mCrpv;
    private TextView mFileName;
    private View mSselect_file_layout_forground;
    /**
     * The upload in flight. SendFile cancels any earlier one before starting a new one, and the
     * body's onError cancels it too.
     */
    Call<DataListRespnose<Errors>> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        initView();
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mTitle = (EditText) findViewById(R.id.title);
        mTitle.setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.content);
        mContent.setOnClickListener(this);
        mSelectFile = findViewById(R.id.select_file);
        mSelectFile.setOnClickListener(this);
        mSend = (Button) findViewById(R.id.send);
        mSend.setOnClickListener(this);
        mAgree = (CheckBox) findViewById(R.id.agree);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mCrpv = (ColorfulRingProgressView) findViewById(R.id.crpv);
        mCrpv.setOnClickListener(this);
        mFileName = (TextView) findViewById(R.id.file_name);
        mFileName.setOnClickListener(this);
        mSselect_file_layout_forground = findViewById(R.id.select_file_layout_forground);
        mSselect_file_layout_forground.setOnClickListener(this);
        mError = (TextView) findViewById(R.id.error);
        mVideoUploadTerms = (TextView) findViewById(R.id.video_upload_terms);
        // Needed so that links in the HTML terms text respond to taps; without it they render but
        // do nothing.
        mVideoUploadTerms.setMovementMethod(LinkMovementMethod.getInstance());
        UtilView.SetHtmlText(mVideoUploadTerms, App.getRemoteConfig().getString("Video_Upload_Terms"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back: {
                this.finish();
                break;
            }
            case R.id.select_file:
            case R.id.select_file_layout_forground: {
                SelectFile();
                break;
            }
            case R.id.send: {
                // Without a token the login screen opens and the form is left untouched, so the
                // user can send again after signing in.
                if (UserManager.getInstance(this).mUserToken == null) {
                    UtilIntent.ShowLogin(this);
                } else if (Validate()) {
                    SendFile();
                }
                break;
            }
        }
    }

    /**
     * The picker is only reached through the permission check: a grant opens it, and a refusal
     * closes this activity.
     */
    private void SelectFile() {
        Chechpermission();
    }


    private void SendFile() {
        // Clearing the old error and disabling the button stops a second tap from starting a
        // parallel upload while this one is running.
        mError.setText("");
        mSend.setEnabled(false);
        mSend.setText(" در حال آماده سازی");
        if(call!=null){call.cancel();}
        File file = FileUtils.getFile(this, selectedVideoPath);
        // ProgressRequestBody reports the percentage written while the body streams out, and
        // reports errors and completion through these callbacks.
        ProgressRequestBody requestFile = new ProgressRequestBody(file, new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                // A percentage of 0 keeps the preparing label; the first positive value switches
                // the label to the sending text.
                if (percentage > 0) {
                    mSend.setText("در حال ارسال");
                }
                mCrpv.setPercent(percentage);
            }

            @Override
            public void onError(Exception ex) {
                if (call != null) {
                    call.cancel();
                }
                // View changes are posted to the main looper because views may only be touched on
                // the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mSend.setEnabled(true);
                    mSend.setText("ارسال مجدد");
                    mError.setText("onError upload:" + ex.toString());
                });
            }

            @Override
            public void onFinish() {
                // All bytes are written at this point, so the ring is pinned at 100 and the
                // indeterminate bar stays visible until the server replies.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mCrpv.setPercent(100);
                    mProgressBar.setVisibility(View.VISIBLE);
                });
            }
        });

        // The file goes in a form part named "file" under its own file name, followed by the title
        // and content text and two constant arguments.
        call = ServiceAdapter.GetService(this, ServiceAdapter.LASTSECONDBKENDPOINT)
                .UploadVideo(MultipartBody.Part.createFormData("file", file.getName(), requestFile),
                        mTitle.getText().toString(),
                        mContent.getText().toString(),
                        new int[]{1},
                        1);


        call.enqueue(new Callback<DataListRespnose<Errors>>() {
            @Override
            public void onResponse(Call<DataListRespnose<Errors>> call, Response<DataListRespnose<Errors>> response) {
                mProgressBar.setVisibility(View.INVISIBLE);
                // There are three outcomes: success with action true shows the server message and
                // closes the screen; success with action false shows the message plus every
                // error's text; anything else shows a generic message. In every case except the
                // first, the button is enabled again.
                if (response.isSuccessful() && response.body() != null && response.body().action) {
                    Toast.makeText(UploadVideoActivity.this, response.body().msg, Toast.LENGTH_LONG).show();
                    finish();
                } else if (response.isSuccessful() && response.body() != null && !response.body().action) {
                    // The trailing space separates msg from the error texts, which are joined with
                    // no separator; msg "X" with errors "a" and "b" gives "X ab".
                    String ErrorMessage = response.body().msg + " ";
                    if (response.body().items != null) {
                        for (Errors error : response.body().items)
                            ErrorMessage = ErrorMessage + error.getAllmessage();
                    }
                    mError.setText(ErrorMessage);
                    mSend.setEnabled(true);
                    mSend.setText("ارسال مجدد");
                } else {
                    mError.setText("خطا در ذخیره اطلاعات");
                    mSend.setEnabled(true);
                    mSend.setText("ارسال مجدد");
                }
            }

            @Override
            public void onFailure(Call<DataListRespnose<Errors>> call, Throwable throwable) {
                // A transport failure is reported to CrashManager, the button is restored for a
                // retry and the waiting bar is hidden.
                CrashManager.ReportCrash(throwable);
                mError.setText("خطا در ارسال");
                mSend.setEnabled(true);
                mSend.setText("ارسال مجدد");
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * The checks short-circuit in order: an empty title stops before content is checked, and a
     * missing video returns false with no message. The terms checkbox is only checked once the
     * other three pass, and it gets an error hint when unticked.
     */
    public boolean Validate() {
        boolean result = false;
        if (UtilView.Validate(mTitle, "عنوان را وارد نکردید")
                && UtilView.Validate(mContent, "محتوا را وارد نکردید")
                && selectedVideoPath != null) {
            if (!mAgree.isChecked()) {
                mAgree.setError("برای ارسال ویدیو باید قوانین را تائید کنید");
            } else
                result = true;
        }
        return result;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or foreign result leaves any earlier selection in place.
        if (requestCode == SELECT_VIDEO_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    selectedVideoPath = data.getData();
                    // The displayed name comes from the File that FileUtils resolves, the same
                    // resolution SendFile uses later.
                    mFileName.setText(FileUtils.getFile(this, selectedVideoPath).getName());
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to select video", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void selectVideoFromGallery() {
        Intent intent;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        intent.putExtra("return-data", true);

        // The picked Uri comes back to onActivityResult under SELECT_VIDEO_REQUEST.
        startActivityForResult(intent, SELECT_VIDEO_REQUEST);
    }

    /**
     * Builds a plain multipart part whose media type comes from the content resolver, with no
     * progress reporting, unlike the body built in SendFile.
     */
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {

        // Here file is actual file to be uploaded
        File file = FileUtils.getFile(this, fileUri);

        // create RequestBody instance
        RequestBody requestFile = RequestBody.create(

                // media type taken from the content resolver
                MediaType.parse(getContentResolver().getType(fileUri)),
                file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 100; success opens the picker and failure
     * finishes the activity.
     */
    public void Chechpermission(){
        RequestPermissionHandler permission=new RequestPermissionHandler();
        permission.requestPermission(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                selectVideoFromGallery();
            }

            @Override
            public void onFailed() {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the handler find and call the listener that Chechpermission registered.
        RequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
