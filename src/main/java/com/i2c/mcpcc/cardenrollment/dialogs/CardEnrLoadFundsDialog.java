/*
 * Offers to load funds onto a newly enrolled card, showing the card's image above a load-funds
 * button and a do-it-later button. Its widgets are looked up by tag in the dynamic form only in
 * init, which runs from updateUI after the base class has updated the UI. init also reads the card
 * image bytes and the enrollment response from the module container's shared data. Load funds
 * passes that response to the LoadFundsCallback, and do it later jumps to the CardEnrSuccess
 * screen; both dismiss the dialog first.
 */
package com.i2c.mcpcc.cardenrollment.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSuccess;
import com.i2c.mcpcc.cardenrollment.model.CardEnrSuccessResp;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;

public class CardEnrLoadFundsDialog extends DynamicDialog implements DialogListener {
    /**
     * Tags of the card image and the two buttons inside the dynamic form layout.
     */
    private static final String TAG_CARD = "5";
    private static final String TAG_LOAD_FUNDS = "6";
    private static final String TAG_DO_IT_LATER = "7";
    /**
     * Shared-data key under which the selected card image is stored as a byte array.
     */
    public static final String SELECTED_CARD_IMG = "selectedCardImg";
    ButtonWidget btnLoadFunds;
    ButtonWidget btnDoItLater;
    ModuleContainer2 moduleContainerCallback;
    /**
     * Read from shared data under the key EnrSuccessResp in init and passed unchanged to
     * loadFunds.
     */
    private CardEnrSuccessResp enrSuccessResp;
    private LoadFundsCallback loadFundsCallBack;
    private Context context;

    private final IWidgetTouchListener btnLoadFundsListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View widget) {
            dismiss();
            loadFundsCallBack.loadFunds(enrSuccessResp);
        }
    };

    private final IWidgetTouchListener btnDoItLaterListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View widget) {
            dismiss();
            moduleContainerCallback.jumpTo(CardEnrSuccess.class.getSimpleName());
        }
    };

    public CardEnrLoadFundsDialog(@NonNull Context context, LoadFundsCallback loadFundsCallback, ModuleContainer2 moduleContainerCallback, DialogListener dialogListener) {
        super(context);
        this.context = context;
        this.moduleContainerCallback = moduleContainerCallback;
        this.loadFundsCallBack = loadFundsCallback;
        this.dialogListener = dialogListener;
    }

    public interface LoadFundsCallback {

        void loadFunds(CardEnrSuccessResp cardEnrSuccessResp);
    }

    private void init() {

        ImageWidget cardImg = ((ImageWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CARD)).getWidgetView());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardImg.getLayoutParams();

        String orientation = Methods.getAppProperty("card_orientation");
        // A vertical card is sized from the screen height alone and centred: on a 2000-pixel-tall
        // screen it becomes 600 wide by 940 tall, with view bounds adjusted to the image. Any
        // other or missing value stretches the image to fill its parent with FIT_XY.
        if(!BaseMethods.isNullOrEmptyString(orientation) && orientation.equalsIgnoreCase("vertical")) {
            // The context must be an Activity for this cast, even though the constructor accepts
            // any Context.
            params.width = (int) (BaseMethods.getScreenHeight((Activity) context) * 0.3);
            params.height = (int) (BaseMethods.getScreenHeight((Activity) context) * 0.47);
            params.gravity = Gravity.CENTER;
            cardImg.getImageView().setAdjustViewBounds(true);
        } else {
            params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
            params.height =  ViewGroup.LayoutParams.MATCH_PARENT;
            cardImg.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Invalidating and requesting layout make the new size and scale take effect.
        cardImg.invalidate();
        cardImg.requestLayout();

        btnLoadFunds = ((ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LOAD_FUNDS)).getWidgetView());
        btnDoItLater = ((ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_DO_IT_LATER)).getWidgetView());
        btnLoadFunds.setTouchListener(btnLoadFundsListener);
        btnDoItLater.setTouchListener(btnDoItLaterListener);

        byte[] bytes = (byte[]) moduleContainerCallback.getSharedObjData(SELECTED_CARD_IMG);
        enrSuccessResp = (CardEnrSuccessResp) moduleContainerCallback.getSharedObjData("EnrSuccessResp");
        // Without bytes, or if they do not decode to a bitmap, the image widget keeps whatever it
        // already shows.
        if (bytes != null) {
            Bitmap img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (img != null) {
                cardImg.getImageView().setImageBitmap(img);
            }
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    protected String getVcId() {
        return CardEnrLoadFundsDialog.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_card_enr_load_funds_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // init runs after super.updateUI, so its tag lookups see the form as the base class has
        // updated it.
        init();
    }
}
