/*
 * Lists the session's cards and asks the server for an enrollment address when the list's adapter
 * reports a card through VBVEnrollmentCallback. The fragment hands itself to the adapter as that
 * callback, so callback leads to getCardEnrolled. A usable reply puts the address into the module
 * container's data under "url" and the three redirect addresses into the cache manager's widget
 * data. The container then jumps to VBVEnrollmentWebView, which reads "url". The adapter is built
 * in onActivityCreated and rebuilt each time setMenuVisibility(true) reads the card list after the
 * view exists.
 */
package com.i2c.mcpcc.vbvEnrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vbv.api.VbvEnrollmentApi;
import com.i2c.mcpcc.vbvEnrollment.adabters.VBVEnrollmentAdapter;
import com.i2c.mcpcc.vbvEnrollment.responses.VBVEnrollUrl;
import com.i2c.mcpcc.vbvEnrollment.responses.VBVEnrollmentCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class VBVEnrollment extends MCPBaseFragment implements VBVEnrollmentCallback {

    RecyclerView vbvEnrollmentView;
    List<CardDao> allCardsList;

    /**
     * Each call makes a fresh layout manager and adapter over whatever allCardsList holds at that
     * moment. The fragment is passed both as the first argument and as the VBVEnrollmentCallback,
     * so a card picked in the adapter comes back through callback.
     */
    private void initVBVRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        vbvEnrollmentView.setLayoutManager(layoutManager);
        VBVEnrollmentAdapter myOrdersAdapter = new VBVEnrollmentAdapter(this, allCardsList, this, baseModuleCallBack);
        vbvEnrollmentView.setAdapter(myOrdersAdapter);

    }

    @Override
    public void callback(String cardNumber) {
        // Passes the adapter's value straight on as the card reference for the request.
        getCardEnrolled(cardNumber);
    }

    public void getCardEnrolled(String cardNumber) {
        // The request carries one parameter, "cardReferenceNo", set to the value the adapter
        // handed in.
        ConcurrentMap<String, String> inputParams = new ConcurrentHashMap<>();
        inputParams.put("cardReferenceNo", cardNumber);
        // The dialog opens before the request is queued, and onError and onSuccess each close it
        // first, so neither outcome leaves it open.
        showProgressDialog();
        AppManager.getServiceManager().getService(VbvEnrollmentApi.class).prepareEnrollmentUrl(inputParams)
                .enqueue(new RetrofitCallback<ServerResponse<VBVEnrollUrl>>(activity) {
                    @Override
                    protected void onError(ResponseCodes failure) {
                        hideProgressDialog();
                        super.onError(failure);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<VBVEnrollUrl> response) {
                        hideProgressDialog();
                        // The screen only moves on when there is a payload with a non-empty url. A
                        // missing payload or an empty url closes the dialog and keeps the user on
                        // the list with nothing else done.
                        if (response.getResponsePayload() != null && !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getUrl())) {
                            // VBVEnrollmentWebView.setUI reads this key and may split it at "?"
                            // into an address and POST parameters.
                            moduleContainerCallback.addData("url", response.getResponsePayload().getUrl());
                            // The three redirects are stored without a check, so a null getter
                            // value is passed on as it is.
                            AppManager.getCacheManager().addWidgetData("Success", response.getResponsePayload().getSuccessRedirect());
                            AppManager.getCacheManager().addWidgetData("Failure", response.getResponsePayload().getFailureRedirect());
                            AppManager.getCacheManager().addWidgetData("Cancel", response.getResponsePayload().getCancelRedirect());
                            // The jump comes last so that the web view finds "url" and the
                            // redirects already stored.
                            moduleContainerCallback.jumpTo(VBVEnrollmentWebView.class.getSimpleName());
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vbvEnrollmentView = contentView.findViewById(R.id.vbvEnrollmentRecycleView);
        initVBVRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, the same order every fragment here keeps.
        vc_id = VBVEnrollment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onActivityCreated looks up the list view inside this contentView, so it must be inflated
        // first.
        contentView = inflater.inflate(R.layout.fragment_vbv_enrollment, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The card list is read again each time this screen becomes visible.
            // Once the view exists, the adapter is rebuilt with the list read here.
            allCardsList = SessionCacheManager.getInstance().getCardList();
            if (vbvEnrollmentView != null) {
                initVBVRecyclerView();
            }
        }
    }
}
