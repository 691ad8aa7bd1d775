/*
 * A detailed review page for a check deposit, showing the total amount, the destination card and
 * both check images. These come from data shared through moduleContainerCallback and are refreshed
 * every time the page becomes visible. The layout is inflated in onCreateView, and its widgets are
 * found and wired in onActivityCreated, so setReviewData relies on both. Continue passes this
 * fragment and the callback to CheckDepositSM for submission, Edit returns to the CheckDeposit
 * page, and Cancel restarts the module after a confirmation dialog.
 */
package com.i2c.mcpcc.checkdeposit.fragments;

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

public class CheckDepositReviewDtls extends MCPBaseFragment {

    private ImageWidget ivFront, ivBack;
    private LabelWidget lblTotalDeposit, lblDepositTo;
    private ButtonWidget btnContinue, btnEdit, btnCancel;

    /* Initializing views */
    private void initializeViews() {
        // Each id must be a BaseWidgetView wrapping the widget type it is cast to.
        lblTotalDeposit = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTotalDeposit)).getWidgetView();
        lblDepositTo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblDepositTo)).getWidgetView();
        ivFront = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivFront)).getWidgetView();
        ivBack = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivBack)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnEdit = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnEdit)).getWidgetView();
        // btnCancel's id comes from the shared library's R class rather than the app's.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
    }

    /* Initializing click Listeners */
    private void setListeners() {
        btnContinue.setTouchListener(btnContinueTouchListener);
        btnEdit.setTouchListener(btnEditTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);
    }

    /**
     * These final listener fields exist from construction and are attached by setListeners.
     */
    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        public void onClick(View view) {
            // Each tap creates a new CheckDepositSM and hands it this fragment with the module
            // callback.
            new CheckDepositSM().submitCheckDeposit(CheckDepositReviewDtls.this, moduleContainerCallback);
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
                            // Only id "5" triggers the reset; null or any other id does nothing.
                            // clearBackStackInclusive(null) empties the stack before the new
                            // module fragment for "m_RemoteCheckDeposit" is added with a fade.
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

    private void setReviewData() {
        CardDao cardDao = null;
        // instanceof is also false for null, so without a shared CardDao both labels keep their
        // current text.
        if (moduleContainerCallback.getSharedObjData(CardDao.class.getSimpleName()) instanceof CardDao) {
            cardDao = (CardDao) moduleContainerCallback.getSharedObjData(CardDao.class.getSimpleName());
            lblTotalDeposit.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), moduleContainerCallback.getData("amount"));
            // Builds two lines: the holder name, then the masked number and currency code. For
            // example, holder "A B", number "****1234" and code "USD" give "A B" above "****1234
            // USD".
            lblDepositTo.setText(cardDao.getCardHolderName() + "\n" + cardDao.getMaskedCardNo() + " " + cardDao.getCurrencyCode());
        }

        if (moduleContainerCallback.getSharedObjData("frontAttachment") instanceof AttachmentModel) {
            AttachmentModel attachmentModel = (AttachmentModel) moduleContainerCallback.getSharedObjData("frontAttachment");
            // URI-backed attachments are not drawn; bitmaps are set as plain images here, not
            // circular as on CheckDepositReview.
            if (!attachmentModel.isUri())
                ivFront.setBitmapImage(attachmentModel.getBitmap());
        }

        if (moduleContainerCallback.getSharedObjData("backAttachment") instanceof AttachmentModel) {
            AttachmentModel attachmentModel = (AttachmentModel) moduleContainerCallback.getSharedObjData("backAttachment");
            if (!attachmentModel.isUri())
                ivBack.setBitmapImage(attachmentModel.getBitmap());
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
        // Set before super.onCreate so the base class sees this screen's id during its own
        // onCreate.
        vc_id = CheckDepositReviewDtls.class.getSimpleName();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in contentView, which initializeViews and the visibility check both read.
        contentView = inflater.inflate(R.layout.fragment_check_deposit_review_dtls, container, false);
        return contentView;
    }

    /**
     * Data is filled on every change to visible, so values edited elsewhere are picked up. A call
     * before the views exist waits for the base class to repeat it once they do (onResume).
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

        // Set the review data when this View comes visible to user
        if (isVisibleToUser && contentView != null) {
            setReviewData();
        }
    }
}
