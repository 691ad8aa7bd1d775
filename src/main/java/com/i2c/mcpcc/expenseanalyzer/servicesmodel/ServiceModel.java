/*
 * Runs the receipt, split, unsplit and chart-export flows of an expense analyzer screen, and the
 * server calls behind them. Public entry points open a dialog, picker or bottom sheet for a
 * fragment. User actions there start Retrofit calls through ExpenseAnalyzerApi, each bracketed by
 * the fragment's progress dialog. Receipt, unsplit and upload responses then open an info dialog
 * whose button hands the payload, the configuration's count and a matching ExpenseAction to the
 * configuration's category through splitSuccessCallback. Fetched receipts are kept in the session
 * cache by receipt id so a second view skips the network, and bitmaps are written to the
 * activity's cache directory before being sent as multipart file parts.
 */
package com.i2c.mcpcc.expenseanalyzer.servicesmodel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.expenseanalyzer.dialog.SplitTransactionDialog;
import com.i2c.mcpcc.expenseanalyzer.fragments.export_chart.ExpenseAnalysisExport;
import com.i2c.mcpcc.expenseanalyzer.models.CardSplitState;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransaction;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransactionResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseAction;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseSplit;
import com.i2c.mcpcc.expenseanalyzer.models.ExportChartDataResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ReceiptResponse;
import com.i2c.mcpcc.expenseanalyzer.models.TransReceipt;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.expenseanalyzer.network.ExpenseAnalyzerApi;
import com.i2c.mcpcc.transactions.listeners.DataSelectionListener2;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no per-call state; each flow receives its fragment, transaction and CardSplitState as
 * arguments, and anonymous callbacks capture them until the dialog or request finishes.
 */
public class ServiceModel {

    /**
     * One export sheet is reused by every showFilterDialog call on this model, so each call
     * overwrites its filter callback and blurred listener instead of adding to them.
     */
    private final ExpenseAnalysisExport analysisExport = new ExpenseAnalysisExport();

    /**
     * Asks the user to confirm removing the receipt currently shown in selector. Nothing is shown
     * when the activity is null, finishing or destroyed, because a dialog cannot be attached to it
     * then.
     */
    private void showDeleteImgConfirmation(MCPBaseFragment fragment, CategoryTransaction transaction, ImageSelector selector, CardSplitState configuration){
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "DeleteImgConfirmationDialog", fragment);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(new DialogCallback() {
                @Override
                public void onButtonClick(String tag, String buttonId) {
                    // The constant is compared first so a null tag is simply false. Only tag "5"
                    // acts: the image viewer is closed before the delete request starts, and any
                    // other tag does nothing here.
                    if ("5".equals(tag)){
                        selector.dismiss();
                        if (transaction != null){
                            deleteTransReceipt(fragment, transaction, configuration);
                        }
                    }
                }
                @Override
                public void onTextChange(String textFromCb) {
                }
            });
        }
    }

    /**
     * Removes the transaction's first receipt on the server, sending the receipt id and the
     * transaction id as trace audit number as form fields. The receipt list must hold at least one
     * entry, or get(0) throws before any request is made. On success the payload goes to
     * showDeleteImgSuccess; on error super.onError runs first and only the progress dialog is
     * closed here.
     */
    private void deleteTransReceipt(MCPBaseFragment fragment, CategoryTransaction transaction, CardSplitState configuration){
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("requestBean.transReceiptId", String.valueOf(transaction.getListTransReceipt().get(0).getTransReceiptId()));
        map.put("requestBean.traceAuditNo", transaction.getTransId());
        Call<ServerResponse<CategoryTransactionResponse>> serverCall = MCPAppManager.getServiceManager()
                .getService(ExpenseAnalyzerApi.class)
                .removeReceiptImage(map);
        // Progress is shown before enqueue so it covers the whole request, and both callback paths
        // hide it again.
        fragment.showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<CategoryTransactionResponse>>(fragment.activity) {
            @Override
            protected void onError(ResponseCodes failureError) {
                super.onError(failureError);
                fragment.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<CategoryTransactionResponse> data) {
                fragment.hideProgressDialog();
                showDeleteImgSuccess(fragment, data.getResponsePayload(), configuration);
            }
        });
    }

    /**
     * Turns a bitmap into a multipart file part: JPEG at quality 80, written to a cache file named
     * after paramName, then sent as form field "requestBean." plus paramName. For example,
     * "transReceiptFile" becomes file transReceiptFile.jpeg under field
     * requestBean.transReceiptFile. A null bitmap returns null and no file is written.
     */
    private MultipartBody.Part createJpegPart(MCPBaseFragment fragment, Bitmap bitmap, String paramName){
        if (bitmap == null){
            return null;
        }
        // The file name depends only on paramName, so each call with the same name replaces the
        // previous file's contents.
        File file = new File(fragment.activity.getCacheDir(), paramName + ".jpeg");
        try {
            // createNewFile returns false when the file already exists; that is harmless, because
            // the FileOutputStream below creates or truncates the file in either case.
            file.createNewFile();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The image is compressed into memory first, so the file is written in one call from the
        // finished byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] bitmapData = bos.toByteArray();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("image/jpeg"));
        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("requestBean." + paramName, file.getName(), requestFile);
    }

    /**
     * Same steps as createJpegPart, but the bitmap is encoded as PNG and the part is typed
     * image/png. PNG is lossless, so Android ignores the quality value 80. For example,
     * "graphInfoImage" gives file graphInfoImage.png under field requestBean.graphInfoImage.
     */
    private MultipartBody.Part createPngPart(MCPBaseFragment fragment, Bitmap bitmap, String paramName){
        if (bitmap == null){
            return null;
        }
        File file = new File(fragment.activity.getCacheDir(), paramName + ".png");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
        byte[] bitmapData = bos.toByteArray();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("image/png"));
        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("requestBean." + paramName, file.getName(), requestFile);
    }

    /**
     * Confirms a removed receipt. It is guarded by the same activity check as the other
     * GenericInfoDialog flows that use setClickCallBack.
     */
    private void showDeleteImgSuccess(MCPBaseFragment fragment, CategoryTransactionResponse response, CardSplitState configuration){
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "DeleteImgSuccessDialog", fragment);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(new DialogCallback() {
                @Override
                public void onButtonClick(String tag, String buttonId) {
                    // No tag check here: any button click forwards the response with
                    // ExpenseAction.RmoveImage and the configuration's current count.
                    configuration.getCategory().splitSuccessCallback(response,
                            configuration.getCount(), ExpenseAction.RmoveImage);
                }
                @Override
                public void onTextChange(String textFromCb) {
                }
            });
        }
    }

    /**
     * Shows a stored receipt in a bottom-sheet viewer opened in delete mode. The receipt's value
     * is placed in the widget cache under "$image_name$" before the viewer is built. Nothing opens
     * when the file data is null. Bytes that BitmapFactory cannot decode give a null bitmap, which
     * is still passed to the viewer.
     */
    private void showReceiptImage(TransReceipt rec, MCPBaseFragment fragment, CategoryTransaction transaction, CardSplitState configuration){
        CacheManager.getInstance().addWidgetData("$image_name$", rec.getValue());
        ImageSelector selector = new ImageSelector();
        byte[] imgData = rec.getFileDta();
        if (imgData != null) {
            selector.setBitmap(BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
            ImageSelector.ImageSelectorConfiguration imgConf = new ImageSelector.ImageSelectorConfiguration();
            imgConf.setDeleteMode(true);
            // Only the delete hook does anything: it opens the confirmation, which receives this
            // same selector so it can close the viewer. The attach hooks are left empty because
            // this viewer only displays.
            selector.setCallBack(new ImageSelector.ImageSelectorCallback() {
                @Override
                public void onImageAttached(Bitmap bitmap, Bitmap originalBitmap, String path) {
                }
                @Override
                public void onDocFileAttached(Uri docFileUri, String path) {
                }
                @Override
                public void onDeleteImage(Bitmap bitmap, Object... params) {
                    showDeleteImgConfirmation(fragment, transaction, selector, configuration);
                }
            }, new DialogListener() {
                // Closing the viewer is reported to the hosting activity so it can react to the
                // dismissed dialog.
                @Override
                public void onDialogDismissed() {
                    ((BaseActivity) fragment.getActivity()).onDialogDismissed();
                }
            }, imgConf);
            ((BaseActivity) fragment.getActivity()).showBottomBlurredDialog(fragment.getChildFragmentManager(), selector);
        }
    }

    /**
     * Confirms an uploaded receipt; any button click forwards the response with
     * ExpenseAction.UplaodImage.
     */
    private void showUploadImgSuccess(MCPBaseFragment fragment, CategoryTransactionResponse response, CardSplitState configuration){
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "UploadImgSuccessDialog", fragment);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            dialog.setClickCallBack(new DialogCallback() {
                @Override
                public void onButtonClick(String tag, String buttonId) {
                    configuration.getCategory().splitSuccessCallback(response,
                            configuration.getCount(), ExpenseAction.UplaodImage);
                }
                @Override
                public void onTextChange(String textFromCb) {
                }
            });
        }
    }

    /**
     * Confirms that every split of a transaction was undone. Unlike the delete and upload
     * confirmations, the callback goes through the constructor and the activity state is not
     * checked before showing. Clicks with a null tag are ignored.
     */
    private void showUnsplitTransSuccess(MCPBaseFragment fragment, CategoryTransactionResponse response, CardSplitState configuration){
        Activity activity = fragment.activity;
        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "UnsplitTransSuccessDialog", fragment, new DialogCallback() {
            @Override
            public void onButtonClick(String tag, String buttonId) {
                if (tag == null) {
                    return;
                }
                configuration.getCategory().splitSuccessCallback(response,
                        configuration.getCount(), ExpenseAction.UnsplitAll);
            }
            @Override
            public void onTextChange(String textFromCb) {
            }
        });
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
    }

    /**
     * Confirms that one split was undone; non-null tags forward the response with
     * ExpenseAction.Unsplit.
     */
    private void showUnsplitSuccess(MCPBaseFragment fragment, CategoryTransactionResponse response, CardSplitState configuration){
        Activity activity = fragment.activity;
        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "UnsplitSuccessDialog", fragment, new DialogCallback() {
            @Override
            public void onButtonClick(String tag, String buttonId) {
                if (tag == null) {
                    return;
                }
                configuration.getCategory().splitSuccessCallback(response,
                        configuration.getCount(), ExpenseAction.Unsplit);
            }
            @Override
            public void onTextChange(String textFromCb) {
            }
        });
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
    }

    /**
     * Shows the transaction's first receipt. It is taken from the session cache when that receipt
     * id is there; otherwise it is fetched first. An empty receipt list makes get(0) throw, and a
     * null first entry does nothing.
     */
    public void loadReceipt(MCPBaseFragment fragment, CategoryTransaction transaction, CardSplitState configuration){
        if (transaction.getListTransReceipt().get(0) != null) {
            TransReceipt rec = SessionCacheManager.getInstance().getReceipt(transaction.getListTransReceipt().get(0).getTransReceiptId());

            if (rec != null){
                showReceiptImage(rec, fragment,transaction, configuration);
            }else {
                Map<String, String> map = new ConcurrentHashMap<>();
                // The id is kept in a local variable so the success callback caches the receipt
                // under the same key this method looks it up by.
                int id = transaction.getListTransReceipt().get(0).getTransReceiptId();
                map.put("requestBean.transReceiptId", String.valueOf(id));
                map.put("requestBean.traceAuditNo", transaction.getTransId());
                Call<ServerResponse<ReceiptResponse>> serverCall = MCPAppManager.getServiceManager()
                        .getService(ExpenseAnalyzerApi.class)
                        .fetchReceiptImage(map);
                Activity activity = fragment.activity;
                fragment.showProgressDialog();
                serverCall.enqueue(new RetrofitCallback<ServerResponse<ReceiptResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes failureError) {
                        super.onError(failureError);
                        fragment.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<ReceiptResponse> data) {
                        fragment.hideProgressDialog();
                        // The receipt is cached and shown only when the payload, its file and the
                        // file's bytes are all present. An incomplete response shows nothing and
                        // caches nothing, so the next call fetches again.
                        if (data.getResponsePayload() != null && data.getResponsePayload().getTransReceiptFile() != null
                                && data.getResponsePayload().getTransReceiptFile().getFileDta() != null){
                            SessionCacheManager.getInstance().putReceipt(id, data.getResponsePayload().getTransReceiptFile());
                            showReceiptImage(data.getResponsePayload().getTransReceiptFile(), fragment,transaction, configuration);
                        }
                    }
                });
            }

        }
    }

    /**
     * Opens the chart export and filter sheet. It returns without effect when the listener or
     * fragment is null or totalBars is null or empty. totalBars is stored in the widget cache
     * under "totalBars" before the sheet is shown. The fragment must be an MCPBaseFragment, or the
     * cast fails.
     */
    public void showFilterDialog(DataSelectionListener2 listener, BaseFragment fragment, String totalBars){
        if (listener == null || fragment == null || BaseMethods.isNullOrEmptyString(totalBars)){
            return;
        }
        CacheManager.getInstance().addWidgetData("totalBars", totalBars);
        analysisExport.setFilterCallback(listener);
        analysisExport.setBlurredListener(fragment);
        ((MCPBaseFragment)fragment).showBottomDialogWithBlurredBackground(fragment.getChildFragmentManager(), analysisExport);
    }

    /**
     * Opens the split editor. Create-split mode is on only when the configuration's action is
     * ExpenseAction.Split; every other action opens it with that flag off.
     */
    public void showSplitDialog(MCPBaseFragment fragment, CardSplitState configuration){
        SplitTransactionDialog dialog = new SplitTransactionDialog();
        dialog.setCallback(configuration, fragment, fragment);
        dialog.setCreateSplit(configuration.getAction() == ExpenseAction.Split);
        fragment.showBottomDialogWithBlurredBackground(fragment.getChildFragmentManager(), dialog);
    }

    /**
     * Asks the user to confirm undoing all splits of the transaction. The shown amount is the
     * currency symbol joined to the total split amount as text, so symbol "$" with amount 25.5 is
     * stored as "$25.5" under "$TotalSplittedAmount$".
     */
    public void showUnsplitTransConfirmation(MCPBaseFragment fragment, CategoryTransaction transaction, CardSplitState configuration){
        Activity activity = fragment.activity;
        CacheManager.getInstance().addWidgetData("$TotalSplittedAmount$", configuration.getCard().getCurrencySymbol() + transaction.getTotalSplitsAmount());

        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "UnsplitTransConfirmationDialog", fragment, new DialogCallback() {
            @Override
            public void onButtonClick(String tag, String buttonId) {
                if (tag == null) {
                    return;
                }
                // Only tag "6", matched without regard to case, sends the unsplit-all request with
                // the configuration's source id and the transaction id. Other tags do nothing.
                if ("6".equalsIgnoreCase(tag)) {
                    Call<ServerResponse<CategoryTransactionResponse>> serverCall = AppManager.getServiceManager()
                            .getService(ExpenseAnalyzerApi.class).unsplitAllTransactions(configuration.getSourceId(), transaction.getTransId());
                    fragment.showProgressDialog();
                    serverCall.enqueue(new RetrofitCallback<ServerResponse<CategoryTransactionResponse>>(activity) {
                        @Override
                        protected void onError(ResponseCodes failureError) {
                            super.onError(failureError);
                            fragment.hideProgressDialog();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<CategoryTransactionResponse> data) {
                            // The success dialog is opened before the progress dialog is hidden,
                            // and the payload is passed on as received.
                            showUnsplitTransSuccess(fragment, data.getResponsePayload(), configuration);
                            fragment.hideProgressDialog();
                        }
                    });
                }
            }
            @Override
            public void onTextChange(String textFromCb) {
            }
        });
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
    }

    /**
     * Asks the user to confirm undoing one split. The amount shown comes from that split and is
     * stored under "$SplitAmount$" with the card's currency symbol in front.
     */
    public void showUnsplitConfirmation(MCPBaseFragment fragment, CategoryTransaction transaction, ExpenseSplit expenseSplit, CardSplitState configuration){
        Activity activity = fragment.activity;
        CacheManager.getInstance().addWidgetData("$SplitAmount$", configuration.getCard().getCurrencySymbol() + expenseSplit.getSplitAmount());

        GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, "UnsplitConfirmationDialog", fragment, new DialogCallback() {
            @Override
            public void onButtonClick(String tag, String buttonId) {
                if (tag == null) {
                    return;
                }
                if ("6".equalsIgnoreCase(tag)) {
                    // When the split id is null or empty, that raw value is sent as the parent id
                    // unchanged.
                    String pTransId = expenseSplit.getSplitTransId();
                    if (!BaseMethods.isNullOrEmptyString(expenseSplit.getSplitTransId())){
                        // parent transaction id is the part before the first dot
                        String[] valueArr = expenseSplit.getSplitTransId().split("\\.");
                        // For example, split id "12345.2" yields "12345", and an id with no dot
                        // yields itself.
                        pTransId = valueArr[0];
                    }

                    Call<ServerResponse<CategoryTransactionResponse>> serverCall = AppManager.getServiceManager()
                            .getService(ExpenseAnalyzerApi.class).unsplitTransaction(configuration.getSourceId(), transaction.getTransId(), pTransId);
                    fragment.showProgressDialog();
                    serverCall.enqueue(new RetrofitCallback<ServerResponse<CategoryTransactionResponse>>(activity) {
                        @Override
                        protected void onError(ResponseCodes failureError) {
                            super.onError(failureError);
                            fragment.hideProgressDialog();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<CategoryTransactionResponse> data) {
                            // The success dialog opens only when the response carries a
                            // transaction; the progress dialog is hidden either way.
                            if (data.getResponsePayload() != null && data.getResponsePayload().getTransaction() != null){
                                showUnsplitSuccess(fragment, data.getResponsePayload(), configuration);
                            }
                            fragment.hideProgressDialog();
                        }
                    });
                }
            }
            @Override
            public void onTextChange(String textFromCb) {
            }
        });
        ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
    }

    /**
     * Opens an image picker whose prompt is message "11993" from the app's message store.
     * Attaching an image closes the picker and then uploads the picked bitmap for this
     * transaction. Document files and delete requests are ignored here.
     */
    public void showImagePicker(MCPBaseFragment fragment, CategoryTransaction transaction, CardSplitState configuration){
        ImageSelector selector = new ImageSelector();
        ImageSelector.ImageSelectorConfiguration imgConf = new ImageSelector.ImageSelectorConfiguration();
        imgConf.setTextMsg(BaseMethods.getMessages(fragment.activity, "11993"));
        selector.setCallBack(new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap bitmap, Bitmap originalBitmap, String path) {
                selector.dismiss();
                uploadTransReceipt(fragment, bitmap, transaction, configuration);
            }
            @Override
            public void onDocFileAttached(Uri docFileUri, String path) {}
            @Override
            public void onDeleteImage(Bitmap bitmap, Object... params) {}
        }, new DialogListener() {
            @Override
            public void onDialogDismissed() {
                ((BaseActivity)fragment.activity).onDialogDismissed();
            }
        }, imgConf);
        ((BaseActivity)fragment.activity).showBottomBlurredDialog(fragment.getChildFragmentManager(), selector);
    }

    /**
     * Sends a chart export request: an optional PNG of the chart plus every entry of map and
     * extraParams as text/plain parts. Entries are put in order, so an extraParams key replaces
     * the same key from map. Values must be Strings, or the casts throw. A null key or value makes
     * ConcurrentHashMap throw NullPointerException.
     */
    public void uploadChartExport(MCPBaseFragment fragment, Bitmap imageBitmap, Map<String, String> map, String expLevel, Map<String, Object> extraParams){
        Activity activity = fragment.activity;

        MultipartBody.Part body = null;
        if (imageBitmap != null){
            body = createPngPart(fragment, imageBitmap, "graphInfoImage");
        }

        // Converting map to multi-part key value pair map
        Map<String, RequestBody> partMap = new ConcurrentHashMap<>();
        for (Map.Entry entry : map.entrySet()) {
            RequestBody requestBody = RequestBody.create((String) entry.getValue(), MediaType.parse("text/plain"));
            partMap.put((String) entry.getKey(), requestBody);
        }
        for (Map.Entry entry : extraParams.entrySet()) {
            RequestBody requestBody = RequestBody.create((String) entry.getValue(), MediaType.parse("text/plain"));
            partMap.put((String) entry.getKey(), requestBody);
        }
        // Exp type
        if (!BaseMethods.isNullOrEmptyString(expLevel)){
            RequestBody requestBody = RequestBody.create(expLevel, MediaType.parse("text/plain"));
            partMap.put("requestBean.expenseLevelType", requestBody);
        }

        Call<ServerResponse<ExportChartDataResponse>> serverCall = MCPAppManager.getServiceManager()
                .getService(ExpenseAnalyzerApi.class).fetchExpTransFile(body, partMap);
        fragment.showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<ExportChartDataResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes failureError) {
                super.onError(failureError);
                fragment.hideProgressDialog();
            }
            @Override
            protected void onSuccess(ServerResponse<ExportChartDataResponse> data) {
                fragment.hideProgressDialog();
                fragment.moduleContainerCallback.addSharedDataObj("serverFileName", data.getResponsePayload().getFileName());
                InputStream inputStream = new ByteArrayInputStream(data.getResponsePayload().getFileData());
                fragment.moduleContainerCallback.addSharedDataObj("inputStream", inputStream);
                fragment.createNewFile(data.getResponsePayload().getFileName(), "file/*");
            }
        });
    }

    /**
     * Uploads a receipt image for the transaction as JPEG field requestBean.transReceiptFile. It
     * also sends the transaction id as trace audit number and a name field that is always
     * "transReceiptFile.jpg", whatever the part's own file name. A null bitmap sends a null file
     * part.
     */
    public void uploadTransReceipt(MCPBaseFragment fragment, Bitmap imageBitmap, CategoryTransaction transaction, CardSplitState configuration){
        Activity activity = fragment.activity;

        MultipartBody.Part body = null;
        if (imageBitmap != null){
            body = createJpegPart(fragment, imageBitmap, "transReceiptFile");
        }

        // The text fields are built as text/plain request bodies keyed by their form names,
        // alongside the file part.
        Map<String, RequestBody> map = new ConcurrentHashMap<>();
        RequestBody transId = RequestBody.create(transaction.getTransId(), MediaType.parse("text/plain"));
        RequestBody transIdName = RequestBody.create("transReceiptFile.jpg", MediaType.parse("text/plain"));
        map.put("requestBean.traceAuditNo", transId);
        map.put("requestBean.transReceiptFileName", transIdName);

        Call<ServerResponse<CategoryTransactionResponse>> serverCall = MCPAppManager.getServiceManager()
                .getService(ExpenseAnalyzerApi.class)
                .uploadReceiptImage(body, map);
        fragment.showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<CategoryTransactionResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes failureError) {
                super.onError(failureError);
                fragment.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<CategoryTransactionResponse> data) {
                // The success dialog opens only when the response has a payload; the progress
                // dialog is hidden in both cases.
                if (data.getResponsePayload() != null){
                    showUploadImgSuccess(fragment, data.getResponsePayload(), configuration);
                }
                fragment.hideProgressDialog();
            }
        });
    }

}
