/*
 * Collects the deposit amount and the check's front and back images for the current card. Each
 * image is stored as an AttachmentModel in the module's shared objects under its side's key, and
 * the amount is stored as module data when the user continues. onActivityCreated binds the
 * widgets, shares the current card and redraws anything already stored. It then asks the server
 * for deposit info, whose accepted file formats are cached as widget data. pickImage opens an
 * ImageSelector whose callback writes the chosen side back into shared data; its camera action
 * goes through a picture-preview launcher that reuses the same callback. onContinue checks the
 * amount and both sides before moving the module on.
 */
package com.i2c.mcpcc.checkdeposit.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.checkdeposit.models.AttachmentModel;
import com.i2c.mcpcc.checkdeposit.models.CheckDepositInfo;
import com.i2c.mcpcc.checkdeposit.service.CheckDepositService;
import com.i2c.mcpcc.checkdeposit.servicesmodel.CheckDepositSM;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * First screen of the check deposit: the amount and the front and back images of the check, for
 * the current card. What it collects is left in the module for the review screens and the submit
 * (CheckDepositSM): "CardDao" and "frontAttachment"/"backAttachment" as shared objects, "amount"
 * as data.
 */
public class CheckDeposit extends MCPBaseFragment {

    /**
     * Each key both names the side passed to pickImage and holds that side's AttachmentModel, so
     * showAttachment and isAttached read exactly what the picker wrote.
     */
    private static final String FRONT_ATTACHMENT = "frontAttachment";
    private static final String BACK_ATTACHMENT = "backAttachment";

    private ImageWidget ivFront, ivBack;
    private AbstractInputWidget txtAmount;
    private ButtonWidget btnContinue, btnCancel;

    // In OCR mode the selector hands its camera button to this screen: the camera's picture of the
    // side being picked becomes its attachment, as a picture the selector attaches.
    private ImageSelector.ImageSelectorCallback captureCallback;
    private ImageSelector captureSelector;
    /**
     * The launcher is registered as a field initializer because AndroidX requires result launchers
     * to be registered before the fragment is created. A captured bitmap goes through the callback
     * saved by pickImage with no server bitmap and no name. A cancelled capture returns a null
     * bitmap and leaves the selector open.
     */
    private final ActivityResultLauncher<Void> captureCheck = registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), bitmap -> {
        if (bitmap != null && captureCallback != null) {
            captureCallback.onImageAttached(bitmap, null, null);
            captureSelector.dismiss();
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getVCID in MCPBaseFragment returns this value; it is assigned before super.onCreate
        // runs.
        vc_id = CheckDeposit.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_check_deposit, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each layout entry is a BaseWidgetView wrapper, and the real widget is taken out with
        // getWidgetView and cast, so the layout must hold these widget types under these ids or
        // the casts throw.
        ivFront = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivFront)).getWidgetView();
        ivBack = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivBack)).getWidgetView();
        txtAmount = (AbstractInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.txtAmount)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        // Clicks are set on the wrappers, not on the inner image widgets; each click passes its
        // side's key and widget, so one picker routine serves both sides.
        contentView.findViewById(R.id.ivFront).setOnClickListener(v -> pickImage(FRONT_ATTACHMENT, ivFront));
        contentView.findViewById(R.id.ivBack).setOnClickListener(v -> pickImage(BACK_ATTACHMENT, ivBack));
        btnContinue.setTouchListener(v -> onContinue());
        btnCancel.setTouchListener(v -> onLeftButtonClicked());

        // Without a current card nothing is shared here, and the info request goes out without a
        // card reference.
        CardDao card = MCPAppManager.getMcpManager().getCurrentCard();
        if (card != null) {
            moduleContainerCallback.addSharedDataObj(CardDao.class.getSimpleName(), card);
        }
        // Coming back from the review (edit), the images already taken are shown again.
        showAttachment(FRONT_ATTACHMENT, ivFront);
        showAttachment(BACK_ATTACHMENT, ivBack);
        // The amount comes back after the review only because onContinue stored it as module data;
        // on a first visit getData gives null and the field stays empty.
        if (moduleContainerCallback.getData("amount") != null) {
            txtAmount.setText(moduleContainerCallback.getData("amount"));
        }
        // The request is sent every time the views are set up, including on a return from the
        // review.
        fetchDepositInfo(card);
    }

    /** Reads the accepted image formats for the picker (CheckDepositSM takes them from the widget data). */
    private void fetchDepositInfo(CardDao card) {
        // An empty map is still sent when there is no card or the card has no reference number.
        Map<String, String> params = new HashMap<>();
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            params.put("requestBean.cardReferenceNo", card.getCardReferenceNo());
        }
        showProgressDialog();
        Call<ServerResponse<CheckDepositInfo>> call = MCPAppManager.getServiceManager().getService(CheckDepositService.class).fetchDepositInfo(params);
        call.enqueue(new RetrofitCallback<ServerResponse<CheckDepositInfo>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<CheckDepositInfo> response) {
                // The dialog is hidden before the payload is read, so a missing payload or config
                // map still clears it; in that case the cached formats stay as they were.
                hideProgressDialog();
                CheckDepositInfo info = response != null ? response.getResponsePayload() : null;
                if (info != null && info.getConfigMap() != null) {
                    CacheManager.getInstance().addWidgetData("$file_formats$", info.getConfigMap().getChequeFileTypes());
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<CheckDepositInfo>> call, Throwable t) {
                // The base callback's failure handling runs first; the dialog is hidden afterwards
                // and no formats are cached.
                super.onFailure(call, t);
                hideProgressDialog();
            }
        });
    }

    private void pickImage(final String key, final ImageWidget imageWidget) {
        // A previous attachment of this side is handed to the selector; when there is none, or the
        // stored object is of another type, a new empty AttachmentModel is used.
        Object stored = moduleContainerCallback.getSharedObjData(key);
        AttachmentModel attachment = stored instanceof AttachmentModel ? (AttachmentModel) stored : new AttachmentModel();
        ImageSelector selector = new ImageSelector();
        ImageSelector.ImageSelectorCallback callback = new ImageSelector.ImageSelectorCallback() {
            @Override
            public void onImageAttached(Bitmap bitmap, Bitmap serverBitmap, String imageName) {
                // When the selector supplies a server bitmap, that is what gets stored, while the
                // preview always shows the bitmap as picked. Example: a camera capture arrives
                // with a null server bitmap, so the captured bitmap is both stored and shown.
                moduleContainerCallback.addSharedDataObj(key, new AttachmentModel(serverBitmap != null ? serverBitmap : bitmap));
                imageWidget.setBitmapImageCircular(bitmap);
            }

            @Override
            public void onDeleteImage(Bitmap bitmap, Object... args) {
                // Storing null makes isAttached false for this side, so Continue stops until the
                // side is picked again.
                moduleContainerCallback.addSharedDataObj(key, null);
                imageWidget.setBitmapImage(null);
            }

            @Override
            public void onDocFileAttached(Uri selectedUriFile, String imageName) {
                // A document file is stored by its URI only, and the preview widget is left as it
                // was.
                moduleContainerCallback.addSharedDataObj(key, new AttachmentModel(selectedUriFile));
            }
        };
        // The last argument is the camera action. It records this side's callback and selector in
        // fields before launching, because the capture result arrives later in the field-level
        // launcher lambda. Opening the picker for the other side overwrites these fields, so a
        // capture always goes to the latest picker.
        new CheckDepositSM().showImageSelector(selector, this, attachment, callback, () -> {
            captureCallback = callback;
            captureSelector = selector;
            captureCheck.launch(null);
        });
    }

    private void showAttachment(String key, ImageWidget imageWidget) {
        Object stored = moduleContainerCallback.getSharedObjData(key);
        // Only an attachment holding a bitmap is drawn; any other stored value leaves the widget
        // untouched.
        if (stored instanceof AttachmentModel && ((AttachmentModel) stored).getBitmap() != null) {
            imageWidget.setBitmapImageCircular(((AttachmentModel) stored).getBitmap());
        }
    }

    /** Goes on to the review when the amount is valid and both sides of the check are attached. */
    private void onContinue() {
        // The amount is validated first, and because of short-circuiting the attachments are
        // checked only for a valid amount; a missing side returns without any message from this
        // method.
        if (!txtAmount.validate() || !isAttached(FRONT_ATTACHMENT) || !isAttached(BACK_ATTACHMENT)) {
            return;
        }
        // The amount is stored only once every check has passed, right before the module moves on.
        moduleContainerCallback.addData("amount", txtAmount.getText());
        moduleContainerCallback.goNext();
    }

    private boolean isAttached(String key) {
        Object stored = moduleContainerCallback.getSharedObjData(key);
        // The model's isValid decides; null, or an object of another type under the key, counts as
        // not attached.
        return stored instanceof AttachmentModel && ((AttachmentModel) stored).isValid();
    }
}
