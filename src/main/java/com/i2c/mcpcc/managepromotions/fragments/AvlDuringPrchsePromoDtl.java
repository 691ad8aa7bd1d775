/*
 * Shows a promotion's details. Each time the fragment becomes visible it reads the promotion and
 * card from the module container, sets the display name label and publishes values into widget
 * shared data. The data is then rendered as dynamic widgets described by the
 * "AvlDuringPrchsePromoDtlReview" view properties. Only the first installment plan supplies the
 * APR and installment count. Fees are split by service id (upfront or recurring) and by basis, F
 * for a flat amount or R for a percentage. init must run before the fragment is shown, because
 * setMenuVisibility writes to the label it finds.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.models.FeeDetail;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

public class AvlDuringPrchsePromoDtl extends MCPBaseFragment {

    private LabelWidget merchantName;
    private PromotionDao availablePromotionDao;
    private CardDao cardDao;
    /**
     * Fee basis codes, compared ignoring case: F publishes the flat fee, R publishes the
     * percentage.
     */
    private static final String F_SYMBOL = "F";
    private static final String R_SYMBOL = "R";
    /**
     * Fee service ids; fee entries with any other id are not published.
     */
    private static final String UPFRONT_SERVICEID = "PR_UPFRONT_FEE";
    private static final String RECURRING_SERVICEID = "PR_RECURRING_FEE";
    /**
     * Container that is emptied and refilled with dynamic widgets on every show.
     */
    private LinearLayout llAvlDuringPrchsePromoDtlReview;

    private void init() {
        merchantName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblDisplayName)).getWidgetView();
        llAvlDuringPrchsePromoDtlReview = contentView.findViewById(R.id.llAvlDuringPrchsePromoDtlReview);
    }

    /**
     * Currency symbol and code are published only when non-empty.
     */
    private void setUpData() {
        if (cardDao != null) {
            if (!BaseMethods.isNullOrEmptyString(cardDao.getCurrencySymbol())) {
                baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), cardDao.getCurrencySymbol());
            }
            if (!BaseMethods.isNullOrEmptyString(cardDao.getCurrencyCode())) {
                baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.getValue(), cardDao.getCurrencyCode());
            }
        }
        if (availablePromotionDao != null) {
            if (availablePromotionDao.getPromoInstallmentPlansList() != null &&
                    !availablePromotionDao.getPromoInstallmentPlansList().isEmpty()) {
                // Example: an APR of 12.5 becomes "12.5%", and a whole value of 12 becomes "12.0%"
                // because Double.toString is used.
                String apr = Double.toString(availablePromotionDao.getPromoInstallmentPlansList().get(0).getAprPercentage());
                baseModuleCallBack.addWidgetSharedData("apr", apr + "%");
                // The count is parsed as an int and zero-padded to two digits, so "6" becomes "06"
                // and "12" stays "12". A non-numeric count throws NumberFormatException.
                if (!BaseMethods.isNullOrEmptyString(availablePromotionDao.getPromoInstallmentPlansList().get(0).getNoOfInst())) {
                    baseModuleCallBack.addWidgetSharedData("noOfInstallments", String.format("%02d",
                            Integer.parseInt(availablePromotionDao.getPromoInstallmentPlansList().get(0).getNoOfInst())));
                }
            }

            if (availablePromotionDao.getFeeDetails() != null && !availablePromotionDao.getFeeDetails().isEmpty()) {

                // Each builder is created once, before the loop; a second R-basis fee for the same
                // service id is appended to the first, for example "1.5%2.0%".
                StringBuilder upfrontCharges = new StringBuilder();
                StringBuilder recurringCharges = new StringBuilder();

                for (FeeDetail feeDetail : availablePromotionDao.getFeeDetails()) {
                    if (UPFRONT_SERVICEID.equalsIgnoreCase(feeDetail.getServiceId())) {
                        if (F_SYMBOL.equalsIgnoreCase(feeDetail.getFeeBasis())) {
                            // A flat fee is published as a Double string; for example, 25 becomes
                            // "25.0".
                            baseModuleCallBack.addWidgetSharedData("upfrontCharges", Double.toString(feeDetail.getFlatFee()));
                        } else if (R_SYMBOL.equalsIgnoreCase(feeDetail.getFeeBasis())) {
                            upfrontCharges.append(Double.toString(feeDetail.getFeePercentage()));
                            upfrontCharges.append("%");
                            baseModuleCallBack.addWidgetSharedData("upfrontChargesPercentage",
                                    upfrontCharges.toString());
                        }
                    } else if (RECURRING_SERVICEID.equalsIgnoreCase(feeDetail.getServiceId())) {
                        if (F_SYMBOL.equalsIgnoreCase(feeDetail.getFeeBasis())) {
                            baseModuleCallBack.addWidgetSharedData("recurringCharges", Double.toString(feeDetail.getFlatFee()));
                        } else if (R_SYMBOL.equalsIgnoreCase(feeDetail.getFeeBasis())) {
                            recurringCharges.append(Double.toString(feeDetail.getFeePercentage()));
                            recurringCharges.append("%");
                            baseModuleCallBack.addWidgetSharedData("recurringChargesPercentage",
                                    recurringCharges.toString());
                        }
                    }
                }
            }
            if (!BaseMethods.isNullOrEmptyString(availablePromotionDao.getValidDate())) {
                baseModuleCallBack.addWidgetSharedData("ValidDate", availablePromotionDao.getValidDate());
            }
        }

        // Widgets are built only when view properties exist. They are sorted first, and the
        // container is cleared so that repeated shows do not stack duplicate widgets.
        Map<String, Map<String, String>> vcMap =
                RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AvlDuringPrchsePromoDtlReview");
        if (vcMap != null && !vcMap.isEmpty()) {
            vcMap = Methods.getSortedDynamicData(vcMap);
            llAvlDuringPrchsePromoDtlReview.removeAllViews();
            Methods.populateDynamicWidgets(this, llAvlDuringPrchsePromoDtlReview,
                    vcMap, baseModuleCallBack, true, 1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AvlDuringPrchsePromoDtl.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_avlduringprchsepromodtl, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo("AvailablePromotions");
        return true;
    }

    /**
     * Re-reads the shared promotion and card on every show, then rebuilds the widgets from them.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            availablePromotionDao =
                    (PromotionDao) moduleContainerCallback.getSharedObjData("availablePromotion");
            cardDao = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            merchantName.setText(availablePromotionDao.getDisplayName());
            setUpData();
        }
    }
}
