package br.com.telvazo.pizzaprime.pizzaprime.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide access to the app's single preferences file: the chosen address and store, a few
 * profile values, and the session cookies kept by the rest interceptors. initializeInstance must
 * run before getInstance.
 */
public class SharedPreferencesHelper {

    private static final String PREFERENCES_NAME = "pizzaprime_preferences";
    private static final String KEY_COOKIES = "cookies";
    private static final String KEY_CLOSER_STORE_ID = "closer_store_id";
    private static final String KEY_CURRENT_ADDRESS_ID = "current_address_id";
    private static final String KEY_CURRENT_ADDRESS_NAME = "current_address_name";
    private static final String KEY_CURRENT_ADDRESS_ZIP = "current_address_zip";
    private static final String KEY_CURRENT_ADDRESS_UNITY_NAME = "current_address_unity_name";
    private static final String KEY_CURRENT_BORDER_PRICE_POSITION = "current_border_price_position";
    private static final String KEY_CURRENT_PROFILE_IMAGE_URL = "current_profile_image_url";
    private static final String KEY_CURRENT_USER_NAME = "current_user_name";
    private static final String KEY_FIDELITY_POINTS = "fidelity_points";
    private static final String KEY_FACEBOOK_LOGIN = "facebook_login";

    private static SharedPreferencesHelper sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferencesHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Binds the instance to the application's preferences; the application context is kept, so the
     * activity passed in is not held.
     */
    public static synchronized void initializeInstance(Context context) {
        sInstance = new SharedPreferencesHelper(context.getApplicationContext());
    }

    public static synchronized SharedPreferencesHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(SharedPreferencesHelper.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first");
        }
        return sInstance;
    }

    /**
     * Signed in means a session cookie from login is stored; clearSharedPref removes it.
     */
    public boolean isLogged() {
        return !getCookies().isEmpty();
    }

    /**
     * Returns a copy, so callers may change the set without touching the stored one.
     */
    public Set<String> getCookies() {
        return new HashSet<>(mPreferences.getStringSet(KEY_COOKIES, new HashSet<String>()));
    }

    public void putCookies(Set<String> cookies) {
        mPreferences.edit().putStringSet(KEY_COOKIES, cookies).apply();
    }

    public String getCloserStoreId() {
        return mPreferences.getString(KEY_CLOSER_STORE_ID, "");
    }

    public void putCloserStoreId(String closerStoreId) {
        mPreferences.edit().putString(KEY_CLOSER_STORE_ID, closerStoreId).apply();
    }

    public String getCurrentAddressId() {
        return mPreferences.getString(KEY_CURRENT_ADDRESS_ID, "");
    }

    public void putCurrentAddressId(String currentAddressId) {
        mPreferences.edit().putString(KEY_CURRENT_ADDRESS_ID, currentAddressId).apply();
    }

    public String getCurrentAddressName() {
        return mPreferences.getString(KEY_CURRENT_ADDRESS_NAME, "");
    }

    public void putCurrentAddressName(String currentAddressName) {
        mPreferences.edit().putString(KEY_CURRENT_ADDRESS_NAME, currentAddressName).apply();
    }

    public String getCurrentAddressZIP() {
        return mPreferences.getString(KEY_CURRENT_ADDRESS_ZIP, "");
    }

    public void putCurrentAddressZIP(String currentAddressZIP) {
        mPreferences.edit().putString(KEY_CURRENT_ADDRESS_ZIP, currentAddressZIP).apply();
    }

    public String getCurrentAddressUnityName() {
        return mPreferences.getString(KEY_CURRENT_ADDRESS_UNITY_NAME, "");
    }

    public void putCurrentAddressUnityName(String currentAddressUnityName) {
        mPreferences.edit().putString(KEY_CURRENT_ADDRESS_UNITY_NAME, currentAddressUnityName).apply();
    }

    /**
     * Index into a border's price list for the chosen pizza size; 0 until a border dialog stores
     * one.
     */
    public int getCurrentBorderPricePosition() {
        return mPreferences.getInt(KEY_CURRENT_BORDER_PRICE_POSITION, 0);
    }

    public void putCurrentBorderPricePosition(int currentBorderPricePosition) {
        mPreferences.edit().putInt(KEY_CURRENT_BORDER_PRICE_POSITION, currentBorderPricePosition).apply();
    }

    public void putCurrentProfileImageURL(String currentProfileImageURL) {
        mPreferences.edit().putString(KEY_CURRENT_PROFILE_IMAGE_URL, currentProfileImageURL).apply();
    }

    public String getCurrentUserName() {
        return mPreferences.getString(KEY_CURRENT_USER_NAME, "");
    }

    public void putCurrentUserName(String currentUserName) {
        mPreferences.edit().putString(KEY_CURRENT_USER_NAME, currentUserName).apply();
    }

    public int getFidelityPoints() {
        return mPreferences.getInt(KEY_FIDELITY_POINTS, 0);
    }

    public void putFidelityPoints(int fidelityPoints) {
        mPreferences.edit().putInt(KEY_FIDELITY_POINTS, fidelityPoints).apply();
    }

    public void putFacebookLogin(String facebookLogin) {
        mPreferences.edit().putString(KEY_FACEBOOK_LOGIN, facebookLogin).apply();
    }

    /**
     * Forgets the chosen address and the store unit shown for it, so the home screen asks for an
     * address again. The store id stays until a new address picks a store.
     */
    public void removeCurrentAddress() {
        mPreferences.edit()
                .remove(KEY_CURRENT_ADDRESS_ID)
                .remove(KEY_CURRENT_ADDRESS_NAME)
                .remove(KEY_CURRENT_ADDRESS_ZIP)
                .remove(KEY_CURRENT_ADDRESS_UNITY_NAME)
                .apply();
    }

    /**
     * Logout: removes every value, the session cookies included, so isLogged becomes false.
     */
    public void clearSharedPref() {
        mPreferences.edit().clear().apply();
    }
}
