/*
 * Shows phone contact details as HTML fetched from the public media-tile endpoint for tile "3"
 * inside a WebKitWidget taken from the dynamic form. onCreate sets vc_id, and onActivityCreated
 * builds the form and finds the widget. Loading happens in onVCStateRestored, which keeps
 * requesting the tile until a successful response sets isDataFetched. A network error leaves the
 * flag false, so the next restore retries.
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

public class ContactUsPhoneNumber extends DynamicFormFragment {
    private static final String TAG_WEB_VIEW = "2";
    private static final String mTileId = "3";
    private boolean isDataFetched = false;
    private WebKitWidget mWebKitWv;

    private void initializeViews() {
        // The form must contain a widget tagged "2" whose inner view is a WebKitWidget; otherwise
        // this lookup and cast fail.
        mWebKitWv = (WebKitWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_WEB_VIEW)).getWidgetView();

        // The after-load setting is applied once, before any HTML arrives, and it stays in place
        // for every later load.
        mWebKitWv.setAfterLoadSetting(1);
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
                // The flag is set on any success, even when the content is empty, so an empty tile
                // is not requested again.
                isDataFetched = true;
                // The HTML is rendered only when a non-empty payload is present; otherwise the web
                // view is left unchanged.
                if (response.getResponsePayload() != null && !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getMediaTileContent())) {
                    mWebKitWv.setHtml(response.getResponsePayload().getMediaTileContent());
                    mWebKitWv.setView();
                }
            }
        });
    }

    @Override
    protected String getVCID() {
        if (MCPAppManager.getMcpManager().getUser() != null) {
            return "SecureContactUsPhoneNumber";
        } else {
            return ContactUsPhoneNumber.class.getSimpleName();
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
        moduleContainerCallback.updateParentNavigation(getActivity(), getVCID());
        // A restore after a successful fetch only updates navigation and scrolls the web view to
        // the top.
        if (!isDataFetched) {
            getHtmlData();
        }
        if (mWebKitWv != null) {
            mWebKitWv.scrollToTop();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_contact_us_phone_number;
    }
}
