/*
 * Shows a full-screen camera preview behind a scanner fragment and gives other code methods to
 * take a picture, toggle the torch and save a bitmap. A SurfaceView added in onCreate reports its
 * surface through the SurfaceHolder callbacks. Those callbacks and the activity lifecycle share
 * the camera, previewHolder and previewing fields. The preview starts once both the surface exists
 * and the activity is resumed, and onPause or surfaceDestroyed stop and release the camera.
 */
package com.i2c.mobile.base.activities;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.i2c.mobile.R;
import com.i2c.mobile.base.fragment.ObjectDetectionFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera screen for scanning a document: the camera preview fills the content area behind the
 * {@link ObjectDetectionFragment}, which frames the document and asks for the picture. The
 * picture is saved in the app's private storage and its path is returned to the caller.
 */
public class ObjectDetectionActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = ObjectDetectionActivity.class.getSimpleName();
    /**
     * Intent extra: true shows the alternate texts of the scanner (endorsement scan).
     */
    private static final String KEY_USE_ALT_TEXT = "useAltText";
    /**
     * Folder name passed to getDir; the fixed file name means every save overwrites the previous
     * scan.
     */
    private static final String IMAGES_FOLDER = "imageDir";
    private static final String IMAGE_FILE_NAME = "scannedImage.jpg";
    /**
     * Highest JPEG quality accepted by Bitmap.compress (range 0 to 100).
     */
    private static final int IMAGE_QUALITY = 100;

    /**
     * Null whenever the camera is not open; it is reopened by startCameraPreview after every
     * release.
     */
    private Camera camera;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed, so onResume uses it to know
     * whether the surface already exists.
     */
    private SurfaceHolder previewHolder;
    /**
     * True only after startPreview succeeds; cleared on stop, release and takePhoto.
     */
    private boolean previewing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup container = findViewById(R.id.container_body);
        // Without the container no preview surface exists, surfaceCreated never fires and the
        // camera is never opened.
        if (container != null) {
            SurfaceView preview = new SurfaceView(this);
            // Index 0 places the preview beneath the container's other children, so the fragment
            // draws on top of it.
            container.addView(preview, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            preview.getHolder().addCallback(this);
        }
    }

    /**
     * This screen always shows the scanner, whatever menu item it was opened for.
     */
    @Override
    protected void addDefaultFragment(DashboardMenuItem menu) {
        ObjectDetectionFragment fragment = new ObjectDetectionFragment();
        // A missing extra means false.
        fragment.setUseAltText(getIntent().getBooleanExtra(KEY_USE_ALT_TEXT, false));
        addFragment(fragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, so the next resume has to open it again.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the surface is not created yet, surfaceCreated starts the preview instead.
        if (previewHolder != null) {
            startCameraPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        previewHolder = holder;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        previewHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared first so a later onResume cannot attach the camera to a destroyed
        // surface.
        previewHolder = null;
        releaseCamera();
    }

    /**
     * Opens the back camera when needed and shows its preview; without a camera nothing happens.
     */
    public void startCameraPreview() {
        // This guard lets both surfaceCreated and onResume call here without starting the preview
        // twice.
        if (previewing || previewHolder == null) {
            return;
        }
        try {
            if (camera == null) {
                // Camera.open() opens the first back-facing camera and returns null when there is
                // none.
                camera = Camera.open();
            }
            if (camera == null) {
                return;
            }
            // A fixed 90 degrees turns the sensor image upright for a portrait screen; device
            // rotation is not read.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(previewHolder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            BaseMethods.debugLogE(TAG, Log.getStackTraceString(e));
            releaseCamera();
        }
    }

    public void stopCameraPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    private void releaseCamera() {
        stopCameraPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Switches the flash between torch and off; throws when the camera has no flash, so the
     * caller can hide its flash control.
     */
    public void updateFlashMode() {
        if (camera == null) {
            throw new IllegalStateException("camera not open");
        }
        // These parameters are a copy, so changes only take effect through setParameters below.
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFlashModes() == null
                || !parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            throw new IllegalStateException("no flash");
        }
        // Any mode other than torch, including null, counts as off, so the call turns the torch
        // on.
        boolean torchOn = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }

    /**
     * Takes the picture; the callback gets the JPEG bytes. The preview stops until it is started
     * again.
     */
    public void takePhoto(Camera.PictureCallback pictureCallback) {
        if (camera == null || !previewing) {
            // Called synchronously with null data, and possibly a null camera, so callbacks must
            // accept null bytes.
            pictureCallback.onPictureTaken(null, camera);
            return;
        }
        // Cleared before capture because the preview stops after takePicture; startCameraPreview
        // can then restart it.
        previewing = false;
        camera.takePicture(null, null, pictureCallback);
    }

    /**
     * Saves the bitmap as a JPEG in the app's private image folder.
     *
     * @return the file path, or null when it could not be written
     */
    public String saveToInternalStorage(Bitmap bitmap) {
        File directory = getDir(IMAGES_FOLDER, MODE_PRIVATE);
        File imageFile = new File(directory, IMAGE_FILE_NAME);
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            // The path is returned only after the stream closes; an IOException from close also
            // yields null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, outputStream);
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            BaseMethods.debugLogE(TAG, Log.getStackTraceString(e));
            return null;
        }
    }
}
