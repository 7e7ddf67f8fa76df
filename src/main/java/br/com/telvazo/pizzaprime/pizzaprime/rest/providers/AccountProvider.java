/*
 * Wraps the account endpoints of the backend. Each public method gets a Retrofit call from the
 * cached AccountApiService and passes it, with the caller's listener, to enqueueRequest, which
 * runs it asynchronously through ResponseHandler. The service is created once, during
 * construction, from a Retrofit instance whose client has the base timeouts plus the
 * AddCookieInterceptor added by the getClient override. BaseProvider is extended as a raw type, so
 * enqueueRequest accepts calls of any response type. Each listener's type therefore has to match
 * what the service call returns.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.AddCookieInterceptor;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AccountCouponResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddAccountCouponResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddressResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ChangePasswordResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MycardsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.NotificationsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SignInResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.AccountApiService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class AccountProvider extends BaseProvider {

    @Override
    public String getUrl() {
        return Constants.getUrlBase();
    }

    public AccountProvider(Context context) {
        super(context);
    }

    /**
     * Java runs this initializer after the BaseProvider constructor returns, so the context and
     * handler already exist. mApi is still null at that point, so getApi builds the service. The
     * methods below read this field directly instead of calling getApi.
     */
    AccountApiService mApi = getApi();

    /**
     * Creates the service lazily. Every getRetrofit call builds a new client and Retrofit, so
     * caching the service here keeps it to one per provider; synchronized keeps two threads from
     * both seeing null and building twice.
     */
    public synchronized AccountApiService getApi() {
        if (mApi == null) {
            mApi = getRetrofit().create(AccountApiService.class);
        }
        return mApi;
    }

    public void getAbout(ResponseHandler.OnResponse<SignInResponse> listener) throws JSONException {
        enqueueRequest(mApi.getAbout(), listener);
    }

    /**
     * Despite the put prefix, this calls the service's postUpdatePhoto with the photo string and
     * parses the reply as a SignInResponse.
     */
    public void putUpdatePhoto(String photo64, ResponseHandler.OnResponse<SignInResponse> listener) throws JSONException {
        enqueueRequest(mApi.postUpdatePhoto(photo64), listener);
    }

    public void postUpdatePassword(String current_password, String password, String password_confirmation, ResponseHandler.OnResponse<ChangePasswordResponse> listener) throws JSONException {
        enqueueRequest(mApi.postUpdatePassword(current_password, password, password_confirmation), listener);
    }

    /**
     * Passes token, os, device and build in that order; all four are strings, so swapping two
     * still compiles but sends wrong values. The Void listener receives no response model.
     */
    public void registerToken(String token, String os, String device, String build, ResponseHandler.OnResponse<Void> listener) throws JSONException {
        enqueueRequest(mApi.registerToken(token, os, device, build), listener);
    }

    /**
     * Like putUpdatePhoto, this forwards to a post method, postUpdateAbout, with phone before
     * name.
     */
    public void putUpdateAbout(String phone, String name, ResponseHandler.OnResponse<Void> listener) throws JSONException {
        enqueueRequest(mApi.postUpdateAbout(phone, name), listener);
    }

    public void getAddress(ResponseHandler.OnResponse<List<AddressResponse>> listener) throws JSONException {
        enqueueRequest(mApi.getAddress(), listener);
    }

    /**
     * Passes the ten address fields in the service's order, with type last as an int. The reply is
     * the full address list, the same type getAddress returns.
     */
    public void postAddAddress(String name, String zip, String street, String number, String state, String city, String complement, String neighborhood, String phone, int type, ResponseHandler.OnResponse<List<AddressResponse>> listener) throws JSONException {
        enqueueRequest(mApi.postAddAddress(name, zip, street, number, state, city, complement, neighborhood, phone, type), listener);
    }

    public void postAddCard(String name, String brand, String cpf, String id, ResponseHandler.OnResponse<Void> listener) throws JSONException {
        enqueueRequest(mApi.postAddCard(name, brand, cpf, id), listener);
    }

    public void getMyCards(ResponseHandler.OnResponse<List<MycardsResponse>> listener) throws JSONException {
        enqueueRequest(mApi.getCards(), listener);
    }

    public void deleteMyCards(String card, ResponseHandler.OnResponse<Void> listener) throws JSONException {
        enqueueRequest(mApi.deleteCards(card), listener);
    }

    /**
     * Removes the address identified by the given string; the service method keeps the same
     * deleteAdrress spelling.
     */
    public void deleteAdrress(String adrress, ResponseHandler.OnResponse<Void> listener) throws JSONException {
        enqueueRequest(mApi.deleteAdrress(adrress), listener);
    }

    public void getNotifications(ResponseHandler.OnResponse<List<NotificationsResponse>> listener) throws JSONException {
        enqueueRequest(mApi.getNotifications(), listener);
    }

    /**
     * Unlike deleteMyCards and deleteAdrress, this delete reports a NotificationsResponse instead
     * of Void.
     */
    public void deleteNotifications(String notification, ResponseHandler.OnResponse<NotificationsResponse> listener) throws JSONException {
        enqueueRequest(mApi.deleteNotification(notification), listener);
    }

    public void getAccountCoupon(ResponseHandler.OnResponse<AccountCouponResponse> listener) throws JSONException {
        enqueueRequest(mApi.getAccountCoupon(), listener);
    }

    /**
     * Sends the coupon string and reports an AddAccountCouponResponse, while getAccountCoupon
     * reports an AccountCouponResponse.
     */
    public void postAddAccountCoupon(String coupon, ResponseHandler.OnResponse<AddAccountCouponResponse> listener) throws JSONException {
        enqueueRequest(mApi.postAddAccountCoupon(coupon), listener);
    }

    /**
     * getRetrofit calls this override, so AddCookieInterceptor is added before the logging
     * interceptor that BaseProvider appends afterwards. It is already in place when the field
     * initializer builds the service.
     */
    @Override
    protected OkHttpClient.Builder getClient() {
        return super.getClient()
                .addInterceptor(new AddCookieInterceptor());
    }

}
