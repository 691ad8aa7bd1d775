/*
 * Shows the postal contact address as HTML fetched from the public media-tile endpoint for tile
 * "4" inside a WebKitWidget found in the dynamic form. onCreate sets vc_id, onActivityCreated
 * builds the form and finds the widget, and onVCStateRestored starts the fetch. isDataFetched
 * becomes true on any successful response, which stops later fetches. After an error the flag
 * stays false, so the next restore tries again.
 */
package com.i2c.mcpcc.contactus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api.contactus.request.ContactUsApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.contactus.response.HtmlMediaTileContent;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.WebKitWidget;

import retrofit2.Call;

public class ContactUsPostalAddress extends DynamicFormFragment {
    private static final String TAG_WEB_VIEW = "2";
    private static final String mTileId = "4";
    private WebKitWidget mWebKitWv;
    private boolean isDataFetched = false;

    private void initializeViews() {
        BaseWidgetView baseWidgetView = dynamicFormLayout.findViewWithTag(TAG_WEB_VIEW);
        // Requires a widget tagged "2" in the form whose inner view is a WebKitWidget; a missing
        // tag causes a failure here.
        mWebKitWv = (WebKitWidget) baseWidgetView.getWidgetView();
    }

    public void getHtmlData() {
        Call<ServerResponse<HtmlMediaTileContent>> call = null;

        call = AppManager.getServiceManager().getService(ContactUsApi.class).
                fetchPublicMediaTileContent(mTileId);

        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<HtmlMediaTileContent>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<HtmlMediaTileContent> response) {
                hideProgressDialog();
                // Set even when the payload is empty, so a successful but empty response is not
                // fetched again.
                isDataFetched = true;
                if (response.getResponsePayload() != null && !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getMediaTileContent())) {
                    mWebKitWv.setHtml(response.getResponsePayload().getMediaTileContent());
                    // Here the after-load setting is applied on each successful load, after the
                    // HTML is set and before setView renders it.
                    mWebKitWv.setAfterLoadSetting(1);
                    mWebKitWv.setView();
                }
            }
        });
    }


    @Override
    protected String getVCID() {
        if (MCPAppManager.getMcpManager().getUser() != null) {
            return "SecureContactUsPostalAddress";
        } else {
            return ContactUsPostalAddress.class.getSimpleName();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        initializeViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onVCStateRestored() {
        // Navigation is updated on every restore, but the HTML is requested only until one fetch
        // has succeeded.
        moduleContainerCallback.updateParentNavigation(getActivity(), getVCID());
        if (!isDataFetched) {
            getHtmlData();
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_contact_us_postal_address;
    }
}
