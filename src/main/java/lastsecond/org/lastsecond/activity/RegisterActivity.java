/*
 * Registration screen that collects a name, a family name and an email and submits them through
 * UserManager.Register. The activity is its own click listener for the back view and the sign-in
 * button. onCreate sets the layout before initView binds the views, so every lookup finds its
 * view. When the register callback runs, it hides the progress bar and shows the returned message;
 * on success it adds a fixed notice and closes the screen.
 */
package lastsecond.org.lastsecond.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import lastsecond.org.lastsecond.model.DataResponseBase;
import lastsecond.org.lastsecond.service.UserManager;

import org.telvarel.LastSecond.R;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private  Button mEmailSignInButton;
    private EditText mName;
    private EditText mFamily;
    private EditText mEmail;
    private View mBack;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }
    /**
     * Must run after setContentView, since every findViewById here searches the layout set there.
     */
    private void initView() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mName = (EditText) findViewById(R.id.name);
        mFamily = (EditText) findViewById(R.id.family);
        mEmail = (EditText) findViewById(org.telvarel.LastSecond.R.id.email);

        mProgressBar = (ProgressBar) findViewById(org.telvarel.LastSecond.R.id.progressBar);
        mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One listener serves both views, so the view id decides the branch; any other id does
        // nothing.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.email_sign_in_button:

                mProgressBar.setVisibility(View.VISIBLE);
                // The three texts go as typed, with no check made here.
                UserManager.getInstance(this).Register(mName.getText().toString(), mFamily.getText().toString(), mEmail.getText().toString(), new UserManager.RegisterCallback() {
                    @Override
                    public void Register(Boolean result, String Msg, DataResponseBase RegisterResult) {
                        mProgressBar.setVisibility(View.GONE);
                        // The server's message always comes first. On success a second, fixed
                        // notice follows and the activity finishes; on failure the screen stays
                        // open with the entered values intact.
                        Toast.makeText(RegisterActivity.this, Msg,Toast.LENGTH_LONG ).show();
                        if (result){
                            Toast.makeText(RegisterActivity.this, "ثبت نام با موفقیت انجام شد و جهت فعال سازی حساب کاربری یک ایمیل برای شما ارسال شد",Toast.LENGTH_LONG ).show();
                            finish();
                        }else{
                            Toast.makeText(RegisterActivity.this, "",Toast.LENGTH_LONG ).show();
                        }

                    }
                });

                break;
            default:
                break;

        }


    }
}
