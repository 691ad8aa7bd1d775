/*
 * Loads the payment methods and document types for a task and binds them to the screen.
 * fetchDeliveryOptions shows the progress dialog and enqueues the fetch-list request. On success
 * it passes a non-null payload to bindFetchListResponse, then hides the dialog. On error the base
 * callback handles the response code before the dialog is hidden. Binding lays out the payment
 * methods as a two-column grid in the recycler view and stores the document types in the cache as
 * a selector data set.
 */
package com.i2c.mcpcc.allcashout.servicemodel;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.allcashout.adapters.AllCashoutDeliveryAdapter;
import com.i2c.mcpcc.allcashout.api.AllCashoutApi;
import com.i2c.mcpcc.allcashout.model.DocumentTypeDetails;
import com.i2c.mcpcc.allcashout.model.FetchListResponse;
import com.i2c.mcpcc.allcashout.model.PaymentMethodDetails;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FetchListServiceModel {

    private void bindFetchListResponse(FetchListResponse fetchListResponse,
                                       RecyclerView deliveryRecyclerView, MCPBaseFragment fragment) {
        // A null or empty payment list leaves the recycler view as it was, with no new layout
        // manager or adapter.
        if (fetchListResponse.getPaymentMethod() != null && fetchListResponse.getPaymentMethod().size() > 0) {
            List<PaymentMethodDetails> paymetDetails = fetchListResponse.getPaymentMethod();
            // Two columns, and vertical scrolling is turned off, so the grid never scrolls by
            // itself.
            deliveryRecyclerView.setLayoutManager(new GridLayoutManager(fragment.activity, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // This call waits for the database result and blocks the calling thread until the view
            // properties are loaded, so it runs on a worker thread and the adapter is set on the
            // main thread.
            new Thread(() -> {
                Map<String, Map<String, String>> vcMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AllCashoutDeliveryOptionsView");
                // post runs the lambda on the view's UI thread, where the adapter must be
                // attached.
                deliveryRecyclerView.post(() -> {
                    AllCashoutDeliveryAdapter adapter = new AllCashoutDeliveryAdapter(fragment, paymetDetails, vcMap);
                    deliveryRecyclerView.setAdapter(adapter);
                });
            }).start();
        }

        // Document type dropdown
        if (fetchListResponse.getDocumentType() != null && fetchListResponse.getDocumentType().size() > 0) {
            // Null entries and entries without an id or name are dropped; three types where one
            // has an empty name give a list of two.
            List<KeyValuePair> kvList = new ArrayList<>();
            for (DocumentTypeDetails docType : fetchListResponse.getDocumentType()) {
                if (docType != null && !BaseMethods.isNullOrEmptyString(docType.getDocumentTypeId()) &&
                        !BaseMethods.isNullOrEmptyString(docType.getDocumentTypeName())) {
                    KeyValuePair kv = new KeyValuePair();
                    kv.setKey(docType.getDocumentTypeId());
                    kv.setValue(docType.getDocumentTypeName());
                    kvList.add(kv);
                }
            }
            // Stored under the key "documentListData"; when the document list is null or empty,
            // nothing is written under that key.
            AppManager.getCacheManager().addSelectorDataSets("documentListData", kvList);
        }
    }

    public void fetchDeliveryOptions(String taskId, RecyclerView deliveryRecyclerView, MCPBaseFragment fragment) {
        // Both onSuccess and onError hide this dialog, so it closes when the call finishes either
        // way.
        fragment.showProgressDialog();
        AllCashoutApi api = AppManager.getServiceManager().getService(AllCashoutApi.class);
        api.fetchList(taskId).enqueue(new RetrofitCallback<ServerResponse<FetchListResponse>>(fragment.activity) {
            @Override
            protected void onSuccess(ServerResponse<FetchListResponse> serverResponse) {
                FetchListResponse fetchListResponse = serverResponse.getResponsePayload();
                // A null payload skips binding but still reaches hideProgressDialog below.
                if (fetchListResponse != null) {
                    bindFetchListResponse(fetchListResponse, deliveryRecyclerView, fragment);
                }
                fragment.hideProgressDialog();
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                fragment.hideProgressDialog();
            }
        });
    }
}
