/*
 * Shows a screen that points the user to an external app. It checks whether that app is installed
 * and stores a title and message to match as widget shared data. It then builds the form and
 * labels its button to either launch the app or open its store page. initView runs 100 ms after
 * every onResume, so the state is rebuilt when the user returns, for example after installing the
 * app.
 */
package com.i2c.mcpcc.checkdeposit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

/**
 * The Remote deposit capture.
 */
public class RemoteDepositCapture extends DynamicFormFragment {
    private static final String TAG = RemoteDepositCapture.class.getSimpleName();
    /**
     * Package name that is checked for, launched, and used to decide which texts are shown.
     */
    private static final String packageName = "com.chexar.ingo.android";
    /**
     * App property key whose value replaces the $AppName$ placeholder in message 11976.
     */
    private static final String APP_NAME = "app_name";
    private boolean isAppInstalled;
    /**
     * View tag used to find the button widget inside the built form.
     */
    private static final String INGO_BUTTON_TAG = "5";


    private void initView() {

        // initView runs on every resume, so earlier form views are removed before the rebuild.
        if (null != dynamicFormLayout) {
            dynamicFormLayout.removeAllViews();
        }
        Map<String, String> properties = CacheManager.getInstance().getAppProperties();

        isAppInstalled = appInstalledOrNot(packageName);
        if (isAppInstalled) {
            // If message 11976 reads "Open $AppName$" and the app_name property is "Bank", the
            // stored title becomes "Open Bank". The message entry is set to empty in this case.
            String modifiedMsg = BaseMethods.getMessages(activity, "11976").replace("$AppName$", properties.get(APP_NAME));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.REMOTE_DEPOSIT_CAPTURE_TITLE.getValue(), modifiedMsg);
            baseModuleCallBack.addWidgetSharedData(WidgetSource.REMOTE_DEPOSIT_CAPTURE_MSG.getValue(), "");
        } else {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.REMOTE_DEPOSIT_CAPTURE_TITLE.getValue(), BaseMethods.getMessages(activity, "11972"));
            baseModuleCallBack.addWidgetSharedData(WidgetSource.REMOTE_DEPOSIT_CAPTURE_MSG.getValue(), BaseMethods.getMessages(activity, "11974"));
        }
        // Both shared-data entries are set before this call. dynamicFormLayout is only searched
        // for the button after it.
        setManualDataFL(R.id.vw_ingo_deposit);

        ButtonWidget ingoBtn = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(INGO_BUTTON_TAG)).getWidgetView();
        if (ingoBtn != null) {
            // Uses the install state computed at the start of this initView run, the same one the
            // click listener reads.
            if (isAppInstalled) {
                ingoBtn.setText(BaseMethods.getMessages(activity, "11977"));
            } else {
                ingoBtn.setText(BaseMethods.getMessages(activity, "11975"));
            }
            ingoBtn.setTouchListener(ingoBtnClickListener);
        }
    }

    /**
     * Reads isAppInstalled at click time. Without the app it opens the store page with an
     * ACTION_VIEW intent, and an ActivityNotFoundException from that is caught.
     */
    private final IWidgetTouchListener ingoBtnClickListener = view -> {
        if (isAppInstalled) {
            openIngoApp();
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.chexar.ingo.android")));
            } catch (android.content.ActivityNotFoundException anfe) {
                anfe.toString();
            }
        }
    };

    private void openIngoApp() {
        // getLaunchIntentForPackage returns null when the package has no launch intent, and then
        // nothing is started.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);//null pointer check in case package name was not found
            startActivity(launchIntent);
        }
    }

    /**
     * The argument is a package name. getPackageInfo throws NameNotFoundException when that
     * package is not found, which gives false, and any other outcome gives true.
     */
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }


    @Override
    protected String getVCID() {
        // Returns the id assigned in onCreate.
        return vc_id;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_remote_deposit_capture;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(getViewResId(), container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already has this screen's name while it
        // creates.
        vc_id = RemoteDepositCapture.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler is created on the main thread, so initView runs there 100 ms after resume
        // rather than inside onResume itself.
        new Handler().postDelayed(this::initView, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
