/*
 * Shows the details of one wallet card. Each time the fragment becomes visible, it reads a
 * WalletCard from the module container's shared objects. It publishes the card number, a fixed
 * card name and the last four PAN digits under widget shared-data keys, and picks a network logo
 * from the card number. It then loads the stored widget properties for its vc_id, sorts them and
 * inflates the dynamic widgets into llCardDetails, where they read those keys. Views are bound in
 * onActivityCreated, so setMenuVisibility relies on that having run first.
 */
package com.i2c.mcpcc.appprovisioning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.appprovisioning.model.WalletCard;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CardDetails extends MCPBaseFragment
{
    private LabelWidget lblCardNo;
    private ImageWidget icNetworkLogo;
    private LinearLayout llCardDetails;

    /**
     * Card taken from the shared object stored under walletDataSource. It is re-read each time the
     * fragment becomes visible and is null when nothing is stored.
     */
    private WalletCard walletData;
    // shared data keys read by the dynamic widgets
    private static final String SOURCE_DIGITAL_CARD_NUMBER ="digital.account.number";
    private static final String SOURCE_PAYMENT_CARD ="payment.card";
    private static final String SOURCE_CARD_NUMBER ="card.number";
    private static final String SOURCE_FULL_MASKED_CARD ="card.fullMaskedCardNo";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.fragment_wallet_in_app_card_details, container, false);
        return contentView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so the base fragment already sees this class name as
        // its view controller id. The same id keys the property lookup in setMenuVisibility.
        vc_id = CardDetails.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Each widget in the layout is a BaseWidgetView wrapper, and the concrete label or image
        // widget is its inner widget view, cast here to its type.
        BaseWidgetView baseWidgetView = ((BaseWidgetView) contentView.findViewById(R.id.lblCardNo));
        lblCardNo = (LabelWidget) baseWidgetView.getWidgetView();

        BaseWidgetView baseWidgetImageView = ((BaseWidgetView) contentView.findViewById(R.id.icNetworkLogo));
        icNetworkLogo =  (ImageWidget) baseWidgetImageView.getWidgetView();

        llCardDetails =(LinearLayout)contentView.findViewById(R.id.llCardDetails);

    }

    /**
     * Blanks all four shared keys, so values from a card shown earlier do not reach the widgets
     * when no wallet card is stored now.
     */
    private void clearData(){
        baseModuleCallBack.addWidgetSharedData(SOURCE_FULL_MASKED_CARD,"");
        baseModuleCallBack.addWidgetSharedData(SOURCE_PAYMENT_CARD,"");
        baseModuleCallBack.addWidgetSharedData(SOURCE_CARD_NUMBER,"");
        baseModuleCallBack.addWidgetSharedData(SOURCE_DIGITAL_CARD_NUMBER,"");
    }

    private void drawScreen(Map<String,Map<String,String>> componentsList,LinearLayout contentView){
        // A null or empty property map draws nothing, which leaves the container empty because the
        // caller has already removed its views.
        if(componentsList == null || componentsList.isEmpty())
            return;

        Map<String,Map<String,String>> sortedWidgetsList = Methods.getSortedDynamicData(componentsList);

        Methods.populateDynamicWidgets(this,contentView,sortedWidgetsList, baseModuleCallBack,false,1);

    }

    private void setNetworkLogo(String maskedPan){
        // The masked PAN is mapped to a network id and then to a drawable id. A result of zero or
        // less means no match, and the logo keeps its current image.
        String cardProviderNumber= BaseMethods.getCardNetworkId(maskedPan);
        int cardLogoUrl = CardType.getResIdforCardPicker(cardProviderNumber,true);
        if(cardLogoUrl>0)
            icNetworkLogo.setImageResource(cardLogoUrl);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Clearing comes first so that, when walletData is null, the keys stay empty instead
            // of holding the previous card's values.
            clearData();
        walletData = (WalletCard) moduleContainerCallback.getSharedObjData("walletDataSource");
            if (walletData != null) {

//                WalletCardNumber
                baseModuleCallBack.addWidgetSharedData(SOURCE_FULL_MASKED_CARD,!BaseMethods.isNullOrEmptyString(walletData.getCardNumber()) ? walletData.getCardNumber():"");
//                WalletCardName
                baseModuleCallBack.addWidgetSharedData(SOURCE_PAYMENT_CARD,"Example Bank Visa Card");

                // The same card number goes under both the masked-card key and the card-number
                // key. A null or empty number is published as an empty string.
                baseModuleCallBack.addWidgetSharedData(SOURCE_CARD_NUMBER,!BaseMethods.isNullOrEmptyString(walletData.getCardNumber()) ? walletData.getCardNumber():"");
//                WalletDigitalCardNumber
                baseModuleCallBack.addWidgetSharedData(SOURCE_DIGITAL_CARD_NUMBER,!BaseMethods.isNullOrEmptyString(walletData.getPanLastFour()) ? walletData.getPanLastFour():"");

                setNetworkLogo(walletData.getCardNumber());
            }
            // The label and the dynamic widgets are refreshed only after the shared data is set,
            // so they pick up the current card's values.
            lblCardNo.applyProperties();
            Map<String, Map<String,String>> componentsList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_id);
            // Old dynamic widgets are removed before redrawing; otherwise every visibility change
            // would append another copy.
            llCardDetails.removeAllViews();
            drawScreen(componentsList,llCardDetails);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the back press counts as handled once the jump to the WalletInApp screen
        // is made.
        moduleContainerCallback.jumpTo("WalletInApp");
        return true;
    }
}
