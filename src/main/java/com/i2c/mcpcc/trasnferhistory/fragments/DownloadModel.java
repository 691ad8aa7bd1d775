/*
 * Fetches a cheque deposit attachment for a transfer and shows it as a view-only image dialog over
 * a fragment. A caller builds the request map with buildRequestParams and passes it, with the file
 * id, to downloadAttachment. downloadAttachment first looks in SessionCacheManager by that id and
 * calls TransferHistoryService only on a miss. A successful fetch is cached under the same id
 * before it is shown, so later requests for that id open without a network call. The class keeps
 * no state of its own; the session cache is the shared state.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.model.AttachmentResponseData;
import com.i2c.mcpcc.model.Chequedepositattachmentdata;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.transfers.service.TransferHistoryService;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class DownloadModel {


    private void showAttachmentImage(Chequedepositattachmentdata attachmentData, MCPBaseFragment fragment){

        // The image name is put into the widget cache before the byte check, so it is stored even
        // when no image is shown.
        CacheManager.getInstance().addWidgetData("$image_name$", attachmentData.getValue());

        ImageSelector imageSelector = new ImageSelector();
        final byte[] imageData = attachmentData.getFileDta();

        // With no file bytes the method returns without opening any dialog.
        if(imageData != null)
        {

            imageSelector.setBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));

            ImageSelector.ImageSelectorConfiguration configuration = new ImageSelector.ImageSelectorConfiguration();

            configuration.setDeleteMode(false);
            configuration.setAllowAction(false);
            configuration.setViewMode(ImageSelector.ViewMode.ViewOnly);

            imageSelector.setCallBack(new ImageSelector.ImageSelectorCallback()
            {
                @Override
                public void onImageAttached(Bitmap file, Bitmap bitmap, String tag)
                {

                }

                @Override
                public void onDocFileAttached(Uri file, String tag)
                {

                }

                @Override
                public void onDeleteImage(final Bitmap bitmap, Object... objectsToDeleteImage) {

                }
            }, () -> {
                // The host activity must be a BaseActivity; dismissing the selector is forwarded
                // to its onDialogDismissed.
                BaseActivity activity = (BaseActivity) fragment.getActivity();
                activity.onDialogDismissed();
            }, configuration);

            ((BaseActivity) fragment.getActivity()).showBottomBlurredDialog(fragment.getChildFragmentManager(), imageSelector);
        }
    }

    public void downloadAttachment(MCPBaseFragment fragment , String binaryFileId,Map<String,String> requestParams) {
        // A null id does nothing: no cache lookup, no request and no progress dialog.
        if(binaryFileId!=null) {
            // Reuse a previously downloaded attachment from the session cache when available
            Chequedepositattachmentdata chequedepositattachmentdata = SessionCacheManager.getInstance().getCheckFile(binaryFileId);
            if(chequedepositattachmentdata!=null){
                showAttachmentImage(chequedepositattachmentdata,fragment);
            }else {
                // requestParams is sent as given and is not checked against binaryFileId, yet the
                // result is cached under binaryFileId, so the two must refer to the same file.
                Call<ServerResponse<AttachmentResponseData>> serverCall = MCPAppManager.getServiceManager().getService(TransferHistoryService.class).fetchChequeDepositAttachmentData(requestParams);
                Activity activity = fragment.activity;
                fragment.showProgressDialog();
                serverCall.enqueue(new RetrofitCallback<ServerResponse<AttachmentResponseData>>(activity) {
                    @Override
                    protected void onError(ResponseCodes errorCodes) {
                        super.onError(errorCodes);
                        fragment.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<AttachmentResponseData> serverResponse) {
                        fragment.hideProgressDialog();
                        // A reply without a payload, attachment or file bytes hides the progress
                        // dialog but is neither cached nor shown.
                        if (serverResponse.getResponsePayload() != null && serverResponse.getResponsePayload().getChequeDepositAttachmentData() != null && serverResponse.getResponsePayload().getChequeDepositAttachmentData().getFileDta() != null) {
                            SessionCacheManager.getInstance().putCheckFile(binaryFileId,serverResponse.getResponsePayload().getChequeDepositAttachmentData());
                            showAttachmentImage(serverResponse.getResponsePayload().getChequeDepositAttachmentData(),fragment);
                        }

                    }

                });
            }
        }


    }

    public Map<String,String> buildRequestParams (String chequeImageBinaryFileId,String cardReferenceNo,TransferDAO transferDAO ){

        // ConcurrentHashMap rejects null values, so cardReferenceNo and the transfer's id must not
        // be null or put throws NullPointerException.
        Map<String,String> requestParams = new ConcurrentHashMap<String,String>();

        if(chequeImageBinaryFileId!=null){
            requestParams.put("recurringTrnsfrReqBean.chequeImageBinaryFileId",chequeImageBinaryFileId);
        }
        requestParams.put("recurringTrnsfrReqBean.cardReferenceNo",cardReferenceNo);

        // A null transferDAO sends an empty transferId; for example buildRequestParams("F1", "C9",
        // null) yields the file id F1, card reference C9 and an empty transferId, while a null
        // file id drops that key entirely.
        requestParams.put("recurringTrnsfrReqBean.transferId",transferDAO!=null?transferDAO.getTransferId():"");
        return requestParams;
    }

}
