/*
 * Shows the confirmation screen after a supplementary card order and lets the user start another
 * one. Each time the fragment becomes visible, it reads the chosen link type and default card from
 * the module container's shared data. It then writes values into the global placeholder map and
 * builds the title from a stored message. Next it fills dynamic widgets from stored view
 * properties and shows the card design image. Views are looked up once in onActivityCreated and
 * are only filled while contentView exists. The add-another-card button sets a shared success flag
 * and jumps to the link-type screen.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkType;
import com.i2c.mcpcc.orderSupplementry.model.SupplementaryCardType;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;


public class OrderSuppCardSuccess extends MCPBaseFragment  {
    /**
     * Property-set identifier whose stored widget definitions are loaded into
     * successDetailDynamicView.
     */
    private static final String DYNAMIC_FORM_CARD_SUCCESS_VC = "OrderSuppCardSuccessInfo";
    private BaseWidgetView llSuccessInfoContainer, lblSuccessTitle;
    private CardDao defaultCard;
    private LinearLayout successDetailDynamicView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the identifier is already set while the base onCreate
        // runs.
        vc_id = OrderSuppCardSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_supp_success_info, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        successDetailDynamicView = contentView.findViewById(R.id.successDetailDynamicView);
        llSuccessInfoContainer = contentView.findViewById(R.id.llSuccessInfoContainer);
        lblSuccessTitle = contentView.findViewById(R.id.lblsuccessTitle);
        BaseWidgetView btnAddOtherCard = contentView.findViewById(R.id.btnAddanOtherCard);
        ((ButtonWidget) btnAddOtherCard.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // The success flag goes into shared data before the jump, so the screen that is
                // reached can read it.
                moduleContainerCallback.addSharedDataObj("success", true);
                moduleContainerCallback.jumpTo(OrderSuppCardLinkType.class.getSimpleName());
            }
        });
    }
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // All content is rebuilt on every show, so changes in shared data since the last visit are
        // picked up.
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getContext(), OrderSuppCardSuccess.class.getSimpleName());
            defaultCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            if (contentView != null) {
                String msg = null;
                // The info container is visible by default; only the shared-balance branch hides
                // it again.
                llSuccessInfoContainer.setVisibility(View.VISIBLE);
                CardLinkType selectedcardType = (CardLinkType) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.cardLinkType");
                // The three type checks are separate ifs that compare the link id
                // case-insensitively, and the last one that matches sets msg. If none matches, msg
                // stays null and the label receives null.
                if (SupplementaryCardType.SHARED_BALANCE.getCode().equalsIgnoreCase(selectedcardType.getLinkId())) {
                    // The placeholder map is static and shared. The cardholder name is written
                    // only if the key already exists and a default card is present; otherwise the
                    // earlier value stays in use.
                    if (MessagePlaceholders.placeholders.containsKey("$CholderName$")) {
                        if (defaultCard != null) {
                            MessagePlaceholders.placeholders.put("$CholderName$", defaultCard.getCardHolderName());
                        }
                    }
                    if (MessagePlaceholders.placeholders.containsKey("$CardRefNumber$") && baseModuleCallBack.getWidgetSharedData("CardAccount") != null) {
                        MessagePlaceholders.placeholders.put("$CardRefNumber$", baseModuleCallBack.getWidgetSharedData("CardAccount"));
                    }
                    llSuccessInfoContainer.setVisibility(View.GONE);
                    // The message is fetched by its code, and then each placeholder is substituted
                    // in turn from the global map.
                    msg = Methods.getDynamicMessages(BaseMethods.getMessages(activity, "12122"), "$CholderName$");
                    msg = Methods.getDynamicMessages(msg, "$CardRefNumber$");
                }
                if (SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(selectedcardType.getLinkId())) {
                    // The back-up and standard branches use the same message code and differ only
                    // in the $CardType$ label written before substitution.
                    MessagePlaceholders.placeholders.put("$CardType$", SupplementaryCardType.BACK_UP.getLabel());
                    msg = BaseMethods.getMessages(activity, "11985");
                    msg = Methods.getDynamicMessages(msg, "$CardType$");
                }
                if (SupplementaryCardType.STANDARD_SUPPLEMENTRY.getCode().equalsIgnoreCase(selectedcardType.getLinkId())) {
                    MessagePlaceholders.placeholders.put("$CardType$", SupplementaryCardType.STANDARD_SUPPLEMENTRY.getLabel());
                    msg = BaseMethods.getMessages(activity, "11985");
                    msg = Methods.getDynamicMessages(msg, "$CardType$");
                }
                ((LabelWidget) lblSuccessTitle.getWidgetView()).setText(msg);
                setDynamicView(DYNAMIC_FORM_CARD_SUCCESS_VC, successDetailDynamicView);
                setDynamicContent();
            }
        }
    }


    /**
     * Loads the stored property map for vcId, sorts it, and has Methods build the widgets into the
     * given container for this fragment.
     */
    private void setDynamicView(String vcId, LinearLayout dynamicViewContainer) {
        RoomDataBaseUtil.Companion roomDataBaseUtil = RoomDataBaseUtil.Companion;
        Methods.populateDynamicWidgets(OrderSuppCardSuccess.this, dynamicViewContainer, Methods.getSortedDynamicData(roomDataBaseUtil.getVcPropertiesMapAwait(vcId)), baseModuleCallBack, true, 1);
    }

    private void setDynamicContent() {

        // The image is looked up inside the info container, so it is set even when the
        // shared-balance branch has hidden that container.
        BaseWidgetView cardImageContainer = llSuccessInfoContainer.findViewById(R.id.cardDesignImage);
        ImageWidget cardDesignImage = (ImageWidget) cardImageContainer.getWidgetView();
        // When no design bytes are shared, setCardDesign is not called and the image keeps
        // whatever it showed before.
        if (moduleContainerCallback.getSharedObjData("cardDesignImage") != null) {
            setCardDesign(cardDesignImage, (byte[]) moduleContainerCallback.getSharedObjData("cardDesignImage"));
        }

    }

    /**
     * Null bytes show the fallback drawable. Bytes that decode to a null bitmap leave the image
     * unchanged.
     */
    private void setCardDesign(ImageWidget imageContainer, byte[] carddesign) {
        if (carddesign != null) {
            Bitmap bitmap = BaseMethods.byteArrayToBitmap(carddesign, getContext());
            if (bitmap != null) {
                imageContainer.setBitmapImage(bitmap);
            }
        } else {
            imageContainer.setImageResource(R.drawable.ic_othertransactions);
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }

    public void closeModule() {
        clearBackStackInclusive(null);
    }
}
