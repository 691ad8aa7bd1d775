/*
 * Shows the confirmed transaction using the values TransactionInfo left in the module container's
 * shared data. initView binds the widgets in onActivityCreated. populateData runs from
 * setMenuVisibility each time the fragment becomes menu-visible, filling the card, merchant name
 * and amount, then clearing the 3DS-required cache flag. Pressing back finishes the activity and
 * those below it in the task.
 */
package com.i2c.mcpcc.transactionverification.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class TransactionSuccess extends MCPBaseFragment {

    BaseWidgetView merchantStoreName;
    LabelWidget verifiedTransDesc;
    LabelWidget merchantsPayment;

    private LinearLayout cardBg;

    /**
     * Same cache key TransactionInfo uses for the merchant name widget.
     */
    private static final String MERCHANT_STORE_NAME = "merchantsStoreName";

    private void initView() {
        cardBg = (LinearLayout) contentView.findViewById(R.id.cardbg);
        BaseWidgetView baseWidgetVerifiedTransDesc = (BaseWidgetView) contentView.findViewById(R.id.verifiedTransDesc);
        verifiedTransDesc = (LabelWidget) baseWidgetVerifiedTransDesc.getWidgetView();

        merchantStoreName = (BaseWidgetView) contentView.findViewById(R.id.merchantsStoreName);

        BaseWidgetView merchantsPaymentBaseWidget = (BaseWidgetView) contentView.findViewById(R.id.merchantPayment);
        merchantsPayment = (LabelWidget) merchantsPaymentBaseWidget.getWidgetView();
    }


    /**
     * Each shared entry is checked for null before use, so any value TransactionInfo did not store
     * simply stays as its template.
     */
    private void populateData() {

        if (moduleContainerCallback.getSharedObjData("CARD_SHARED_OBJ") != null) {
            setCardData((CardDao) moduleContainerCallback.getSharedObjData("CARD_SHARED_OBJ"));
        }

        if (moduleContainerCallback.getSharedObjData("MERCHANTS_STORE_NAME") != null) {
            // Replacement works on the label's current text, so on later calls the $MerchantName$
            // placeholder is already gone and the text stays the same.
            verifiedTransDesc.setText(verifiedTransDesc.getText().replace("$MerchantName$", moduleContainerCallback.getSharedObjData("MERCHANTS_STORE_NAME").toString()));
            AppManager.getCacheManager().addWidgetData(MERCHANT_STORE_NAME, moduleContainerCallback.getSharedObjData("MERCHANTS_STORE_NAME").toString());
            merchantStoreName.redrawWidget();
        }

        if (moduleContainerCallback.getSharedObjData("AMOUNT") != null) {
            // TransactionInfo stores CURRENCY_CODE and CURRENCY_SYMBOL together with AMOUNT, so
            // only AMOUNT is checked here.
            merchantsPayment.setAmountText(moduleContainerCallback.getSharedObjData("CURRENCY_CODE").toString(), moduleContainerCallback.getSharedObjData("CURRENCY_SYMBOL").toString(), moduleContainerCallback.getSharedObjData("AMOUNT").toString());
        }

        // Clears the flag, as goToHome does for a logged-in user, so a later
        // TransactionInfo.fetchData makes no request.
        AppManager.getCacheManager().setIs3DSFlowRequired(false);
    }

    private void setCardData(CardDao cardData) {
        if (cardData == null) {
            return;
        }
        CardVCUtil.CardVCUtilConfiguration configuration = new CardVCUtil.CardVCUtilConfiguration();
        configuration.setCardContainerView(cardBg);
        configuration.setBaseFragment(this);
        configuration.setCardVcId("CardInfoView");
        configuration.setCardData(cardData);
        CardVCUtil.renderCard(configuration);
    }


    /*======================== Life Cycle ===================== */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        this.vc_id = TransactionSuccess.class.getSimpleName();
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_transaction_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // finishAffinity closes this activity and those below it in the task instead of returning
        // to TransactionInfo.
        activity.finishAffinity();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Populating here instead of in onActivityCreated refreshes the data each time the
        // fragment becomes menu-visible; this relies on initView having bound the widgets.
        if (menuVisible) {
            populateData();
        }
    }

}
