/*
 * Declares the login endpoints (email sign-in, password reset, Facebook sign-in and sign-up), each
 * sending its values as a URL-encoded form body under the @Field names.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SignInResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApiService {

    @FormUrlEncoded
    @POST("login/signin")
    Call<SignInResponse> postLogin(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("login/forgotPass")
    Call<Void> postForgotPass(@Field("email") String email);

    /**
     * Signs in with the name, email and facebook fields, and returns the same SignInResponse type
     * as postLogin.
     */
    @FormUrlEncoded
    @POST("login/signinFacebook")
    Call<SignInResponse> postLoginFacebook(@Field("name") String name,
                                                                     @Field("email") String email,
                                                                     @Field("facebook") String facebook);

    /**
     * Sign-up sends eight fields, birth_date and photo_64 among them, but gets Void back, so no
     * account data is parsed from the reply.
     */
    @FormUrlEncoded
    @POST("login/signup")
    Call<Void> postSignUp(@Field("email") String email,
                                                    @Field("cpf") String cpf,
                                                    @Field("birth_date") String birth_date,
                                                    @Field("phone") String phone,
                                                    @Field("gender") String gender,
                                                    @Field("password") String password,
                                                    @Field("name") String name,
                                                    @Field("photo_64") String photo_64);
}
