/*
 * Hosts the main screen: a right-to-left layout with a toolbar, a drawer holding a menu list
 * loaded from the server, a bottom bar, and a container showing MainSectionNestedListFragment.
 * Menu taps, toolbar actions and notification links go through onInteraction, which asks
 * AddressManager for a fragment matching the URL and either adds it above the hidden main fragment
 * or opens the URI directly. LastFragment is the state that onInteraction and onBackPressed share.
 * The event bus is registered from onStart to onStop. Sticky login events refresh the user panel
 * and menus, and a fetched remote config triggers the forced-update check.
 */
package lastsecond.org.lastsecond.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import lastsecond.org.lastsecond.App;
import lastsecond.org.lastsecond.adapter.MenuItemListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventNetworkStateChanged;
import lastsecond.org.lastsecond.busEvent.MessageEventUserInfo;
import lastsecond.org.lastsecond.busEvent.MessageEventUserLogout;
import lastsecond.org.lastsecond.fragment.MainSectionNestedListFragment;
import lastsecond.org.lastsecond.fragment.OnBackClickListener;
import lastsecond.org.lastsecond.fragment.OnInteractionListener;
import lastsecond.org.lastsecond.model.MenuItem;
import lastsecond.org.lastsecond.model.MenuMain;
import lastsecond.org.lastsecond.model.UpdateInfo;
import lastsecond.org.lastsecond.model.UserRole;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.ForceUpdateChecker;
import lastsecond.org.lastsecond.util.RequestPermissionHandler;
import lastsecond.org.lastsecond.util.UtilDevice;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilMarket;
import lastsecond.org.lastsecond.util.UtilNetwork;
import lastsecond.org.lastsecond.util.UtilView;

import org.greenrobot.eventbus.Subscribe;
import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import solid.collectors.ToList;
import solid.stream.Stream;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnInteractionListener, View.OnClickListener,ForceUpdateChecker.OnUpdateNeededListener {
    /**
     * Created once in onCreate and afterwards only hidden or shown, never replaced.
     */
    MainSectionNestedListFragment mainFragment;
    MenuItemListAdapter NavigationlistAdapter;
    /**
     * The fragment currently added over the hidden main fragment, or null while the main fragment
     * is visible.
     */
    Fragment LastFragment = null;

    DrawerLayout mDrawerLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerView mNavigationlistRecyclerView;
    protected MenuItemListAdapter MenuAdapter;
    MenuMain menu;
    private Toolbar actionBar;
    private TextView mUserName;
    private EditText mSearchbox;
    private ImageView mAvatar;
    private TextView mSigin;
    private TextView mExit;
    private TextView mNetworkStatus;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setUpActionBar must come before SetupNavigation, because the first drawer toggle is
        // built with the toolbar stored in actionBar.
        initView();
        forceRTLIfSupported();
        setUpActionBar();
        SetupNavigation();
        UserManager.getInstance(this).GetUserDetails();
        mainFragment = new MainSectionNestedListFragment();
        // replace makes the main fragment the container's only fragment at start; onBackPressed
        // then uses the fragment count to tell whether another fragment sits beside it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mainFragment, "mainFragment").commit();

    }

    /**
     * Requests storage and coarse-location permissions under request code 100; both listener
     * methods are empty, so the outcome changes nothing here.
     */
    public void Chechpermission() {
        RequestPermissionHandler permission = new RequestPermissionHandler();
        permission.requestPermission(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION
        }, 100, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result, whatever its request code, to
        // RequestPermissionHandler's static handler.
        RequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Action is used only on the non-fragment path, where it is passed to StartDirectUri, and Data
     * is not read here. Any exception raised while resolving or committing is reported to
     * CrashManager instead of being thrown.
     */
    public void onInteraction(String Action, String Url, Object Data) {
        try {
            Fragment fragment = AddressManager.GetFragment(Url);
            if (fragment != null) {
// The first navigation hides the main fragment and adds the new one. Each later navigation removes
// the previous extra fragment instead, so only one extra fragment is ever added. Example: main,
// then A, then B leaves main hidden and B added, with A removed.
if(LastFragment==null){
    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).hide(mainFragment).add(R.id.container, fragment).commit();
}
else
getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).remove(LastFragment).add(R.id.container, fragment).commit();
                LastFragment = fragment;
            } else {
                // A URL with no matching fragment is opened directly, using the given action.
                UtilIntent.StartDirectUri(this, Action, Url);
            }

        } catch (Exception ex) {

            CrashManager.ReportCrash(ex);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // Layout direction on views exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    private void SetupNavigation() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // This toggle ties the drawer icon to the toolbar. setDrawerListener holds a single
        // listener, so the toggle registered at the end of this method takes its place as the
        // drawer's listener.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, actionBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.menulist);
        mNavigationlistRecyclerView = (RecyclerView) findViewById(R.id.navigationlist);
        // InitMenu uses both RecyclerViews, so it must run after these lookups.
        InitMenu();
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening or closing the drawer makes the framework rebuild the options menu,
                // which calls onPrepareOptionsMenu again.
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);


    }

    /**
     * Fetches the menu for the current market title (lower-cased) and the app's version code, then
     * filters the items by the user's role and builds both lists. It runs again on login and
     * logout so the filter reflects the new state. The reply arrives asynchronously, and onFailure
     * is empty, so a failed call leaves both lists as they were.
     */
    public void InitMenu() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ServiceAdapter.GetService(this, ServiceAdapter.LASTSECONDBKENDPOINT).GetMenus(UtilMarket.GetCurrentMarketTitle().toLowerCase(), UtilDevice.getVersionCode(this)).enqueue(new Callback<MenuMain>() {
            @Override
            public void onResponse(Call<MenuMain> call, Response<MenuMain> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // menu keeps the last successful response, so an unsuccessful or empty reply
                    // rebuilds the lists from the previously stored menu instead of clearing them.
                    menu = response.body();

                }
                // no menu has been loaded yet
                if (menu == null) return;
                // Role is a bit mask. Every user holds All and LoginRequired, plus Login when
                // signed in or Guest otherwise. Because guests also hold LoginRequired, such items
                // stay visible to them, and the tap handlers then send a guest to the login
                // screen.
                int Role =
                        UserRole.All.flag | UserRole.LoginRequired.flag | ((UserManager.getInstance(MainActivity.this).Islogined()) ? UserRole.Login.flag : UserRole.Guest.flag);


                if (menu.MainMenu != null) {
                    menu.MainMenu = Stream.stream(menu.MainMenu).filter(m -> {


                        // An item is kept only when all of its role bits are in Role. Example: an
                        // item with Login and LoginRequired passes for a signed-in user, but a
                        // guest lacks Login and loses it. An item with UserRole 0 always passes,
                        // because 0 & Role is 0.
                        return (m.UserRole & Role) == m.UserRole;
                    }).collect(ToList.<MenuItem>toList());

                    MenuAdapter = new MenuItemListAdapter(MainActivity.this, menu.MainMenu, (obj, view, Position) -> {
                        MenuItem item = (MenuItem) obj;
                        // The exit item is recognised by its URL and logs out instead of
                        // navigating.
                        if ("exit".equals(item.Url)) {
                            onLogout();

                        } else if ((item.UserRole & UserRole.LoginRequired.flag) == UserRole.LoginRequired.flag && !UserManager.getInstance(MainActivity.this).Islogined()) {

                            // A guest who taps a login-required item gets the login screen instead
                            // of the item's target. An item with an empty URL does nothing beyond
                            // closing the drawer.
                            UserManager.ShowLogin(MainActivity.this);
                        } else if (UtilView.isNotNullOrEmpty(item.Url)) onInteraction(item.Action, item.Url, item);
                        // The drawer closes after every tap, whichever branch ran.
                        MainActivity.this.CloseDrawLayout();
                        // This clears the bottom bar's selection, so only the list that was tapped
                        // shows a selected item. The bar has no adapter when the server sent no bottom items.
                        if (NavigationlistAdapter != null)
                            NavigationlistAdapter.ResetSelected(-1);
                    });
                    mRecyclerView.setAdapter(MenuAdapter);

                }


                // The bottom bar is rebuilt only when the server sent bottom items; otherwise it
                // keeps its previous adapter and layout manager.
                if (menu.BottomNavigation != null && menu.BottomNavigation.size() > 0) {
                    menu.BottomNavigation = Stream.stream(menu.BottomNavigation).filter(m -> {

                        return (m.UserRole & Role) == m.UserRole;

                    }).collect(ToList.<MenuItem>toList());

                    // The span count equals the item count, so every bottom item fits in one row. It is
                    // at least 1, as the role filter may leave no item.
                    mNavigationlistRecyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, Math.max(1, menu.BottomNavigation.size())));

                    // The bottom bar uses its own item layout. Unlike the drawer list, it has no
                    // exit case and does not close the drawer.
                    NavigationlistAdapter = new MenuItemListAdapter(MainActivity.this, menu.BottomNavigation, R.layout.list_item_menu_buttom_navigation, (obj, view, Position) -> {
                        MenuItem item = (MenuItem) obj;

                        if ((item.UserRole & UserRole.LoginRequired.flag) == UserRole.LoginRequired.flag && !UserManager.getInstance(MainActivity.this).Islogined()) {

                            UserManager.ShowLogin(MainActivity.this);
                        } else if (UtilView.isNotNullOrEmpty(item.Url)) onInteraction(item.Action, item.Url, item);
                        // This clears the drawer list's selection, so only one list shows a
                        // selection. The drawer has no adapter when the server sent no main menu.
                        if (MenuAdapter != null)
                            MenuAdapter.ResetSelected(-1);
                    });

                    mNavigationlistRecyclerView.setAdapter(NavigationlistAdapter);
                }


            }

            @Override
            public void onFailure(Call<MenuMain> call, Throwable t) {
            }
        });
    }

    /**
     * Returns true only when the drawer was open and a close was started, which lets one back
     * press be used just to close the drawer.
     */
    private boolean CloseDrawLayout() {
        boolean result = false;
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            result = true;
        }
        return result;
    }

    private void setUpActionBar() {
        actionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBar);
        // getSupportActionBar returns the toolbar that setSupportActionBar has just installed, so
        // bar is not null here.
        ActionBar bar = getSupportActionBar();
        bar.setDisplayUseLogoEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(false);
    }


    /**
     * Back is handled in order. First an open drawer is closed. Otherwise the extra fragment may
     * consume the press if it implements OnBackClickListener and returns true. Otherwise, when the
     * manager holds more than one fragment, the extra fragment is removed and the main one shown.
     * Only then does the default behaviour run.
     */
    @Override
    public void onBackPressed() {
        if (!CloseDrawLayout())
            if (LastFragment==null ||
                    !(LastFragment instanceof OnBackClickListener) ||
                    !((OnBackClickListener) LastFragment).onBackClick()) {
                if (getSupportFragmentManager().getFragments().size() > 1) {
                    getSupportFragmentManager().beginTransaction().remove(LastFragment).show(mainFragment).commit();
                    LastFragment=null;
                } else
                    super.onBackPressed();
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon follows the stored DeveloperMode flag, but the item is hidden on every prepare,
        // so it never shows in the menu.
        android.view.MenuItem developer_mode = menu.findItem(R.id.action_developer_mode);
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        developer_mode.setIcon(SP.getBoolean("DeveloperMode", true) ? R.drawable.ic_action_developer_mode : R.drawable.ic_action_developer_mode_off);
        developer_mode.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_notification:
                // Notifications open through onInteraction with AddressManager's fcmlist address,
                // so they use the same fragment handling as menu items.
                onInteraction(Intent.ACTION_VIEW, AddressManager.getIntenAddress("fcmlist"), item);
                break;
            case R.id.action_developer_mode:
                final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
                // commit writes the flipped flag synchronously, so it is stored before the config
                // fetch and the toast read it.
                SP.edit().putBoolean("DeveloperMode", !SP.getBoolean("DeveloperMode", false)
                ).commit();

                // After a successful remote config fetch, the app's launch intent is started with
                // CLEAR_TOP and NEW_TASK. A failed fetch only shows a toast, and the flipped flag
                // stays stored.
                App.FetchRemoteConfig(MainActivity.this, new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(MainActivity.this, (SP.getBoolean("DeveloperMode", true)) ? "DeveloperMode On" : "DeveloperMode Off", Toast.LENGTH_LONG).show();
                            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        } else Toast.makeText(MainActivity.this, "Fail Load Config", Toast.LENGTH_LONG).show();
                    }
                });
                break;

        }
        // The superclass is called for every item, including those handled above, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {

        // Items chosen in the NavigationView only close the drawer; the working menu is in the
        // RecyclerView lists that InitMenu builds.
        CloseDrawLayout();
        return true;
    }

    private void initView() {
        mNetworkStatus = (TextView) findViewById(R.id.networkstatus);
        mSigin = (TextView) findViewById(R.id.sigin);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mAvatar.setOnClickListener(this);
        mUserName = (TextView) findViewById(R.id.userName);
        mExit = (TextView) findViewById(R.id.exit);


        mSigin.setOnClickListener(this);
        mExit.setOnClickListener(this);

        // ShowUserInfo fills the panel from the stored token at start. The network banner reflects
        // whether the device was online at creation, and nothing in this class updates it
        // afterwards.
        ShowUserInfo();
        mNetworkStatus.setVisibility(UtilNetwork.isOnline(this) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                onLogout();
                break;
            case R.id.sigin:
                // The sign-in label opens the login screen only when there is no token. For a
                // signed-in user it shows the membership date instead, and a tap does nothing.
                if (UserManager.getInstance(this).mUserToken == null) UtilIntent.ShowLogin(MainActivity.this);
                break;
        }
    }

    private void onLogout() {
        // Clears the token, resets the avatar and the name and sign-in labels to fixed texts,
        // hides exit, then rebuilds the menus. InitMenu runs after the reset so that its role
        // filter is computed afterwards. A sticky MessageEventUserLogout is posted for other
        // subscribers.
        UserManager.getInstance(this).ResetUserToken();
        Picasso.with(this).load(R.mipmap.profile_user).transform(new CropCircleTransformation()).into(mAvatar);
        UtilView.SetText(mUserName, "کاربر مهمان");
        UtilView.SetText(mSigin, "ورود / عضویت");
        mExit.setVisibility(View.INVISIBLE);
        InitMenu();
        //bus
        BusProvider.getInstance().postSticky(new MessageEventUserLogout());
        CloseDrawLayout();

    }

    @Subscribe(sticky = true)
    public void onChangeNetworkStatus(MessageEventNetworkStateChanged e) {
        // The sticky event is only removed, so it is not delivered again to later subscribers; the
        // network banner is left unchanged.
        BusProvider.getInstance().removeStickyEvent(e);
    }

    @Subscribe(sticky = true)
    public void onLogin(MessageEventUserInfo e) {
        // The panel and menus are refreshed only when a token is present. The event is removed
        // either way, so it is handled only once.
        if (UserManager.getInstance(this).mUserToken != null) {
            ShowUserInfo();
            InitMenu();
        }
        BusProvider.getInstance().removeStickyEvent(e);
    }


    private void ShowUserInfo() {
        // Any failure while reading the token's user fields or loading the avatar is caught and
        // ignored, which can leave the panel partly filled.
        if (UserManager.getInstance(this).mUserToken != null)
            try {
                UtilView.SetText(mUserName, UserManager.getInstance(this).mUserToken.user.full_name);
                mExit.setVisibility(View.VISIBLE);
                UtilView.SetText(mSigin, "تاریخ عضویت : " + UserManager.getInstance(this).mUserToken.user.last_age);
                // The default profile image is the placeholder while loading and the fallback when
                // the avatar fails to load.
                Picasso.with(this).load(UserManager.getInstance(this).mUserToken.user.avatar)
                        .error(R.mipmap.profile_user)
                        .placeholder(R.mipmap.profile_user)
                        .transform(new CropCircleTransformation()).into(mAvatar);
            } catch (Exception e) {

            }
    }

    @Subscribe(sticky = true)
    public void onRemoteConfigFetch(FirebaseRemoteConfig remoteConfig) {
        // Builds a ForceUpdateChecker for each fetched config, with this activity as the listener
        // that receives onUpdateNeeded.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).build().check(remoteConfig);
    }

    @Override
    public void onUpdateNeeded(UpdateInfo info) {
// A null info shows nothing. When info.Cancelable is false, the dialog cannot be dismissed with
// back, and the negative button finishes the activity. When it is true, the negative button only
// dismisses the dialog.
if(info!=null){
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(info.Title)
                .setCancelable(info.Cancelable)
                .setMessage(info.Message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (!info.Cancelable)
                            MainActivity.this.finish();
                    }
                })
                .setPositiveButton(info.UpdateBtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The update button opens info.UpdateUrl.
                                UtilIntent.StartDirectUri(MainActivity.this, info.UpdateUrl);

                            }


                        }).setNegativeButton(info.CancelBtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                if (!info.Cancelable)
                                    MainActivity.this.finish();
                                else dialog.dismiss();

                            }
                        }).create();

        dialog.show();}
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Registering in onStart and unregistering in onStop limits bus delivery to the time the
        // activity is started. Sticky events posted while it is stopped are delivered when it
        // registers again.
        BusProvider.getInstance().register(this);

    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }
}
