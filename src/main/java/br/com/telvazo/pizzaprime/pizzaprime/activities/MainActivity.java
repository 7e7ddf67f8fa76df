/*
 * MainActivity is the home screen: it sends users without a saved login to the login screen,
 * builds the navigation drawer, places a HomeFragment and fills the drawer header from the user's
 * profile. Each onResume runs a chain that makes sure an address and then a store are saved. If no
 * address is saved, getAddresses shows a selection dialog, and picking one leads to getStoreID. If
 * an address is saved but no store, getStoreID runs directly. Once a store is saved, updateHome
 * refreshes the fragment and starts a one-time showcase. The SharedPreferencesHelper and
 * MyPizzaBoxCheckout singletons carry this state between screens. The REST providers exist only
 * after setHomeFragment has found a login, so every network step depends on that call having run.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SelectAddressDialog;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SelectStoreDialog;
import br.com.telvazo.pizzaprime.pizzaprime.MyApplication;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.DrawerMenuAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.HomeFragment;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddressResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SignInResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.StoreResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.LoginProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.service.MyFirebaseInstanceIDService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;

import java.util.List;

import org.json.JSONException;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class MainActivity extends BaseActivity {

    /**
     * Set to this in onCreate. Code inside the anonymous response handlers uses it as the dialog
     * context, because `this` there is the handler.
     */
    private Activity mActivity;
    /**
     * Ties the drawer to the toolbar's navigation icon. The toggle is registered as a drawer
     * listener so the icon follows the drawer as it opens and closes.
     */
    private ActionBarDrawerToggle toggle;
    private ListView drawerMenuListView;
    private DrawerMenuAdapter drawerMenuAdapter;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private ImageView mProfileImage;
    private TextView mProfileName;
    /**
     * Only getStoreID changes this flag. It sets it back to true each time a store is saved, from
     * a single result or from the user's pick.
     */
    private boolean hasAddressId = true;
    /**
     * Comes from the "signin_info" intent extra, then is replaced by the about or sign-in
     * response. setProfileInformations reads it.
     */
    private SignInResponse mUserInfo;
    /**
     * Assigned only in setHomeFragment when checkLogin passes. getUserInfo, getAddresses and
     * getStoreID all call through these providers.
     */
    private AccountProvider mAccountProvider;
    private StoreProvider mStoreProvider;
    private MenuItem mPizzaBoxMenuItem;
    private HomeFragment homeFragment;
    /**
     * Shared singleton. Its order count drives the toolbar badge, and it is emptied whenever the
     * user picks a new address.
     */
    private MyPizzaBoxCheckout myPizzaBoxCheckout;
    private Tracker mTracker;
    /**
     * Keeps getAddresses from stacking a second address dialog on top of one already open. It is
     * set just before the dialog is shown. It is cleared by the dialog's enableDialogToOpen
     * callback, or by changeAddress before asking again.
     */
    private boolean addressDialogIsShown = false;
    /**
     * The action view of the pizza box menu item, captured in onCreateOptionsMenu. showWizard uses
     * it as the showcase target.
     */
    private View mPizzaBoxView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order below matters. The pizza box singleton is needed before the options menu reads
        // its count. The toolbar is needed before setDrawerMenu builds the toggle. The drawer
        // header must exist before setHomeFragment may fill it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionsBar("Home");

        //inicialize Pizza box from offline
        inicializePizzaBox();
        //inicialize TrackedID
        MyApplication application = (MyApplication) getApplication();

        try {
            checkPushNotification();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Must be set in onCreate, because onResume sends a screen view through this tracker.
        mTracker = application.getDefaultTracker();
        // Looked up before setDrawerMenu, because the ActionBarDrawerToggle is built with this
        // toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mActivity = this;

        // The drawer header is inflated here. setProfileInformations later looks up its image and
        // name views by id.
        setDrawerMenu();
        setHomeFragment();

        //Add token notification
        try {
            // Sends the current Firebase messaging token to the server on every creation of this
            // screen.
            MyFirebaseInstanceIDService instanceIDService = new MyFirebaseInstanceIDService();
            instanceIDService.sendRegistrationToServer(FirebaseInstanceId.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever is in R.id.content with a new HomeFragment and keeps a reference to it.
     * updateHome and showWizard call into that reference later.
     */
    public void setHomeFragment() {
        homeFragment = new HomeFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, homeFragment)
                .commit();

        // checkLogin starts LoginActivity and finishes this one when no login is saved. In that
        // case the providers stay unassigned and no profile is requested.
        if(checkLogin()){
            mAccountProvider = new AccountProvider(this);
            mStoreProvider = new StoreProvider(this);

            //get userName if is first login
            if (getIntent() != null) {
                // The extra may be absent, leaving mUserInfo null. getUserInfo then replaces it
                // with the server's answer before anything reads it.
                mUserInfo = (SignInResponse) getIntent().getSerializableExtra("signin_info");
                getUserInfo();
            }
            //get image when logged
            else
                try {
                    setProfileInformations();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }
    /**
     * Builds the drawer toggle and the menu list. Each tapped row is routed by comparing its label
     * text with string resources.
     */
    public void setDrawerMenu(){
        //Drawer menu
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        drawerMenuAdapter = new DrawerMenuAdapter(this);
        drawerMenuListView = (ListView) findViewById(R.id.nav_list_view);
        // The routing below compares labels, not positions. Reordering this array is harmless, but
        // each label must equal its string resource exactly. A label with no match only closes the
        // drawer.
        final String[] menuItems = getResources().getStringArray(R.array.drawer_menu_items);

        drawerMenuListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positionIncludingHeader, long id) {

                        //Obrigatory cause of our navigation Drawer Header view
                        int positionInMenuArray = positionIncludingHeader - 1;

                        if (positionInMenuArray >= 0) {
                            if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_profile)))
                            {
                                Intent profileIntent = new Intent(getApplicationContext(), ProfileActivity.class);
                                startActivity(profileIntent);
                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_extract)))
                            {
                                Intent extractIntent = new Intent(getActivity(), ExtractActivity.class);
                                startActivity(extractIntent);
                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_menu))) {
                                // hasAddressId starts true and is set false only when the store
                                // lookup fails or finds no store, so menu and promotions stay
                                // reachable until then.
                                if (hasAddressId){
                                    Intent intent = new Intent(getApplicationContext(),MenuActivity.class);
                                    startActivity(intent);
                                }
                                else {
                                    showToast(getActivity(), getString(R.string.error_select_store));
                                }
                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_promotions))) {
                                if (hasAddressId){
                                    Intent comboIntent = new Intent(getApplicationContext(),CombosActivity.class);
                                    startActivity(comboIntent);
                                }
                                else {
                                    showToast(getActivity(), getString(R.string.error_select_store));
                                }

                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_fidelity))) {
                                Intent fidelityIntent = new Intent(getApplicationContext(),FidelityPointsActivity.class);
                                startActivity(fidelityIntent);
                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_units))) {
                                Intent unityIntent = new Intent(getApplicationContext(),UnityActivity.class);
                                startActivity(unityIntent);
                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_notifications))) {
                                Intent notificationsIntent = new Intent(getApplicationContext(),NotificationsActivity.class);
                                startActivity(notificationsIntent);
                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_invite))) {
                                Intent inviteFriendsIntent = new Intent(getApplicationContext(),InviteFriendsActivity.class);
                                startActivity(inviteFriendsIntent);
                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_settings))) {
                                Intent settingsIntent = new Intent(getApplicationContext(),SettingsActivity.class);
                                startActivity(settingsIntent);
                            }
                            else if (menuItems[positionInMenuArray].equals(getString(R.string.drawer_logout))) {
                                showLogOutDialog();
                            }
                        }
                        //header click opens the profile
                        else {
                            Intent profileIntent = new Intent(getApplicationContext(), ProfileActivity.class);
                            startActivity(profileIntent);
                        }

                        // Runs after every tap, whether a screen was started, a toast shown or
                        // nothing matched.
                        drawer.closeDrawer(GravityCompat.START);
                    }
                });

        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        drawerMenuListView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.nav_header, drawerMenuListView, false));
        drawerMenuListView.setAdapter(drawerMenuAdapter);

    }

    public void checkPushNotification() throws JSONException {
    }

    /**
     * Asks for confirmation. The negative button only closes the dialog.
     */
    public void showLogOutDialog(){
        AlertDialog mAlert = new AlertDialog.Builder(getActivity())
                .setTitle("Sair")
                .setMessage("Deseja sair do aplicativo?")
                .setNegativeButton("Não",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //logout
                        SharedPreferencesHelper.getInstance().clearSharedPref();
                        finish();
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        dialog.dismiss();
                    }
                }).create();
        mAlert.show();
    }

    /**
     * First link of the address and store chain run from onResume. With no saved address it
     * fetches the address list. With an address it moves on to the store check. With both saved it
     * does nothing.
     */
    public void isAddressEmpty(){
            if (mSharedPreferencesHelper.getCurrentAddressId().isEmpty ()){
                try {
                    getAddresses();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                isStoreIdEmpty();
            }
    }

    public void isStoreIdEmpty(){
        // Requests stores only when none is saved. This keeps onResume from hitting the store
        // service on every return to the screen.
        if (mSharedPreferencesHelper.getCloserStoreId().isEmpty ()){
            getStoreID();
        }
    }

    /**
     * Shows progress, then asks the account service for the profile. A success stores the response
     * and fills the drawer header.
     */
    public void getUserInfo(){
        try {
            showProgress();
            mAccountProvider.getAbout(new ResponseHandler.OnResponse<SignInResponse>() {
                @Override
                public void onResponseSuccess(SignInResponse response) {
                    mUserInfo = response;
                    dismissProgress();
                    try {
                        setProfileInformations();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                    // On 408 or CODE_TIMEOUT the user is logged out; any other failure signs in again,
                    // and the sign-in's own answer fills the profile.
                    if((code == 408) || (code == ResponseHandler.CODE_TIMEOUT)) {
                        LogOut();
                    }
                    else try {
                        userSignIn();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dismissProgress();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also assigns mSharedPreferencesHelper as a side effect. isAddressEmpty, getStoreID and
     * getAddresses rely on that assignment. It returns false after starting LoginActivity and
     * finishing this screen.
     */
    public boolean checkLogin(){
        mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
        boolean isLogged = true;
        if (!mSharedPreferencesHelper.isLogged()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            isLogged = false;
        }
        return isLogged;
    }

    /**
     * Caches the picture URL, name, points balance and Facebook flag in preferences. It then shows
     * the name and loads the picture with Glide into the drawer header inflated in setDrawerMenu.
     */
    public void setProfileInformations() throws JSONException {
        mProfileImage = (ImageView) findViewById(R.id.drawer_menu_profile_image);
        // Assigning mProfileName here is what lets onResume refresh the name. Before the first
        // profile load, that field is null and onResume skips it.
        mProfileName = (TextView) findViewById(R.id.drawer_menu_profile_name);
        mSharedPreferencesHelper.putCurrentProfileImageURL(mUserInfo.getPicture());
        mSharedPreferencesHelper.putCurrentUserName(mUserInfo.getName());
        mSharedPreferencesHelper.putFidelityPoints(mUserInfo.getBalance());
        mSharedPreferencesHelper.putFacebookLogin(mUserInfo.getFacebook());

        mProfileName.setText(mUserInfo.getName());
        Glide.with(this).load(mUserInfo.getPicture()).into(mProfileImage);
    }

    @Override
    public void onBackPressed() {
        // Back toggles the drawer: it closes the drawer if open and opens it if closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        //Necessary to show drawer menu when back is pressed
        else if(!drawer.isDrawerOpen(GravityCompat.START)){
            drawer.openDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on first display and again after every invalidateOptionsMenu call, so the badge always
     * reflects the current order count.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        mPizzaBoxMenuItem = menu.findItem(R.id.action_box);

        // With orders in the box, the badge uses accent and primary colours and shows the count,
        // for example 3. With none, every badge colour is transparent white, so the badge does not
        // stand out.
        if(myPizzaBoxCheckout.getOrderCount() > 0){
        Drawable myIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_pizza_box);
        ActionItemBadge.update(this, menu.findItem(R.id.action_box), myIcon, new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.my_badge_layout, ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), 25), myPizzaBoxCheckout.getOrderCount());
    }else{
        Drawable myIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_pizza_box);
        ActionItemBadge.update(this, menu.findItem(R.id.action_box), myIcon, new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.my_badge_layout, ContextCompat.getColor(getApplicationContext(), R.color.colorTransparentWhite), ContextCompat.getColor(getApplicationContext(), R.color.colorTransparentWhite), ContextCompat.getColor(getApplicationContext(), R.color.colorTransparentWhite), 25), myPizzaBoxCheckout.getOrderCount());
    }



        // Captured for showWizard, which points the showcase at this view.
        mPizzaBoxView = menu.findItem(R.id.action_box).getActionView();

        return true;
    }

    /**
     * Asks for the stores available to the saved address ZIP and id. Progress stays visible until
     * a store is saved, the list comes back empty, or the request fails.
     */
    public void getStoreID() {
        showProgress();
        try {
            mStoreProvider.getAvaiableStores(mSharedPreferencesHelper.getCurrentAddressZIP(), mSharedPreferencesHelper.getCurrentAddressId(), new ResponseHandler.OnResponse<List<StoreResponse>>() {

                @Override
                public void onResponseSuccess(final List<StoreResponse> response) {

                    // Exactly one store is saved directly; more than one lets the user pick; an
                    // empty list saves none and, like a failure, disables menu and promotions.
                    if (response.size() == 1) {
                        // This local variable hides the field of the same name. Both refer to the
                        // same singleton.
                        final SharedPreferencesHelper mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();

                            mSharedPreferencesHelper.putCloserStoreId(response.get(0).getId());
                            mSharedPreferencesHelper.putCurrentAddressUnityName(response.get(0).getName());
                            updateHome();
                            hasAddressId = true;
                            dismissProgress();
                    }
                    else if (response.size()>1) {
                        // With several stores, progress stays up until the user picks one. The
                        // callback then saves that store's id and name exactly as in the
                        // single-store case.
                        SelectStoreDialog mSelectStoreDialog = new SelectStoreDialog(getActivity(), response,
                                new SelectStoreDialog.OnSelectedStore() {
                                    @Override
                                    public void selectedItem(int position) {
                                        hasAddressId = true;
                                        SharedPreferencesHelper mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
                                        mSharedPreferencesHelper.putCloserStoreId(response.get(position).getId());
                                        mSharedPreferencesHelper.putCurrentAddressUnityName(response.get(position).getName());
                                        updateHome();
                                        dismissProgress();
                                    }
                                });
                        // A transparent window background leaves only the dialog's own layout
                        // visible.
                        mSelectStoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        mSelectStoreDialog.show();
                    }
                    else {
                        hasAddressId = false;
                        dismissProgress();
                    }
                }
                @Override
                public void onFailure(String error, int code) {
                    // Any failure turns off menu and promotions. A 408 or CODE_TIMEOUT also logs
                    // out, but the alert below is still attempted.
                    hasAddressId = false;
                    if((code == 408) || (code == ResponseHandler.CODE_TIMEOUT)) {
                        LogOut();
                    }
                    // Any exception from building or showing the alert is swallowed, so
                    // dismissProgress below still runs.
                    try{
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                .setTitle("Loja não disponível")
                                .setMessage("Selecione outro endereço")
                                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                       try {
                                            // Pressing OK reopens address selection so the user
                                            // can choose an address that a store serves.
                                            getAddresses();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .create();
                        alertDialog.show();
                    } catch ( Exception e ) {
                    }
                    dismissProgress();
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's addresses and, unless a selection dialog is already open, shows them in
     * SelectAddressDialog. A failure logs out on a timeout code and shows the error otherwise.
     */
    public void getAddresses() throws JSONException {
        mAccountProvider.getAddress(new ResponseHandler.OnResponse<List<AddressResponse>>() {
            @Override
            public void onResponseSuccess(final List<AddressResponse> response) {
                    if(!addressDialogIsShown){
                        // When an address is picked, getStores empties the pizza box, redraws the
                        // badge from the emptied box and looks up stores for the new address.
                        SelectAddressDialog mDialog = new SelectAddressDialog(mActivity, response,new getStoresInterface() {
                            @Override
                            public void getStores() {
                                myPizzaBoxCheckout.clearBox();
                                invalidateOptionsMenu();
                                getStoreID();
                            }

                            @Override
                            public void enableDialogToOpen() {
                              addressDialogIsShown = false;
                            }
                        });

                            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            // The flag is set before show, so a second response arriving meanwhile
                            // finds it set and does not open another dialog.
                            addressDialogIsShown = true;
                            mDialog.show();

                            // without a saved address the dialog can't be dismissed
                            if (!mSharedPreferencesHelper.getCurrentAddressId().isEmpty ()){
                                mDialog.setCancelable(true);
                            }
                    }
            }

            @Override
            public void onFailure(String error, int code) {
                if((code == 408) || (code == ResponseHandler.CODE_TIMEOUT)) {
                    LogOut();
                }
                else {
                    showErrorAlert(error);
                }
            }
        });
    }

    /**
     * The pizza box item opens MyPizzaBoxActivity. Every other item is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.action_box) {
            startActivity(new Intent(getApplicationContext(),MyPizzaBoxActivity.class));
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Asks before changing the address. Confirming runs the same address selection used when no
     * address is saved.
     */
    public void changeAddress(){
        AlertDialog mAlert = new AlertDialog.Builder(this)
                .setTitle("Mudar Endereço")
                .setMessage("Deseja alterar seu endereço atual?")
                .setNegativeButton("Não",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //change address
                        try {
                            // Cleared first, so getAddresses will show the dialog even if the flag
                            // was still set.
                            addressDialogIsShown = false;
                            getAddresses();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).create();
        mAlert.show();
    }

    /**
     * Runs on first display and on every return to this screen. It records the screen view, keeps
     * the keyboard hidden, redraws the badge and restarts the address and store chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("Home");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Forces onCreateOptionsMenu to run again, so a count changed on another screen shows in
        // the badge.
        invalidateOptionsMenu();
        isAddressEmpty();
        // The name saved by EditProfileActivity while this screen was in the background.
        if (mProfileName != null) {
            mProfileName.setText(mSharedPreferencesHelper.getCurrentUserName());
        }
    }

    /**
     * Signs in with the user name and password held in Constants. Reached only when the profile
     * request fails with a code other than 408 or CODE_TIMEOUT. A success fills the drawer header
     * the same way getUserInfo does.
     */
    public void userSignIn() throws JSONException {
        showProgress();
        LoginProvider mLoginProvider = new LoginProvider(this);
        mLoginProvider.postSignIn(Constants.userName, Constants.passWord, new ResponseHandler.OnResponse<SignInResponse>() {
            @Override
            public void onResponseSuccess(SignInResponse signInResponse) {
                dismissProgress();
                mUserInfo = signInResponse;
                try {
                    setProfileInformations();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, int code) {
                if((code == 408) || (code == ResponseHandler.CODE_TIMEOUT)) {
                    LogOut();
                }
                else {
                    dismissProgress();
                    showErrorAlert(error);
                }
            }
        });
    }

    /**
     * Fetches the shared box before the first options menu is built. onCreateOptionsMenu reads its
     * order count and needs it to be set.
     */
    public void inicializePizzaBox(){
        myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();
        invalidateOptionsMenu();
    }


    /**
     * Called after a store is saved. It reloads banners and location details in the fragment kept
     * by setHomeFragment, then starts the showcase.
     */
    public void updateHome(){
        homeFragment.getBanners();
        homeFragment.setInfoCurrentLocation();
        showWizard();
    }

    /**
     * Highlights the pizza box icon. When the user dismisses it, control passes to the fragment's
     * own walkthrough.
     */
    public void showWizard(){

        new MaterialShowcaseView.Builder(getActivity())
                .setTarget(mPizzaBoxView)
                .setTitleText("Minha Caixa de Pizza")
                .setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setContentText("Aqui você pode FINALIZAR seu pedido e depois é só esperar")
                .setDismissOnTouch(true)
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                        // Chains the fragment's walkthrough so it starts only after this first
                        // step is closed.
                        homeFragment.startWizard();
                    }
                })
                .setContentTextColor(ContextCompat.getColor(getApplicationContext(), R.color.whiteColor))
                .setMaskColour(ContextCompat.getColor(getApplicationContext(), R.color.colorOverlayBlackWizard))
                .singleUse("546448")
                .show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Callback contract passed to SelectAddressDialog. getStores runs the store lookup for the
     * picked address. enableDialogToOpen clears addressDialogIsShown so getAddresses may show the
     * dialog again.
     */
    public interface getStoresInterface{
        void getStores();
        void enableDialogToOpen();
    }

}
