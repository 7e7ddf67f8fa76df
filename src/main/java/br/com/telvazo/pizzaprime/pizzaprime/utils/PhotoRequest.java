package br.com.telvazo.pizzaprime.pizzaprime.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The profile photo as sent to the server: the image at filePath, reduced so its longer side is at
 * most MAX_SIDE pixels, as JPEG in base64. Built off the UI thread by the photo callbacks.
 */
public class PhotoRequest {

    private static final int MAX_SIDE = 800;
    private static final int JPEG_QUALITY = 80;

    public String photo_64;

    public PhotoRequest(String filePath) {
        // Reads only the size first, so a large photo is decoded already subsampled.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longerSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longerSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        photo_64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
