/*
 * Shows a dialog that collects a comment and posts it for the item named by Type and Id,
 * optionally as a reply. SetParams must be called before the send button is pressed, because
 * postComment reads the stored Type, Id and parent_id. Users with a non-null user token see only
 * the comment box, while guests also see name and e-mail fields and must fill them in. The
 * server's message is shown as a toast, and the dialog closes only when the response's action flag
 * is true.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCommentFragment extends DialogFragment {
    String Type;
    int Id;
    private EditText mComment;
    private EditText mEmail;
    private EditText mName;
    /**
     * The two-argument SetParams sets this to -1, which marks a top-level comment. Only values
     * above zero are sent as parent_id.
     */
    int parent_id;
    private View mGuestInfo;
    private View mProgressBar;
    private Button mSend;

    public PostCommentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_comment, container);
        mComment = (EditText) view.findViewById(R.id.comment);
        mEmail = (EditText) view.findViewById(R.id.email);
        mName = (EditText) view.findViewById(R.id.name);
        mGuestInfo = view.findViewById(R.id.guest_info);
        mProgressBar = view.findViewById(R.id.progressBar);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validate()) {
                    postComment(Type, Id);
                }
            }
        });
        // Guest fields are shown only when there is no user token, the same test that Validate and
        // postComment use.
        mGuestInfo.setVisibility(UserManager.getInstance(getContext()).mUserToken==null?View.VISIBLE:View.GONE);
        return view;
    }

    public void SetParams(String mType, int mId) {
        Type = mType;
        Id = mId;
        parent_id = -1;
    }

    public void SetParams(String mType, int mId, int mParentId) {
        Type = mType;
        Id = mId;
        parent_id = mParentId;
    }

    public boolean Validate() {
        // guests must also give a name and an e-mail
        if (UserManager.getInstance(getContext()).mUserToken == null) {
            // Checks stop at the first failure, in the order name, then e-mail, then comment.
            if (!UtilView.Validate(mName, "نام را وارد نکردید")) {
                return false;
            } else if (!UtilView.Validate(mEmail, "ایمیل را وارد نکردید")) {
                return false;
            }
        }
        if (!UtilView.Validate(mComment, "لطفا متن نظر خود را بنویسید")) {
            return false;
        }
        return true;
    }

    public void postComment(String Type, int Id) {
        String Content = mComment.getText().toString();

        Map<String, String> data = new HashMap<>();
        // The content key is left out when the text is empty, though Validate normally rules that
        // out before this call.
        if (UtilView.isNotNullOrEmpty(Content)) {
            data.put("content", Content);
        }
        if (parent_id > 0) {
            data.put("parent_id", String.valueOf(parent_id));
        }
        if (UserManager.getInstance(getContext()).mUserToken == null) {

            data.put("user_name", mName.getText().toString());
            data.put("user_email", mEmail.getText().toString());
        }
        // The progress bar is hidden again on both success and failure.
        mProgressBar.setVisibility(View.VISIBLE);
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).PostComment(Type, Id, data).enqueue(new Callback<DataRespnose>() {
            @Override
            public void onResponse(Call<DataRespnose> call, Response<DataRespnose> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(getContext(), response.body().msg, Toast.LENGTH_LONG).show();
                    // When action is false the dialog stays open with the typed text still in
                    // place, so the user can send again.
                    if (response.body().action) {
                        dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataRespnose> call, Throwable throwable) {
                mProgressBar.setVisibility(View.GONE);
                // A network failure is reported, shows nothing to the user and leaves the dialog
                // open.
                CrashManager.ReportCrash(throwable);
            }
        });
    }
}
