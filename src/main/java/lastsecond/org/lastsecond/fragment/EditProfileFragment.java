/*
 * Dialog for editing the user's name, family name, email and phone. The caller passes the current
 * user with SetUserInfo before showing the dialog, and onCreateView prefills the fields from it.
 * The send button validates the required fields and then submits a new User built from the form.
 * When the server accepts the change, the returned user is written into UserManager's stored token
 * and posted as a sticky user-info event, and the dialog closes.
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

import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventUserInfo;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.User;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends DialogFragment {
    private EditText mEmail;
    private EditText mFamily;
    private EditText mName;
    private EditText mPhone;
    private Button mSend;
    private View mProgressBar;
    /**
     * Set by SetUserInfo before the dialog is shown. BindData reads it only once, in onCreateView,
     * so setting it after the view exists does not change the form.
     */
    User userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container);
        mEmail = (EditText) view.findViewById(R.id.email);
        mName = (EditText) view.findViewById(R.id.name);
        mFamily = (EditText) view.findViewById(R.id.family);
        mPhone = (EditText) view.findViewById(R.id.phone);
        mProgressBar=(View) view.findViewById(R.id.progressBar);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Validate()){
                    EditProfile();
                }
            }
        });

        BindData();
        return view;
    }

    public void SetUserInfo(User mUserInfo){
        userInfo=mUserInfo;
    }

    /**
     * Checks name, then family name, then email. The && short-circuits, so checking stops at the
     * first field that fails, and phone is never checked.
     */
    public boolean Validate(){
        return  UtilView.Validate(mName,"نام را وارد نکردید") &&
                UtilView.Validate(mFamily,"نام خانوادگی را وارد نکردید") &&
                UtilView.Validate(mEmail,"ایمیل را وارد نکردید");
    }

    void BindData(){
        if(userInfo!=null){
            UtilView.SetText(mName,userInfo.first_name);
            UtilView.SetText(mFamily,userInfo.last_name);
            UtilView.SetText(mEmail,userInfo.email);
            UtilView.SetText(mPhone,userInfo.mobile);
        }
    }


    public void EditProfile(){
        // A fresh User carries only the form values. The email is sent as both email and username,
        // and fields not on the form keep their defaults.
        User userInfo =new User();
        userInfo.first_name=mName.getText().toString();
        userInfo.last_name=mFamily.getText().toString();
        userInfo.email=mEmail.getText().toString();
        userInfo.username=mEmail.getText().toString();
        userInfo.mobile=mPhone.getText().toString();
        mProgressBar.setVisibility(View.VISIBLE);
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).EditProfile(userInfo).enqueue(new Callback<DataRespnose<User>>() {
            @Override
            public void onResponse(Call<DataRespnose<User>> call, Response<DataRespnose<User>> response) {
                // The response can arrive after the dialog has been closed; returning early keeps
                // the callback from touching views and a detached context.
                if (!isAdded()) return;
                mProgressBar.setVisibility(View.GONE);
                // A successful HTTP response whose item is null is treated like an error and shows
                // the generic failure toast.
                if(response.isSuccessful() && response.body()!=null && response.body().item!=null){
                    Toast.makeText(getContext(), response.body().msg, Toast.LENGTH_LONG).show();
                    // The server's message is shown for every response that gets this far, but
                    // only when action is true is the user stored and the dialog closed. Otherwise
                    // the dialog stays open with the entered values.
                    if(response.body().action){
                        if(response.body().item!=null){
                            UserManager.getInstance(getContext()).mUserToken.user=response.body().item;
                            UserManager.getInstance(getContext()).SaveUserToken();
                        }
                        // Posted as a sticky event so that DashboardFragment's sticky onLogin
                        // handler receives it even if it registers later.
                        BusProvider.getInstance().postSticky(new MessageEventUserInfo(response.body().item));
                        EditProfileFragment.this.dismiss();
                    }
                } else {
                    Toast.makeText(getContext(), "ویرایش اطلاعات انجام نشد", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataRespnose<User>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                CrashManager.ReportCrash(t);
            }
        });
    }

}
