/*
 * Base activity that gets an image file from the camera or the gallery, with an optional crop
 * step, for the subclass to receive through resultPhotoPath. startCamera or startAlbum remembers
 * the target ImageView and launches an intent. The result comes back through onActivityResult,
 * keyed by the private request codes, and goes through picked to the crop decision before ending
 * in resultPhotoPath. The imageView, cameraFile and cropFile fields carry state from launch to
 * result, so one request should be in flight at a time. Subclasses supply the output folder, the
 * crop settings and the result handler.
 */
package com.fenrilio.helper.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo or picks one from the album, crops it when getCrop() says so, and hands the file
 * path to resultPhotoPath with the ImageView that asked for it.
 */
public abstract class AppV4PictureActivity extends AppV4Activity {
    /**
     * These request codes are distinct, so onActivityResult and onRequestPermissionsResult can
     * tell their flows apart.
     */
    private static final int REQUEST_CAMERA = 0x5101;
    private static final int REQUEST_ALBUM = 0x5102;
    private static final int REQUEST_CROP = 0x5103;
    private static final int PERMISSION_CAMERA = 0x5104;

    private ImageView imageView;
    /**
     * Set before the camera launches and read back on REQUEST_CAMERA; the camera writes into it
     * through EXTRA_OUTPUT.
     */
    private File cameraFile;
    /**
     * Set in picked before the crop app launches and read back on REQUEST_CROP.
     */
    private File cropFile;

    /**
     * Folder for camera shots and crops, ending with "/".
     */
    protected abstract String getCameraAbsolutePath();

    /**
     * Returning null, or a crop whose isCrop() is false, skips cropping.
     */
    protected abstract AppCrop getCrop();

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    public void startCamera(ImageView imageView) {
        this.imageView = imageView;
        List<String> need = new ArrayList<>();
        need.add(Manifest.permission.CAMERA);
        // Storage permission is requested only below Android 10 (Q).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) need.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        for (int i = need.size() - 1; i >= 0; i--) {
            if (ContextCompat.checkSelfPermission(this, need.get(i)) == PackageManager.PERMISSION_GRANTED) need.remove(i);
        }
        if (!need.isEmpty()) {
            // carries on in onRequestPermissionsResult
            ActivityCompat.requestPermissions(this, need.toArray(new String[0]), PERMISSION_CAMERA);
            return;
        }
        // A new timestamped file is made for each shot, named camera_ plus the current millis plus
        // .jpg.
        cameraFile = newFile("camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startForResult(intent, REQUEST_CAMERA);
    }

    public void startAlbum(ImageView imageView) {
        this.imageView = imageView;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        startForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array comes from an interrupted request and is ignored without a toast.
        if (requestCode != PERMISSION_CAMERA || grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                UtilToast.show("请允许使用相机和存储权限");
                return;
            }
        }
        // With every permission granted, retries from the top with the same ImageView, which now
        // passes the check.
        startCamera(imageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without calling the subclass.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                picked(cameraFile);
                break;
            case REQUEST_ALBUM:
                // A missing intent or data URI is skipped without a toast.
                if (data != null && data.getData() != null) picked(toFile(data.getData()));
                break;
            case REQUEST_CROP:
                // cropFile is set only when picked has launched the crop app, which is what leads
                // to this result.
                resultPhotoPath(imageView, cropFile.getAbsolutePath());
                break;
        }
    }

    private void picked(File file) {
        // toFile returns null after showing its own toast, so nothing more happens.
        if (file == null) return;
        AppCrop crop = getCrop();
        if (crop == null || !crop.isCrop()) {
            resultPhotoPath(imageView, file.getAbsolutePath());
            return;
        }
        cropFile = newFile("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(Uri.fromFile(file), "image/*")
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        // Aspect extras are sent only when both values are positive; otherwise the crop app
        // chooses freely.
        if (crop.getAspectX() > 0 && crop.getAspectY() > 0) {
            intent.putExtra("aspectX", crop.getAspectX()).putExtra("aspectY", crop.getAspectY());
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            // no crop app: the picture is used as it is
            resultPhotoPath(imageView, file.getAbsolutePath());
            return;
        }
        startForResult(intent, REQUEST_CROP);
    }

    private File newFile(String prefix) {
        File dir = new File(getCameraAbsolutePath());
        // Creates the folder and any missing parents.
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    // A picked picture as a file: file:// as it is, content:// copied into the cache folder
    private File toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        // Copies into the app cache so the later steps always work with a real file path.
        File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies until read returns 0 or -1; a null stream from the resolver throws inside the
            // try and reaches the catch as a RuntimeException.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file;
        } catch (IOException | RuntimeException e) {
            UtilToast.show("图片读取失败");
            return null;
        }
    }

    /**
     * Shows a toast instead of crashing when no app can handle the intent.
     */
    private void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            UtilToast.show("没有可用的应用");
        }
    }
}
