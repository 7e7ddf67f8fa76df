/*
 * Lets the signed-in user view and edit their profile. onCreate binds the views, creates an
 * AccountProvider and calls getAbout, whose response fills the form through setInfo. Tapping the
 * picture starts an UpdatePhotoHelper. The chosen photo comes back through onActivityResult into
 * that helper, which calls sendPhotoRequest; that builds a PhotoRequest and uploads it with
 * updatePhoto. The edit button re-uploads any pending photo, then sends phone and name; on success
 * it caches the name locally and closes the screen. mPhotoRequest is the state the photo flow and
 * the save button share.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SignInResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.DialogHelper;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PhotoRequest;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;
import br.com.telvazo.pizzaprime.pizzaprime.utils.UpdatePhotoHelper;

import com.bumptech.glide.Glide;

import org.json.JSONException;

public class EditProfileActivity extends BaseActivity {

    private String mPhotoPath;
    private AccountProvider mProvider;
    /**
     * Stays null until the photo flow delivers a path; the save button checks it to decide whether
     * to upload a photo too.
     */
    private PhotoRequest mPhotoRequest;
    private ImageView mImage;
    private EditText mEmail, mName, mPhone, mGender;
    private Button mEditButton;

    /**
     * Kept in a field because onActivityResult must forward camera and gallery results to the same
     * helper instance that started them.
     */
    private UpdatePhotoHelper mPhotoHelper;
    private ImageView profileImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);

        setActionsBar("Editar Perfil");

        findView();

        mProvider = new AccountProvider(this);

        mEditButton.setOnClickListener(mListener);
        profileImageView.setOnClickListener(takePhotoListener);

        getAbout();
    }


    public void findView(){
        mEmail = (EditText) findViewById(R.id.edit_profile_email);
        mName = (EditText) findViewById(R.id.edit_profile_name);
        mGender = (EditText) findViewById(R.id.edit_profile_gender);
        mPhone = (EditText) findViewById(R.id.edit_profile_phone);
        mImage = (ImageView) findViewById(R.id.profile_picture);
        mEditButton = (Button) findViewById(R.id.edit_profile_edit_button);
        // mImage and profileImageView both hold the profile_picture view, so the image setInfo
        // loads is also the view that starts the photo flow when tapped.
        profileImageView = (ImageView) findViewById(R.id.profile_picture);
    }

    /**
     * Both callbacks dismiss the progress shown here; a JSONException thrown while building the
     * request is only printed.
     */
    public void getAbout(){
        showProgress();
        try {
            mProvider.getAbout(new ResponseHandler.OnResponse<SignInResponse>() {
                @Override
                public void onResponseSuccess(SignInResponse response) {
                    setInfo(response);
                    dismissProgress();
                }

                @Override
                public void onFailure(String error, int code) {
                    showErrorAlert(error);
                    dismissProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Email and name are always overwritten. Gender and phone are set only when non-empty, so
     * empty values leave the field's current content or hint.
     */
    public void setInfo(SignInResponse response){
        mEmail.setText(response.getEmail());
        mName.setText(response.getName());

        if (!response.getGender().isEmpty())
            mGender.setText(response.getGender());

        if (!response.getPhone().isEmpty())
            mPhone.setText(response.getPhone());

        // picture_url is used unless it is null or its string form contains "missing"; otherwise
        // picture is used. Either way the chosen URL is stored as the current profile image and
        // loaded with Glide, with the camera icon shown until it arrives.
        if (response.getPicture_url() != null && !response.getPicture_url().contains("missing")) {
            SharedPreferencesHelper.getInstance().putCurrentProfileImageURL(response.getPicture_url());

            Glide.with(this)
                    .load(response.getPicture_url())
                    .placeholder(R.drawable.ic_local_see_white_24dp)
                    .into(mImage);
        } else {

            SharedPreferencesHelper.getInstance().putCurrentProfileImageURL(response.getPicture());

            Glide.with(this)
                    .load(response.getPicture())
                    .placeholder(R.drawable.ic_local_see_white_24dp)
                    .into(mImage);
        }
    }

    /**
     * A pending photo upload is started first and completes on its own; the profile update then
     * sends the current field text. On success the name is cached, the profile is requested again
     * and the activity finishes.
     */
    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPhotoRequest != null)
                try {
                    updatePhoto();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            try {
                showProgress();
                // Only phone and name are submitted; the email and gender fields are display only
                // here.
                mProvider.putUpdateAbout(mPhone.getText().toString(), mName.getText().toString(), new ResponseHandler.OnResponse<Void>() {
                    @Override
                    public void onResponseSuccess(Void response) {
                        showToast(getActivity(), "Atualização de dados realizada com sucesso");
                        SharedPreferencesHelper.getInstance().putCurrentUserName(mName.getText().toString());
                        getAbout();
                        dismissProgress();
                        getActivity().finish();
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        showErrorAlert(error);
                        dismissProgress();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener takePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            takePicture();
        }
    };

    /**
     * Each tap builds a new helper that replaces the previous one. initiate starts the capture or
     * pick flow, and sendPhotoRequest runs once the file path is ready. updateImage is left empty,
     * so the picture refreshes only through getAbout after an upload.
     */
    public void takePicture(){
        mPhotoHelper = new UpdatePhotoHelper(this, new UpdatePhotoHelper.OnRequestReady() {
            @Override
            public void sendPhotoRequest(String photoPath, DialogHelper dialogHelper) {
                dialogHelper.dismissProgressDialog();
                mPhotoPath = photoPath;
                // The request's photo_64 field is what updatePhoto sends.
                mPhotoRequest = new PhotoRequest(mPhotoPath);
                try {
                    updatePhoto();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateImage() {

            }
        });

        mPhotoHelper.initiate();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Replaces the provider created in onCreate with a new one on each call. On success it shows a
     * toast and calls getAbout to reload the picture from the server; on failure it shows the
     * error and dismisses progress.
     */
    public void updatePhoto() throws JSONException {

        mProvider = new AccountProvider(this);
        mProvider.putUpdatePhoto(mPhotoRequest.photo_64, new ResponseHandler.OnResponse<SignInResponse>() {
            @Override
            public void onResponseSuccess(SignInResponse response) {

                showToast(getActivity(), "Atualização de foto realizada com sucesso");
                getAbout();
            }

            @Override
            public void onFailure(String error, int code) {

                showErrorAlert(error);
                dismissProgress();
            }
        });
    }

    @Override
    protected void onResume() {
        setTileAnalytics("Edição de Perfil");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == UpdatePhotoHelper.REQUEST_IMAGE_SELECTOR || requestCode == UpdatePhotoHelper.REQUEST_TAKE_PHOTO) {
            // A cancelled capture or pick shows the error toast instead of reaching the helper,
            // as does a result for a recreated screen, which has lost the helper that started it.
            if(resultCode == RESULT_CANCELED || mPhotoHelper == null)
                showToast(getActivity(), getString(R.string.error_photo_update));
            else
                mPhotoHelper.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPhotoHelper != null)
            mPhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
