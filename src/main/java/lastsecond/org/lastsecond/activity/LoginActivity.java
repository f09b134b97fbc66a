/*
 * Shows a login form whose sign-in button passes the typed username and password to UserManager's
 * Login, and closes the screen once the callback reports success. The other views go back, open
 * the registration screen or show a password recovery dialog, and this activity is the single
 * click listener for all four.
 */
package lastsecond.org.lastsecond.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.UserToken;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.UtilIntent;

import org.telvarel.LastSecond.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mUsername;
    private EditText mPassword;
    private View mReturn;
    private TextView mRecovery;
    private TextView mSignin;
    private Button mEmailSignInButton;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_login);
        // initView must run after setContentView, because every findViewById lookup reads the
        // inflated activity_login layout.
        initView();
    }

    private void initView() {
        // The username is read from the view with id name and the password from the view with id
        // family.
        mUsername = (EditText) findViewById(R.id.name);
        mPassword = (EditText) findViewById(R.id.family);
        mEmailSignInButton= (Button) findViewById(R.id.email_sign_in_button);
        mReturn = findViewById(R.id.back);
        mRecovery = (TextView) findViewById(R.id.recovery);
        mSignin= (TextView) findViewById(R.id.signin);
        mEmailSignInButton.setOnClickListener(this);
        mSignin.setOnClickListener(this);
        mReturn.setOnClickListener(this);
        mRecovery.setOnClickListener(this);
        mProgressBar=(ProgressBar)findViewById(R.id.progressBar);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so each view registered in initView needs a
        // matching case here; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.signin:
                UtilIntent.StartActivity(this, RegisterActivity.class);
                break;
            case R.id.recovery:
                PasswordRecovery recovery = new PasswordRecovery();
                // The recovery dialog is shown through the support fragment manager, with an empty
                // tag, while this screen stays open beneath it.
                recovery.show(getSupportFragmentManager(), "");
                break;
            case R.id.email_sign_in_button:
                // The progress bar is hidden again only inside the login callback, whether or not
                // the login succeeded.
                mProgressBar.setVisibility(View.VISIBLE);
               UserManager.getInstance(this).Login(mUsername.getText().toString(), mPassword.getText().toString(), new UserManager.LoginCalback() {
                   @Override
                   public void Login(Boolean result, String Msg, DataRespnose<UserToken> UserToken) {
                       // The server's message is shown in every case; the screen finishes only
                       // when result is true.
                       Toast.makeText(LoginActivity.this,Msg,Toast.LENGTH_LONG).show();
                       if(result)
                       {finish();}
                       mProgressBar.setVisibility(View.GONE);
                   }
               });
                break;

        }
    }
}
