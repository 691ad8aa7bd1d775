/*
 * Shows the summary of a check deposit before it is sent, reading the card, amount and both check
 * images from data shared through moduleContainerCallback each time the page becomes visible. The
 * layout is inflated in onCreateView, and its widgets are found and wired in onActivityCreated, so
 * setReviewData relies on both having run. Continue hands this fragment and the callback to
 * CheckDepositSM for submission. Edit and the left button jump back to the CheckDeposit page, and
 * Cancel asks for confirmation before restarting the module from a fresh fragment.
 */
package com.i2c.mcpcc.checkdeposit.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.checkdeposit.models.AttachmentModel;
import com.i2c.mcpcc.checkdeposit.servicesmodel.CheckDepositSM;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class CheckDepositReview extends MCPBaseFragment {

    /**
     * Color.parseColor reads this in #AARRGGBB form: black with alpha 0x33 (51 of 255, about 20%).
     * It fills the two round layer images.
     */
    private static final String FADE_LAYER_COLOR = "#33000000";

    private ImageWidget ivFront, ivBack;
    private LabelWidget lblCheckAmount, lblCardNumber, lblCardCurrencyCode;
    private ButtonWidget btnContinue, btnEdit, btnCancel;

    /* Initializing views */
    private void initializeViews() {
        // Each id holds a BaseWidgetView wrapper, and getWidgetView returns the inner widget, so
        // each id must wrap the exact type it is cast to.
        ivFront = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivFront)).getWidgetView();
        ImageWidget ivFrontLayer = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivFrontLayer)).getWidgetView();
        ivBack = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivBack)).getWidgetView();
        ImageWidget ivBackLayer = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivBackLayer)).getWidgetView();
        lblCheckAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCheckAmount)).getWidgetView();
        lblCardNumber = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCardNumber)).getWidgetView();
        lblCardCurrencyCode = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCardCurrencyCode)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnEdit = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnEdit)).getWidgetView();
        // btnCancel's id comes from the shared library's R class, not the app's.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        // The layer images are configured only here, so they live in locals rather than fields.
        ivFrontLayer.setRoundShape(Color.parseColor(FADE_LAYER_COLOR), "28");
        ivBackLayer.setRoundShape(Color.parseColor(FADE_LAYER_COLOR), "28");
    }

    /* Initializing click Listeners */
    private void setListeners() {
        btnContinue.setTouchListener(btnContinueTouchListener);
        btnEdit.setTouchListener(btnEditTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);
    }

    /**
     * The listeners are final fields that exist from construction, ready for setListeners to
     * attach once the buttons are found.
     */
    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        public void onClick(View view) {
            // Each tap creates a new CheckDepositSM and passes it this fragment and the module
            // callback.
            new CheckDepositSM().submitCheckDeposit(CheckDepositReview.this, moduleContainerCallback);
        }
    };

    private final IWidgetTouchListener btnEditTouchListener = new IWidgetTouchListener() {
        public void onClick(View view) {
            moduleContainerCallback.jumpTo(CheckDeposit.class.getSimpleName());
        }
    };

    private final IWidgetTouchListener btnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.showExternalDialogVC("ResetModuleConfirmationDialog", new DialogCallback() {
                        @Override
                        public void onTextChange(String value) {

                        }

                        @Override
                        public void onButtonClick(String id, String value) {
                            // Only the button with id "5" acts; any other id, or null, leaves the
                            // screen as it is. The whole back stack is cleared first, then the
                            // fragment for task "m_RemoteCheckDeposit" is built through
                            // BaseMethods and added with a fade, so the flow restarts from a new
                            // instance.
                            if (id != null && id.equals("5")) {
                                clearBackStackInclusive(null);
                                DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
                                dashboardMenuItem.setTaskId("m_RemoteCheckDeposit");
                                BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
                                addFragmentOnTopWithFadeAnimation(fragment);
                            }
                        }
                    }
            );
        }
    };

    /**
     * Each block tests the shared entry with instanceof, which is also false for null, so a
     * missing or differently typed entry leaves its widgets unchanged.
     */
    private void setReviewData() {
        CardDao cardDao = null;
        if (moduleContainerCallback.getSharedObjData(CardDao.class.getSimpleName()) instanceof CardDao) {
            cardDao = (CardDao) moduleContainerCallback.getSharedObjData(CardDao.class.getSimpleName());
            // The amount arrives as the raw "amount" string and is formatted with the card's
            // currency code and symbol.
            lblCheckAmount.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), moduleContainerCallback.getData("amount"));
            lblCardNumber.setText(cardDao.getMaskedCardNo());
            lblCardCurrencyCode.setText(cardDao.getCurrencyCode());
        }

        if (moduleContainerCallback.getSharedObjData("frontAttachment") instanceof AttachmentModel) {
            AttachmentModel attachmentModel = (AttachmentModel) moduleContainerCallback.getSharedObjData("frontAttachment");
            // Attachments held as a URI are skipped; only bitmap attachments are drawn, in
            // circular form.
            if (!attachmentModel.isUri())
                ivFront.setBitmapImageCircular(attachmentModel.getBitmap());
        }

        if (moduleContainerCallback.getSharedObjData("backAttachment") instanceof AttachmentModel) {
            AttachmentModel attachmentModel = (AttachmentModel) moduleContainerCallback.getSharedObjData("backAttachment");
            if (!attachmentModel.isUri())
                ivBack.setBitmapImageCircular(attachmentModel.getBitmap());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so it is already in place when the base onCreate
        // runs.
        vc_id = CheckDepositReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // view is also kept in contentView for initializeViews and the visibility check.
        contentView = inflater.inflate(R.layout.fragment_check_deposit_review, container, false);
        return contentView;
    }

    /**
     * The data is refreshed each time the page becomes visible, so edits made on the previous
     * screen show up. A call before the views exist waits for the base class to repeat it once
     * they do (onResume).
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        // Set the review data when this View comes visible to user
        if (isVisibleToUser && contentView != null) {
            setReviewData();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Goes to the same target as the Edit button, the CheckDeposit page.
        moduleContainerCallback.jumpTo(CheckDeposit.class.getSimpleName());
        return true;
    }
}
