/*
 * Shows the signed-in user's profile summary. onCreateView inflates the layout and caches its
 * widgets, onActivityCreated fetches the user details from the backend, and BindData writes them
 * into those widgets. Sticky bus events can also replace the shown user (login) or blank every
 * field (logout). The latest user is kept in userinfo so the edit-profile dialog can be prefilled.
 * Clicks on the info panel and on the edit and change-password buttons are routed through onClick.
 * initView has to have run before LoadData or any event handler, because all of them use the
 * cached views.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import lastsecond.org.lastsecond.activity.PasswordChange;
import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventUserInfo;
import lastsecond.org.lastsecond.busEvent.MessageEventUserLogout;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.User;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilView;

import org.greenrobot.eventbus.Subscribe;
import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseBusFragment implements View.OnClickListener {
    private TextView mFullName;
    private ImageView mAvatar;
    private TextView mName;;
    private TextView mDatetime;
    private TextView mEmail;
    private TextView mPhone;
    private TextView mTravel;
    private TextView mReview;
    private TextView mChat;
    private TextView mTravelCount;
    private TextView mReviewCount;
    private TextView mChatCount;
    private TextView mChatLogo;
    private View mDashboardInfo;
    private Button mEditProfile;
    private Button mChangePassword;
    private View progressBar;

    /**
     * Holds the most recent user from either the network fetch or a login event. It is null until
     * one arrives, and in that case the edit dialog opens with empty fields.
     */
    User userinfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container,
                false);
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoadData();
    }

    /**
     * Shows the progress bar and enqueues the user-details request. Only a successful response
     * whose body carries a non-null item is stored and bound. A failure or an empty body just
     * hides the progress bar and leaves the previous values on screen.
     */
    public void LoadData(){
        progressBar.setVisibility(View.VISIBLE);
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).UserDetails().enqueue(new Callback<DataRespnose<User>>() {
            @Override
            public void onResponse(Call<DataRespnose<User>> call, Response<DataRespnose<User>> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().item != null) {
                    userinfo=response.body().item;
                    BindData(userinfo);
                }
            }

            @Override
            public void onFailure(Call<DataRespnose<User>> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sticky subscription: a user-info event posted earlier, such as the one EditProfileFragment
     * posts after saving, is delivered when this fragment registers. The header therefore shows
     * the latest data even before the fetch returns. Events with null Data are ignored.
     */
    @Subscribe(sticky = true)
    public void onLogin(MessageEventUserInfo e) {
        if(e.Data!=null){
            userinfo=e.Data;
            BindData(userinfo);

        }
    }


    /**
     * Clears every field and resets the avatar. It then removes the sticky logout event so that
     * later registrations do not receive it again.
     */
    @Subscribe(sticky = true)
    public void onLogout(MessageEventUserLogout e){
        RestBindData();
        BusProvider.getInstance().removeStickyEvent(e);;
    }


    /**
     * Caches the widgets and registers this fragment as the click listener for the three views
     * that onClick handles.
     */
    private void initView(View root) {
        progressBar=root.findViewById(R.id.progressBar);
        mAvatar=(ImageView) root.findViewById(R.id.avatar);
        mFullName=(TextView) root.findViewById(R.id.full_name);
        mDatetime=(TextView) root.findViewById(R.id.datetime);
        mTravel=(TextView) root.findViewById(R.id.travel);
        mReview=(TextView) root.findViewById(R.id.review);
        mChat=(TextView) root.findViewById(R.id.chat);
        mTravelCount=(TextView) root.findViewById(R.id.travel_count);
        mReviewCount=(TextView) root.findViewById(R.id.review_count);
        mChatLogo=(TextView) root.findViewById(R.id.chat_logo);
        mName=(TextView) root.findViewById(R.id.name);
        mEmail=(TextView) root.findViewById(R.id.email);
        mPhone=(TextView) root.findViewById(R.id.phone);
        mDashboardInfo=root.findViewById(R.id.dashboard_info);
        mDashboardInfo.setOnClickListener(this);
        mEditProfile=(Button) root.findViewById(R.id.edit_profile);
        mEditProfile.setOnClickListener(this);
        mChangePassword=(Button) root.findViewById(R.id.change_password);
        mChangePassword.setOnClickListener(this);
        mChatCount=(TextView) root.findViewById(R.id.chat_count);


    }

    /**
     * Writes each user field through UtilView.SetText, with a fixed label put in front of
     * last_age. The avatar URL is loaded with the bundled profile image as both placeholder and
     * error image, cropped to a circle.
     */
    private void BindData(User UserInfo){
        UtilView.SetText(mFullName,UserInfo.full_name);
        UtilView.SetText(mName,UserInfo.full_name);
        UtilView.SetText(mDatetime,"تاریخ عضویت : "+ UserInfo.last_age);
        UtilView.SetText(mEmail,UserInfo.email);
        UtilView.SetText(mPhone,UserInfo.mobile);
        UtilView.SetText(mReviewCount,UserInfo.reviewsCount);
        UtilView.SetText(mTravelCount,UserInfo.traveloguesCount);
        UtilView.SetText(mChatCount,UserInfo.unreadNotificationsCount);

        Picasso.with(getContext()).load(UserInfo.avatar)
                .error(R.mipmap.profile_user)
                .placeholder(R.mipmap.profile_user)
                .transform(new CropCircleTransformation())
                .into(mAvatar);





    }

    /**
     * Reverses BindData for logout. Every text becomes an empty string, and the avatar goes back
     * to the bundled default image with the same circular crop, so the layout keeps its shape.
     */
    private void RestBindData(){


        UtilView.SetText(mFullName,"");
        UtilView.SetText(mName,"");
        UtilView.SetText(mDatetime,"");
        UtilView.SetText(mEmail,"");
        UtilView.SetText(mPhone,"");
        UtilView.SetText(mReviewCount,"");
        UtilView.SetText(mTravelCount,"");
        UtilView.SetText(mChatCount,"");
        Picasso.with(getContext()).load(R.mipmap.profile_user)
                .error(R.mipmap.profile_user)
                .placeholder(R.mipmap.profile_user)
                .transform(new CropCircleTransformation())
                .into(mAvatar);


    }

    @Override
    public void onClick(View v) {
        // The info panel asks the hosting listener to open the dashboard review address and does
        // nothing when no listener is attached. The two buttons open dialogs in the fragment
        // manager with an empty tag.
        switch(v.getId()){
            case R.id.dashboard_info:
                if(mInteractionListener!=null){
                    mInteractionListener.onInteraction(Intent.ACTION_VIEW, AddressManager.getIntenAddress("dashboardreview"),null);
                }
                break;
            case R.id.edit_profile:
                EditProfileFragment editProfile =new EditProfileFragment();
                // Passes the cached user so the form is prefilled. If userinfo is still null, the
                // dialog opens with empty fields.
                editProfile.SetUserInfo(userinfo);
                editProfile.show(getFragmentManager(),"");;
                break;
            case R.id.change_password:
                PasswordChange change =new PasswordChange();
                change.show(getFragmentManager(),"");;
                break;
        }
    }
}
