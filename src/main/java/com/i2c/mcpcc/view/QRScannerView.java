/*
 * Hosts a camera QR code reader that is added to this layout only once camera permission is
 * granted. setScannerView must supply every dependency before startScanning, which either builds
 * the reader right away or asks for the permission through the fragment's activity. The host must
 * pass the permission result to onRequestPermissionsResult. Decoded text goes to the dependencies'
 * listener, while the close button or a refused permission calls callback.onCancel. The host's
 * lifecycle calls start and stop the camera once the reader exists.
 */
package com.i2c.mcpcc.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.view.callback.ScannerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

public class QRScannerView extends LinearLayout {


    /**
     * Holds the context, fragment, callback and read listener. Each field is read later without a
     * null check, so all four must be set.
     */
    public static final class ScannerDependencies {
        public ScannerDependencies() {
        }

        private Context context;
        private MCPBaseFragment fragment;
        private ScannerCallback callback;
        private QRCodeReaderView.OnQRCodeReadListener listener;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setFragment(MCPBaseFragment fragment) {
            this.fragment = fragment;
        }

        public void setCallback(ScannerCallback callback) {
            this.callback = callback;
        }

        public void setListener(QRCodeReaderView.OnQRCodeReadListener listener) {
            this.listener = listener;
        }
    }


    private QRCodeReaderView reader;
    /**
     * Stays null until setScannerView is called. Every permission and view method reads it
     * directly.
     */
    private ScannerDependencies dependencies = null;

    public QRScannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }


    private void requestCameraAccess() {
        // If permission is already granted, the scanner is built at once. Otherwise a request with
        // code 0 is sent, and its result must come back through onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(dependencies.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            addScannerView();
            configureReader();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(dependencies.fragment.activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(dependencies.fragment.activity, new String[]{Manifest.permission.CAMERA}, 0);

        } else {
            ActivityCompat.requestPermissions(dependencies.fragment.activity, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private void configureReader() {

        // Refocuses every 2000 ms.
        reader.setAutofocusInterval(2000L);
        reader.setOnQRCodeReadListener(new QRCodeReaderView.OnQRCodeReadListener() {
            @Override
            public void onQRCodeRead(String result, PointF[] ps) {
                // Only the decoded text is passed on. The listener receives null instead of the
                // point array.
                dependencies.listener.onQRCodeRead(result, null);
            }
        });
        reader.setBackCamera();

        reader.setQRDecodingEnabled(true);
        // Leaves the camera stopped after setup. onStart or onResume start it through startCamera.
        reader.stopCamera();

    }

    private void addScannerView() {
        dependencies.fragment.moduleContainerCallback.showHideBGViews(true);
        View childView = dependencies.fragment.getLayoutInflater().inflate(R.layout.view_scanner, null);

        // Widget properties stored for "QrScannerView" are applied to the inflated children before
        // the reader and button are looked up.
        Map<String, Map<String, String>> propertiesMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("QrScannerView");
        BaseMethods.assignWidgetProperties(((ViewGroup) childView), propertiesMap);
        reader = (QRCodeReaderView) childView.findViewById(R.id.qrdecoderview);
        // The close button is the ButtonWidget wrapped by the BaseWidgetView with id btnCross.
        // Tapping it reports a cancel.
        ButtonWidget radio = (ButtonWidget) ((BaseWidgetView) childView.findViewById(R.id.btnCross)).getWidgetView();
        radio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dependencies.callback.onCancel();
            }
        });

        // The scanner layout fills this view in both directions.
        childView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(childView);

    }

    public void startScanning() {
        requestCameraAccess();
    }

    /**
     * Only request code 0 is handled. The scanner is built only when there is exactly one result
     * and it is granted. An empty result array, as from an interrupted request, is treated as
     * refused and calls onCancel.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addScannerView();
                    configureReader();
                } else {
                    dependencies.callback.onCancel();
                }
            }
        }
    }

    /**
     * Each lifecycle method checks for null because the reader exists only after addScannerView
     * has run.
     */
    public void onPause() {
        if (reader != null) {
            reader.stopCamera();
        }
    }

    public void onStop() {
        if (reader != null) {
            reader.stopCamera();
        }
    }

    public void onResume() {
        if (reader != null) {
            reader.startCamera();
        }
    }

    public void onStart() {
        if (reader != null) {
            reader.startCamera();
        }
    }

    public void setScannerView(ScannerDependencies dependencies) {
        this.dependencies = dependencies;
    }
}
