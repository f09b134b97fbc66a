/*
 * Shows a dialog that asks for an email and hands it to UserManager.RecoveryPassword. When the
 * result callback runs, it hides the progress view, shows the returned message and closes the
 * dialog only when the result is true.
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

import lastsecond.org.lastsecond.model.DataResponseBase;
import lastsecond.org.lastsecond.service.UserManager;

import org.telvarel.LastSecond.R;

public class PasswordRecovery extends DialogFragment {

    private EditText email;
    private View mProgressBar;
    public PasswordRecovery() {
    // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_password_recovery, container);
        email=(EditText)view.findViewById(R.id.email);
        mProgressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressBar.setVisibility(View.VISIBLE);
                // The email text is passed as typed, with no check here.
                UserManager.getInstance(getContext()).RecoveryPassword(email.getText().toString(), new UserManager.RegisterCallback() {
                    @Override
                    public void Register(Boolean result, String Msg, DataResponseBase Response) {
                        // The callback can run after the dialog has been dismissed; returning
                        // early keeps getContext and dismiss off a detached fragment.
                        if (!isAdded()) return;
                        mProgressBar.setVisibility(View.GONE);
                        // The message is shown for both outcomes. On a false result the dialog
                        // stays open, so the address can be corrected and sent again.
                        Toast.makeText(getContext(),Msg,Toast.LENGTH_LONG).show();
                        if (result){
                            dismiss();
                        }
                    }
                });
            }
        });
        return view;
}

}
