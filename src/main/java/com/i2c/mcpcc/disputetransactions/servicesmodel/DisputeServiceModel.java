/*
 * Lets a user gather dispute attachments, preview or delete them, and submit the dispute as one
 * multipart request. Each attachment is an AttachmentModel that holds either a Bitmap or a
 * document Uri. showAttachmentSelector appends picks to a list the caller owns. submitDispute
 * reads the card, consent, reason, transactions, answers and that file list from the
 * ModuleContainer2 shared data. It copies Uri attachments into cache files through
 * getCachedFilePath and copyUriToFile, and writes Bitmap attachments as JPEG files through
 * createBitmapPart, before posting everything through LogDisputeApi. showAttachmentPreview leads
 * to showDeleteAttachmentDialog, which reports a confirmed delete through the caller's callback.
 */
package com.i2c.mcpcc.disputetransactions.servicesmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.fragments.LogDisputeTransSuccess;
import com.i2c.mcpcc.disputetransactions.models.AttachmentModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.logdispute.api.LogDisputeApi;
import com.i2c.mcpcc.logdispute.model.DisputeSuccessResponse;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Has no fields, so its instance methods depend only on their arguments and any instance can serve
 * any fragment.
 */
public class DisputeServiceModel {

    /**
     * Opens the uri through the content resolver and writes its bytes over fileToWrite. An
     * IOException is logged rather than thrown, so the caller gets no result either way.
     */
    public static void copyUriToFile(Context context, Uri uri, File fileToWrite) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream means the provider had nothing to open, and the target file is not
            // created because FileOutputStream has not been constructed yet.
            if (in == null) return;
            out = new FileOutputStream(fileToWrite);
            copyStream(in, out);
            // copyStream's try-with-resources has already closed both streams through their
            // buffered wrappers, so these calls repeat that close.
            in.close();
            out.close();
        } catch (IOException e) {
            Logger.e("Exception", e.getMessage());
        }


    }


    /**
     * Copies in 2048-byte chunks and returns the total written. For a 5000-byte input the reads
     * are 2048, 2048 and 904, then -1, giving 5000. After an IOException the count reached so far
     * is returned, and both streams are closed on exit either way.
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream) {
        byte[] buffer = new byte[2048];
        int count = 0, n;
        try (BufferedInputStream in = new BufferedInputStream(inputStream, 2048);
             BufferedOutputStream out = new BufferedOutputStream(outputStream, 2048)) {

            while ((n = in.read(buffer, 0, 2048)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            // Pushes the last partial buffer to the target before the resources close.
            out.flush();
        } catch (IOException e) {
            Logger.e("Exception", e.getMessage());
        }
        return count;
    }

    /**
     * Returns the text after the last '/' of the path. For example, "/docs/report.pdf" gives
     * "report.pdf", a path ending in '/' gives "", and a path with no '/' gives null.
     */
    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        final String pathString = uri.getPath();
        String fileName = null;
        int pos = pathString.lastIndexOf('/');
        if (pos != -1) {
            fileName = pathString.substring(pos + 1);
        }
        return fileName;
    }

    // Copies the content behind the uri into a local cache file and returns its path
    public static String getCachedFilePath(Context context, Uri fileUri) {
        // A null or empty name leads to the null return at the else branch, and nothing is copied.
        final String filename = getFileNameFromUri(fileUri);
        // The target folder sits under the app's cache directory and is created, with its parents,
        // on first use.
        File cacheDir = new File(context.getCacheDir(), context.getFilesDir() + "/demonuts_upload_gallery");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!TextUtils.isEmpty(filename)) {
            File file = new File(cacheDir + File.separator + filename);
            // Rejects names that resolve outside cacheDir. The name never contains '/', but a name
            // of ".." canonicalises to the parent folder, fails the prefix check and yields null.
            if (!isInsideDirectory(cacheDir, file)) {
                return null;
            }
            // The path is returned whether or not the copy wrote anything, since copyUriToFile
            // reports nothing back.
            copyUriToFile(context, fileUri, file);
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Appending the separator keeps a sibling such as ".../uploads2" from matching ".../uploads".
     * Canonical paths resolve ".." and symbolic links, and an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            Logger.e("Exception", e.getMessage());
            return false;
        }
    }


    /**
     * Compresses the bitmap to JPEG and writes it to "<outputFileName>.jpeg" in the activity
     * cache, overwriting any earlier file of that name. It then wraps that file as a form part
     * named dataPartName. A null image gives a null part.
     */
    private MultipartBody.Part createBitmapPart(MCPBaseFragment self, Bitmap image, String outputFileName, String dataPartName) {

        if (image == null)
            return null;
        File resizedImage;
        byte[] photo;
        FileOutputStream fos;
        resizedImage = new File(self.activity.getCacheDir(), outputFileName + ".jpeg");
        try {
            resizedImage.createNewFile();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 80 on JPEG's 0–100 scale trades some detail for a smaller upload.
        image.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        photo = bos.toByteArray();
        try {
            fos = new FileOutputStream(resizedImage);
            fos.write(photo);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
        // OkHttp reads a file-backed body when the request is written, so the file must still
        // exist when the enqueued call runs.
        RequestBody profileImageBodyRequest = RequestBody.create(resizedImage, MediaType.parse("image/jpeg"));
        return MultipartBody.Part.createFormData(dataPartName, resizedImage.getName(), profileImageBodyRequest);
    }

    /**
     * Treats mDisplayName as a file path and sends that file as application/pdf. mTitle becomes
     * the filename in the form data, and the file is not checked for existence here.
     */
    public static MultipartBody.Part createPdfPart(String mDisplayName, String dataPartName, String mTitle) {
        File resizedImage;
        resizedImage = new File(mDisplayName);
        RequestBody profileImageBodyRequest = RequestBody.create(resizedImage, MediaType.parse("application/pdf"));
        return MultipartBody.Part.createFormData(dataPartName, mTitle, profileImageBodyRequest);
    }

    /**
     * Opens the picker in a bottom blurred dialog. Every attached image or document is appended to
     * disputeSelectedFiles and the adapter is refreshed. The picker closes after one attachment,
     * so each opening adds at most one file.
     */
    public void showAttachmentSelector(MCPBaseFragment self, List<AttachmentModel> disputeSelectedFiles, RecyclerView recImagesAttached, ButtonWidget btnAttachMoreFiles, int max_files_selection) {
        ImageSelector im = new ImageSelector();

        ImageSelector.ImageSelectorConfiguration configuration = new ImageSelector.ImageSelectorConfiguration();
        configuration.setTextMsg(BaseMethods.getMessages(self.activity, "11993"));
        configuration.setFormatsStr(CacheManager.getInstance().getWidgetData().get("$file_formats$"));
        // ImgWithFile offers both kinds of pick: images arrive through onImageAttached and
        // documents through onDocFileAttached.
        configuration.setSelectorType(ImageSelector.SelectorType.ImgWithFile);
        im.setCallBack(new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap bmp, Bitmap compressBmp, String imagePath) {
                disputeSelectedFiles.add(new AttachmentModel(bmp));
                if (recImagesAttached.getAdapter() != null)
                    recImagesAttached.getAdapter().notifyDataSetChanged();
                // Hides the attach-more button once the list reaches the limit. With
                // max_files_selection 3, the third add makes size 3 and sets GONE, while after the
                // second add size 2 keeps it VISIBLE.
                if (disputeSelectedFiles.size() < max_files_selection) {
                    btnAttachMoreFiles.setVisibility(View.VISIBLE);
                } else {
                    btnAttachMoreFiles.setVisibility(View.GONE);
                }
                im.dismiss();
            }

            @Override
            public void onDocFileAttached(Uri mDisplayName, String mTitle) {
                disputeSelectedFiles.add(new AttachmentModel(mDisplayName));
                if (recImagesAttached.getAdapter() != null)
                    recImagesAttached.getAdapter().notifyDataSetChanged();
                if (disputeSelectedFiles.size() < max_files_selection) {
                    btnAttachMoreFiles.setVisibility(View.VISIBLE);
                } else {
                    btnAttachMoreFiles.setVisibility(View.GONE);
                }
                im.dismiss();
            }

            // Deleting is not handled from the selection flow; it goes through
            // showAttachmentPreview instead.
            @Override
            public void onDeleteImage(Bitmap bmp, Object... args) {

            }
        }, new DialogListener() {
            // Forwards the dismissal to the hosting activity, which must be a BaseActivity for the
            // cast to succeed.
            @Override
            public void onDialogDismissed() {
                ((BaseActivity) self.activity).onDialogDismissed();
            }
        }, configuration);
        ((BaseActivity) self.activity).showBottomBlurredDialog(self.getChildFragmentManager(), im);
    }

    /**
     * Returns without showing anything when the fragment has no live activity, so no dialog is
     * attached to a finishing or destroyed window.
     */
    public void showDeleteAttachmentDialog(MCPBaseFragment self, ImageSelector imageSelector, ImageSelector.ImageSelectorCallback callback) {
        Activity activity = self.getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final GenericInfoDialog dialog = new GenericInfoDialog(activity, "DeleteDisputedAttachment", self);
        ((BaseActivity) activity).showBlurredDialog(dialog);
        dialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String ids, String arguments) {
                // Only the button whose id is "5" acts. It closes the preview and passes a null
                // bitmap to the callback's onDeleteImage, while any other button leaves the
                // preview open.
                if ("5".equalsIgnoreCase(ids)) {
                    imageSelector.dismiss();
                    if (callback != null)
                        callback.onDeleteImage(null);
                }
            }

            @Override
            public void onTextChange(String arguments) {

            }
        });
    }

    /**
     * Builds a map of form fields keyed by server field names and a list of file parts, then
     * enqueues the upload. A field is added only when its shared source is present and non-empty.
     */
    public void submitDispute(MCPBaseFragment self, ModuleContainer2 moduleContainerCallback) {
        Activity activity = self.activity;
        Map<String, RequestBody> params = new ConcurrentHashMap<>();
        List<MultipartBody.Part> dataList = new ArrayList<>();
        // The instanceof checks turn an absent or wrongly typed shared object into null, so the
        // matching field is simply left out.
        CardDao selectedCard = moduleContainerCallback.getSharedObjData("DisputeSelectedCard") instanceof CardDao ? (CardDao) moduleContainerCallback.getSharedObjData("DisputeSelectedCard") : null;
        KeyValuePair selectedConsent = moduleContainerCallback.getSharedObjData("DisputeConsent") instanceof KeyValuePair ? (KeyValuePair) moduleContainerCallback.getSharedObjData("DisputeConsent") : null;
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo()))
            params.put("cardReferenceNo", RequestBody.create(selectedCard.getCardReferenceNo(), MediaType.parse("text/plain")));
        if (selectedConsent != null && !BaseMethods.isNullOrEmptyString(selectedConsent.getKey())) {
            params.put("disputeReqObj.channel", RequestBody.create(selectedConsent.getKey(), MediaType.parse("text/plain")));
        }
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("SelectedDisputeReason")))
            params.put("disputeReqObj.dispTypeCode", RequestBody.create(moduleContainerCallback.getData("SelectedDisputeReason"), MediaType.parse("text/plain")));
        if (moduleContainerCallback.getSharedObjData("DisputeSelectedTrans") != null) {
            // Turning transactions and question answers into fields is left to MCPMethods. Entries
            // it returns overwrite any same-named keys already in params.
            params.putAll(MCPMethods.buildDisputeReasonParams((List<com.i2c.mcpcc.transactionhistory.model.TransactionHistory>) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans"), "text/plain"));
        }
        if (moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo") != null) {
            params.putAll(MCPMethods.buildDisputeQuestionParams((List<com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest>) moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo"), "text/plain"));
        }
        // Each index i builds its own keys; for i = 1, for example, the file part is
        // "disputeReqObj.listImageBean[1].image". Uri titles count from 1 and bitmap names from 0,
        // so index 1 becomes "Attachment2" or "Attachment1".
        List<AttachmentModel> selList = moduleContainerCallback.getSharedObjData("DisputeSelectedFiles") == null ? null : (List<AttachmentModel>) moduleContainerCallback.getSharedObjData("DisputeSelectedFiles");
        if (selList != null) {
            for (int i = 0; i < selList.size(); i++) {
                String position = Integer.toString(i);
                String filesKey = "disputeReqObj.listImageBean[$position$].image".replace("$position$", position);
                String namesKey = "disputeReqBean.listImageBean[$position$].imageFileName".replace("$position$", position);
                String fileContentTypeKey = "disputeReqBean.listImageBean[$position$].imageContentType".replace("$position$", position);
                String title;
                if (selList.get(i).isUri()) {
                    Uri uriImage = selList.get(i).getUri();
                    title = "Attachment" + (i + 1);

                    String cachedPath = DisputeServiceModel.getCachedFilePath(self.activity, uriImage);
                    // When caching fails, the index is skipped entirely, with no part, name or
                    // content-type field, so the indices sent can have gaps.
                    if (cachedPath == null) continue;
                    dataList.add(createPdfPart(cachedPath, filesKey, title));
                    params.put(namesKey, RequestBody.create(title, MediaType.parse("application/pdf")));
                } else {
                    // The bitmap is written to the cache as "Attachment<i>.jpeg", and that file
                    // name is what the part carries.
                    dataList.add(createBitmapPart(self, selList.get(i).getBitmap(), "Attachment" + i, filesKey));
                    params.put(namesKey, RequestBody.create("Attachment" + i, MediaType.parse("text/plain")));

                }
                params.put(fileContentTypeKey, RequestBody.create(".jpg", MediaType.parse("text/plain")));
            }
        }


        LogDisputeApi api = AppManager.getServiceManager().getService(LogDisputeApi.class);
        Call<ServerResponse<DisputeSuccessResponse>> req = api.submitDisputeBulkResult(dataList, params);
        // The progress dialog is shown before the call is enqueued, and both callbacks hide it.
        // Success moves the container to the LogDisputeTransSuccess screen.
        self.showProgressDialog();
        req.enqueue(new RetrofitCallback<ServerResponse<DisputeSuccessResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<DisputeSuccessResponse> response) {
                self.hideProgressDialog();
                moduleContainerCallback.jumpTo(LogDisputeTransSuccess.class.getSimpleName());
            }

            @Override
            protected void onError(ResponseCodes error) {
                self.hideProgressDialog();
                // After hiding the dialog, error handling is left to RetrofitCallback's default.
                super.onError(error);
            }
        });
    }

    /**
     * Loads the attachment into the caller's selector as a Uri or a Bitmap and opens it in delete
     * mode, with actions allowed according to isPreviewMode. Its attach callbacks do nothing
     * because a preview adds no files. A delete tap opens the confirmation dialog, which calls
     * finalCallback only once the user confirms.
     */
    public void showAttachmentPreview(MCPBaseFragment self, AttachmentModel attachmentModel, ImageSelector imageSelector, ImageSelector.ImageSelectorCallback finalCallback, boolean isPreviewMode) {

        if (attachmentModel.isUri())
            imageSelector.setUri(attachmentModel.getUri());
        else
            imageSelector.setBitmap(attachmentModel.getBitmap());
        ImageSelector.ImageSelectorConfiguration configuration = new ImageSelector.ImageSelectorConfiguration();
        configuration.setAllowAction(isPreviewMode);
        configuration.setDeleteMode(true);
        imageSelector.setCallBack(new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap bmp, Bitmap compressBmp, String imagePath) {

            }

            @Override
            public void onDocFileAttached(Uri mDisplayName, String mTitle) {

            }

            @Override
            public void onDeleteImage(Bitmap bmp, Object... args) {
                showDeleteAttachmentDialog(self, imageSelector, finalCallback);
            }
        }, new DialogListener() {
            @Override
            public void onDialogDismissed() {
                ((BaseActivity) self.getActivity()).onDialogDismissed();
            }
        }, configuration);
        ((BaseActivity) self.getActivity()).showBottomBlurredDialog(self.getChildFragmentManager(), imageSelector);
    }
}
