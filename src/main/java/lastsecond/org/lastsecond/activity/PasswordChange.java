/*
 * Shows a dialog that sends the old password, a new one and its confirmation to the backend, and
 * closes itself once the server reports the change succeeded. onCreateView binds the three fields
 * and the progress view and wires the send button to ChangePassword. ChangePassword shows the
 * progress view, enqueues the request and hides the view again when an answer or a failure
 * arrives.
 */
package lastsecond.org.lastsecond.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.User;
import lastsecond.org.lastsecond.service.ServiceAdapter;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordChange extends DialogFragment {

    private EditText mOldPassword;
    private EditText mPassword;
    private EditText mPasswordConfirmation;
    private EditText email;
    private View mProgressBar;
    public PasswordChange() {
    // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_password_change, container);
        mPassword=(EditText)view.findViewById(R.id.password);
        mOldPassword=(EditText)view.findViewById(R.id.old_password);
        mPasswordConfirmation=(EditText)view.findViewById(R.id.password_confirmation);
        mProgressBar=(ProgressBar)view.findViewById(org.telvarel.LastSecond.R.id.progressBar);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePassword();
            }
        });
        return view;
}

    private void ChangePassword() {

        mProgressBar.setVisibility(View.VISIBLE);

        // The three values go as typed, with no check made here, so an empty or mismatched
        // confirmation still reaches the server. Retrofit on Android delivers the callback on the
        // main thread, so the views can be touched directly.
        ServiceAdapter.GetService(getContext(),ServiceAdapter.LASTSECONDBKENDPOINT).ChangePassword(mOldPassword.getText().toString(),mPassword.getText().toString(),mPasswordConfirmation.getText().toString()).enqueue(new Callback<DataRespnose<User>>() {
            @Override
            public void onResponse(Call<DataRespnose<User>> call, Response<DataRespnose<User>> response) {
                // The answer can arrive after the dialog is gone; without this return, getContext
                // and dismiss would run on a detached fragment.
                if (!isAdded()) return;
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // A true action closes the dialog; otherwise the server's message is shown
                        // and the dialog stays open so the user can retry. A non-success status or
                        // a null body only hides the progress view.
                        if (response.body().action){
                            dismiss();
                        }else{
                            Toast.makeText(getContext(),response.body().msg,Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataRespnose<User>> call, Throwable t) {
                // A transport failure only hides the progress view: no message is shown and the
                // dialog stays open.
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }
}
