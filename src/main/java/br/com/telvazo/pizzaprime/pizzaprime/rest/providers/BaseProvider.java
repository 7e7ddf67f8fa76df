/*
 * Shared Retrofit plumbing for the providers. A subclass supplies the base URL and may extend the
 * OkHttp client builder. getRetrofit combines both with a Gson converter, and enqueueRequest hands
 * each call to one ResponseHandler, built from the context in the constructor and reused for every
 * request of that provider.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.app.Activity;
import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseProvider<T> {

    protected Context mContext;
    private ResponseHandler<T> mResponseHandler;

    public BaseProvider(Context context) {
        mContext = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException during construction.
        mResponseHandler = new ResponseHandler<>((Activity) mContext);
    }

    public Retrofit getRetrofit() {

        Retrofit.Builder retroBuilder = new Retrofit.Builder()
                                            .baseUrl(getUrl())
                                            .addConverterFactory(GsonConverterFactory.create());

        OkHttpClient.Builder httpClient = getClient();

        // Added after getClient returns, so it comes after any interceptor a subclass added. At
        // level NONE it logs nothing.
        httpClient.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));

        retroBuilder.client(httpClient.build());

        return retroBuilder.build();
    }

    protected OkHttpClient.Builder getClient() {
        // Connect, write and read each wait up to 120 seconds before the call fails with a
        // timeout.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS);

        return httpClientBuilder;
    }

    public abstract String getUrl();

    /**
     * Queues the call on OkHttp's dispatcher and returns at once. The result reaches the listener
     * through the callback that the shared handler wraps around it.
     */
    protected void enqueueRequest(Call<T> call, ResponseHandler.OnResponse<T> listener){
        call.enqueue(mResponseHandler.retrofitCallback(listener));
    }
}
