/*
 * Opens the enrollment address saved by VBVEnrollment in a WebKitWidget and turns the page's
 * results into navigation. Each time the fragment becomes visible, setUI registers this fragment
 * as the callback on both the widget and a WebBridgeInterface. It then splits the stored "url"
 * into an address and a parameter string and posts them. onBackResult and on3DSecureSuccess send
 * the user back to the card list or on to VBVEnrollmentSuccess.
 */
package com.i2c.mcpcc.vbvEnrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.WebWidgetCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WebBridgeInterface;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

import java.util.Map;

public class VBVEnrollmentWebView extends MCPBaseFragment implements WebWidgetCallback {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBackResult() {
        // The jump is posted to the UI thread, so the callback may arrive on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moduleContainerCallback.jumpTo(VBVEnrollment.class.getSimpleName());
            }
        });
    }

    @Override
    public void on3DSecureSuccess(Map<String, String> map, boolean isSuccess) {
        // A successful result leads to the success screen; a failed one back to the card list, as
        // the failure and cancel addresses do. map is not read.
        activity.runOnUiThread(() -> {
            moduleContainerCallback.jumpTo((isSuccess ? VBVEnrollmentSuccess.class : VBVEnrollment.class).getSimpleName());
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = VBVEnrollmentWebView.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_vbv_enrollment_web_view, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            setUI();
        }
    }

    private void setUI() {

        BaseWidgetView wvTerms    = contentView.findViewById(R.id.wvTerms);
        // The view with id wvTerms must wrap a WebKitWidget, or this cast fails.
        WebKitWidget   termsView  = (WebKitWidget) wvTerms.getWidgetView();
        termsView.setCallBack(this);
        // The bridge reports to this same fragment, so results from the page script and from the
        // widget both reach onBackResult and on3DSecureSuccess.
        WebBridgeInterface bridge = new WebBridgeInterface(activity);
        bridge.setCallBack(this);
        termsView.setWebInterface(bridge);

        String redirectUrl = moduleContainerCallback.getData("url");
        // When "url" is null or empty, nothing is loaded and the widget keeps whatever it showed
        // before.
        if(!BaseMethods.isNullOrEmptyString(redirectUrl)) {
            // split breaks at every "?". For "host/path?a=1&b=2" it yields "host/path" and
            // "a=1&b=2", and any text after a further "?" is dropped.
            String[] redirectUrlWithPostParams = redirectUrl.split("\\?");
            // "url" is overwritten with the bare address, so a second visit finds no "?" and posts
            // the stored address and parameters again.
            if (redirectUrlWithPostParams.length > 1) {
                moduleContainerCallback.addData("url", redirectUrlWithPostParams[0]);
                moduleContainerCallback.addData("parameters", redirectUrlWithPostParams[1]);
            }

            // Both values are read back from the container, not from the array, so the same call
            // serves the first visit and later ones.
            termsView.postData(moduleContainerCallback.getData("url"), moduleContainerCallback.getData("parameters"));
            termsView.setView();
        }
    }
}
