/*
 * Lets an activity get a photo file, either by taking a new picture or by choosing one from the
 * gallery, and then hands its path to a callback. initiate shows a two-option dialog. Each option
 * checks runtime permissions on API 23 and above, then either launches the matching intent or asks
 * for the permissions. The host activity must forward its onRequestPermissionsResult and
 * onActivityResult calls here, because those continue the flow. The permission result relaunches
 * the intent. The activity result sets mCurrentPhoto and mCurrentPhotoPath and starts a background
 * task that calls sendPhotoRequest, then updateImage on the UI thread.
 */
package br.com.telvazo.pizzaprime.pizzaprime.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import br.com.telvazo.pizzaprime.pizzaprime.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdatePhotoHelper {

    /**
     * Request codes for startActivityForResult; the host must pass results with these codes to
     * onActivityResult.
     */
    public static final int REQUEST_IMAGE_SELECTOR = 2;
    public static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Permission request codes that onRequestPermissionsResult matches to decide which intent to
     * relaunch.
     */
    private static final int PERMIOSSION_CODE_CAMERA = 200;
    private static final int PERMISSION_CODE_ALBUM = 201;
    /**
     * Set by onActivityResult; a non-null value is what starts the upload task.
     */
    private File mCurrentPhoto;
    private Activity mContext;
    private DialogHelper mDialogHelper;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as storage and
     * grantResults[1] as camera.
     */
    private String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String[] permsStorage = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Written by createImageFile before the camera opens, because the capture result carries no
     * path; a gallery pick overwrites it with the path read from MediaStore.
     */
    public String mCurrentPhotoPath = "";
    public boolean isFromSignUp = false;
    private OnRequestReady mOnRequestReady;


    public UpdatePhotoHelper(Activity context, OnRequestReady onRequestReady) {
        mOnRequestReady = onRequestReady;
        mContext = context;
    }

    /**
     * Also creates mDialogHelper, which is later passed to sendPhotoRequest, so this must run
     * before any result arrives. Option 0 is camera and option 1 is gallery, following the order
     * of R.array.dialog_signup.
     */
    public void initiate() {
        mDialogHelper = new DialogHelper(mContext);
        String[] arrayOptions = mContext.getResources().getStringArray(R.array.dialog_signup);
        mDialogHelper.showListDialog("Escolher Foto", arrayOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkCameraPermission()) {
                                dispatchTakePictureIntent();
                            } else {
                                // Activity.requestPermissions exists only from API 23, which is
                                // why it sits inside the SDK check.
                                mContext.requestPermissions(perms, PERMIOSSION_CODE_CAMERA);
                            }

                        } else {
                            dispatchTakePictureIntent();
                        }
                        break;
                    }
                    case 1: {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkStoragePermission()) {
                                dispatchPhotoSelectionIntent();
                            } else {
                                mContext.requestPermissions(permsStorage, PERMISSION_CODE_ALBUM);
                            }

                        } else {
                            dispatchPhotoSelectionIntent();
                        }
                        break;
                    }
                }
            }
        });
    }


    /**
     * The camera path needs both camera and storage access; if either is missing, both are
     * requested again.
     */
    private boolean checkCameraPermission() {

        int cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        int StoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED
                || StoragePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    private boolean checkStoragePermission() {
        int StoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (StoragePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Name prefix is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_"; createTempFile adds a
     * unique part and ".jpg", so two photos taken in the same second still get distinct files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchPhotoSelectionIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(galleryIntent, REQUEST_IMAGE_SELECTOR);

    }

    /**
     * Does nothing when no activity can handle capture or the file cannot be created, so the user
     * gets no result in those cases.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File...
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera write straight into photoFile, which is why the
                // REQUEST_TAKE_PHOTO result reads mCurrentPhotoPath instead of the returned
                // Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                mContext.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }




    /*
     RESULTS
    */

    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {

            case PERMIOSSION_CODE_CAMERA: {
                // A denial or an empty grantResults array leaves both flags false, so nothing is
                // launched.
                boolean storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean cameraAccepted = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (storageAccepted && cameraAccepted) {
                    dispatchTakePictureIntent();
                }
                break;
            }
            case PERMISSION_CODE_ALBUM: {
                boolean storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (storageAccepted) {
                    dispatchPhotoSelectionIntent();
                }
                break;
            }

        }

    }

    /**
     * For the two known codes, sets mCurrentPhoto to the result file or to null on cancel or
     * error. The upload task starts only when it ends up non-null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:

                if (resultCode == Activity.RESULT_OK) {
                    mCurrentPhoto = new File(mCurrentPhotoPath);
                } else {
                    mCurrentPhoto = null;
                }

                break;
            case REQUEST_IMAGE_SELECTOR:
                try {
                    // A gallery pick returns a content URI; the path is read from its MediaStore
                    // DATA column so it can be passed on as a plain file path.
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

                        Uri _uri = data.getData();

                        //User picked an image.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = mContext.getContentResolver()
                                .query(_uri, filePathColumn, null, null, null);
                        if (cursor != null && cursor.getCount() >= 1) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // A negative index means the provider offers no DATA column, so no
                            // path can be read.
                            if (columnIndex < 0) {
                                // No file path column available
                                cursor.close();
                                mCurrentPhoto = null;
                                // This break leaves the switch, so control falls to the null check
                                // below and no upload starts.
                                break;
                            } else {

                                mCurrentPhoto = new File(cursor.getString(columnIndex));
                                mCurrentPhotoPath = cursor.getString(columnIndex);
                                cursor.close();

                            }


                        } else {
                            if (cursor != null) cursor.close();
                            mCurrentPhoto = null;
                            break;
                        }

                    } else {
                        mCurrentPhoto = null;
                        break;

                    }
                } catch (Exception ex) {
                    // Any failure while reading the picked image marks the activity result as
                    // cancelled and clears mCurrentPhoto, so no earlier photo is uploaded again.
                    mContext.setResult(mContext.RESULT_CANCELED);
                    mCurrentPhoto = null;
                }
                break;
        }

        if (mCurrentPhoto != null) {

            new Async().execute();
        }


    }

    /**
     * Reads mCurrentPhotoPath and mDialogHelper when it runs on the background thread.
     * onPostExecute calls updateImage only after sendPhotoRequest has returned.
     */
    private class Async extends AsyncTask {

        // This is run in a background thread
        @Override
        protected Object doInBackground(Object[] objects) {
            mOnRequestReady.sendPhotoRequest(mCurrentPhotoPath, mDialogHelper);
            return null;
        }

        // Runs on the UI thread once the request has finished

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            mOnRequestReady.updateImage();

        }
    }

    /**
     * sendPhotoRequest is called off the UI thread and updateImage on it, so implementations must
     * do UI work only in updateImage.
     */
    public interface OnRequestReady {


        void updateImage();


        void sendPhotoRequest(String photoPath, DialogHelper dialogHelper);
    }

}
