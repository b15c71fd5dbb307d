// Stand-in for the commons library's ImageSelectorUtils: a small working replacement written from this app's calls.
package com.commonslibrary.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.commonslibrary.commons.config.SystemConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picks a picture for the activity: camera (result request 1), crop (request 2, the cropped
 * Bitmap in the "data" extra) or gallery (request 3). Files go to SystemConfig's image folder.
 */
public class ImageSelectorUtils {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_GALLERY = 3;
    private static final int CROP_SIZE = 300;

    public interface SelectorCallBack {
        /** The file Uri the camera will write to. */
        void callBack(Uri uri);
    }

    private final Activity activity;

    public ImageSelectorUtils(Activity activity) {
        this.activity = activity;
    }

    /** Asks for camera or gallery and starts the chosen one. */
    public void selectImage(final SelectorCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Uri uri = Uri.fromFile(new File(SystemConfig.getSystemImageDir(),
                                    "camera_" + System.currentTimeMillis() + ".jpg"));
                            callBack.callBack(uri);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            start(intent, REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            start(intent, REQUEST_GALLERY);
                        }
                    }
                })
                .show();
    }

    /** Rotates the JPEG at path upright according to its EXIF orientation and returns its Uri. */
    public Uri adjustDegree(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degree != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                write(rotated, new File(path));
            }
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Starts the system crop for a square picture. When no app can crop, the crop counts as
     * cancelled and cancelListener is told.
     */
    public void cropImage(Uri uri, DialogInterface.OnCancelListener cancelListener) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        if (!start(intent, REQUEST_CROP) && cancelListener != null) {
            cancelListener.onCancel(null);
        }
    }

    /** Writes bitmap as a JPEG into the image folder; null when it cannot be written. */
    public File saveBitmap(Bitmap bitmap) {
        File file = new File(SystemConfig.getSystemImageDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try {
            write(bitmap, file);
            return file;
        } catch (IOException e) {
            LogUtils.e("saveBitmap failed: " + e);
            return null;
        }
    }

    private boolean start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e("No activity for " + intent.getAction());
            return false;
        }
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
