/*
 * Builds and sends a check-deposit request and shows the image picker for the check sides.
 * submitCheckDeposit reads the amount, the CardDao and the front and back AttachmentModels from
 * the module container's data, turns each available bitmap into a JPEG multipart part through
 * createImagePart, and posts them with text fields through CheckDepositService. On success it
 * caches the returned transferId, clears the directory stored as imagesUriPath and jumps to the
 * success screen; on error it hides the progress dialog and hands the codes to the base callback.
 */
package com.i2c.mcpcc.checkdeposit.servicesmodel;

import android.app.Activity;
import android.graphics.Bitmap;

import com.i2c.mcpcc.checkdeposit.fragments.CheckDepositSuccess;
import com.i2c.mcpcc.checkdeposit.models.AttachmentModel;
import com.i2c.mcpcc.checkdeposit.models.SubmitCheckDepositInfo;
import com.i2c.mcpcc.checkdeposit.service.CheckDepositService;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CheckDepositSM {

    /**
     * Writes the bitmap as a JPEG to <cacheDir>/<filePrefix>.jpeg and wraps that file as a form
     * part named partName; a null bitmap returns null. Because the name is fixed per prefix, each
     * call with "frontImg" reuses frontImg.jpeg and replaces its contents.
     */
    public static MultipartBody.Part createImagePart(MCPBaseFragment fragment, Bitmap bitmap, String filePrefix, String partName) {
        if (bitmap == null)
            return null;
        File file = new File(fragment.activity.getCacheDir(), filePrefix + ".jpeg");
        try {
            // createNewFile returns false when the file already exists; the FileOutputStream below
            // truncates it either way.
            file.createNewFile();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so no size reduction happens here.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.getLocalizedMessage();
        }
        // The body reads from the file rather than from the byte array, so the file must still
        // exist in the cache directory when the request is written.
        RequestBody reqFile = RequestBody.create(file, MediaType.parse("image/jpeg"));
        return MultipartBody.Part.createFormData(partName, file.getName(), reqFile);
    }

    /**
     * Preloads the selector with the attachment's URI or bitmap according to isUri, sets the
     * message, the accepted formats from widget data and OCR mode, then shows it as a blurred
     * bottom dialog; fragment.activity must be a BaseActivity or the casts throw
     * ClassCastException.
     */
    public void showImageSelector(ImageSelector imageSelector, MCPBaseFragment fragment, AttachmentModel attachmentModel,
                                  ImageSelector.ImageSelectorCallback imageSelectorCallback, ImageSelector.SelectorButtonsCallback buttonsCallback) {
        ImageSelector.ImageSelectorConfiguration configuration = new ImageSelector.ImageSelectorConfiguration();
        configuration.setTextMsg(BaseMethods.getMessages(fragment.activity, "11993"));
        if (attachmentModel.isUri())
            imageSelector.setUri(attachmentModel.getUri());
        else
            imageSelector.setBitmap(attachmentModel.getBitmap());
        // Reads "$file_formats$" from the cached widget data; a missing key passes null to
        // setFormatsStr.
        configuration.setFormatsStr(CacheManager.getInstance().getWidgetData().get("$file_formats$"));
        configuration.setoCRMode(true);
        imageSelector.setCallBack(imageSelectorCallback, new DialogListener() {
            @Override
            public void onDialogDismissed() {
                ((BaseActivity) fragment.activity).onDialogDismissed();
            }
        }, configuration);
        imageSelector.setButtonsCallback(buttonsCallback);
        ((BaseActivity) fragment.activity).showBottomBlurredDialog(fragment.getChildFragmentManager(), imageSelector);
    }

    /**
     * Deletes the direct children of the given directory; File.delete fails on a non-empty
     * subdirectory, so those stay, and a null or empty path or an unlistable directory is skipped.
     */
    private void clearDirectory(String path) {
        if (!BaseMethods.isNullOrEmptyString(path)) {
            File fileOrDirectory;
            fileOrDirectory = new File(path);

            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }

            }
        }
    }

    /**
     * Collects request fields from the module container and submits them asynchronously; only
     * bitmaps are uploaded, so an attachment that holds just a URI sends no image part.
     */
    public void submitCheckDeposit(MCPBaseFragment fragment, ModuleContainer2 moduleContainerCallback) {
        Activity activity = fragment.activity;
        // Optional text fields are added only when present, so a missing amount or card reference
        // simply leaves that key out of the map.
        Map<String, RequestBody> params = new ConcurrentHashMap<>();
        CardDao cardDaoModel = null;
        // The instanceof test also rejects null, so a missing or differently typed entry leaves
        // cardDaoModel null.
        if (moduleContainerCallback.getSharedObjData("CardDao") instanceof CardDao)
            cardDaoModel = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");

        if (moduleContainerCallback.getData("amount") != null)
            params.put("requestBean.loadAmount", RequestBody.create(moduleContainerCallback.getData("amount"), MediaType.parse("text/plain")));
        if (cardDaoModel != null && !BaseMethods.isNullOrEmptyString(cardDaoModel.getCardReferenceNo()))
            params.put("requestBean.cardReferenceNo", RequestBody.create(cardDaoModel.getCardReferenceNo(), MediaType.parse("text/plain")));
        AttachmentModel frontAttachmentModel = null, backAttachmentModel = null;
        if (moduleContainerCallback.getSharedObjData("frontAttachment") instanceof AttachmentModel)
            frontAttachmentModel = (AttachmentModel) moduleContainerCallback.getSharedObjData("frontAttachment");
        if (moduleContainerCallback.getSharedObjData("backAttachment") instanceof AttachmentModel)
            backAttachmentModel = (AttachmentModel) moduleContainerCallback.getSharedObjData("backAttachment");

        MultipartBody.Part requestBodyFront = null, requestBodyBack = null;
        // Each side adds its file part plus a fixed name and ".jpg" content type; with no bitmap
        // the part stays null and is passed as null to submitDepositInfo.
        if (frontAttachmentModel != null && frontAttachmentModel.getBitmap() != null) {
            requestBodyFront = createImagePart(fragment, frontAttachmentModel.getBitmap(), "frontImg", "requestBean.frontImage");
            String fileName = "frontImg";
            params.put("requestBean.frontImageName", RequestBody.create(fileName, MediaType.parse("text/plain")));
            params.put("requestBean.frontImageContentType", RequestBody.create(".jpg", MediaType.parse("text/plain")));
        }
        if (backAttachmentModel != null && backAttachmentModel.getBitmap() != null) {
            requestBodyBack = createImagePart(fragment, backAttachmentModel.getBitmap(), "backImg", "requestBean.backImage");
            String fileName = "backImg";
            params.put("requestBean.backImageName", RequestBody.create(fileName, MediaType.parse("text/plain")));
            params.put("requestBean.backImageContentType", RequestBody.create(".jpg", MediaType.parse("text/plain")));
        }
        Call<ServerResponse<SubmitCheckDepositInfo>> serverCall = AppManager.getServiceManager().getService(CheckDepositService.class).
                submitDepositInfo(requestBodyFront, requestBodyBack, params);
        // Shown before enqueue and hidden in both onError and onSuccess, so each finished call
        // dismisses it.
        fragment.showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<SubmitCheckDepositInfo>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                fragment.hideProgressDialog();
                super.onError(responseCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<SubmitCheckDepositInfo> result) {
                if (result.getResponsePayload() != null) {
                    // Stores the ID under "transferId" in widget data; a null payload leaves any
                    // earlier value in place.
                    CacheManager.getInstance().addWidgetData("transferId", result.getResponsePayload().getTransferId());
                }
                fragment.hideProgressDialog();
                // The image files under imagesUriPath are removed only after a successful submit;
                // on error they remain on disk.
                clearDirectory(moduleContainerCallback.getData("imagesUriPath"));
                // Navigation happens even when the response payload was null.
                moduleContainerCallback.jumpTo(CheckDepositSuccess.class.getSimpleName());
            }
        });

    }
}
