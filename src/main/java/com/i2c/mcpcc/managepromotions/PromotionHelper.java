/*
 * Turns promotion data into screen content for a card module. It fills a LinearLayout with one
 * inflated row per transaction, maps a PromotionDao to a PromoData summary according to its
 * use-case id, and writes detail values into the container callback's widget shared data. The
 * class holds no state: lasting state lives in that shared data store and in the session cache
 * read by navigateToPromotionTask. populateDetailSharedData removes a group of keys through the
 * private clear helpers before it adds new values, so values left by a previously shown promotion
 * do not survive unless they are written again. The class also passes transaction responses to one
 * of two fragment types and opens a task screen under the menu item cached for the promotions
 * menu.
 */
package com.i2c.mcpcc.managepromotions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.dao.MyPromotionDetailsDao;
import com.i2c.mcpcc.managepromotions.dao.TransactionsResponse;
import com.i2c.mcpcc.managepromotions.fragments.MyPromotions;
import com.i2c.mcpcc.managepromotions.fragments.MyPromotionsDetailTransCmplt;
import com.i2c.mcpcc.managepromotions.models.PromoData;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;
import com.i2c.mcpcc.managepromotions.status.PromoStatus;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.List;
import java.util.Map;

/**
 * Final class whose members are all static, so callers use it without an instance and pass in
 * every context, container and callback it needs.
 */
public final class PromotionHelper {

    /**
     * Rebuilds the container in three passes: it empties it, inflates one
     * fragment_selected_transaction row per item, and applies pData properties to the whole
     * container at once. It then fills each row's labels, using the same index for the child view
     * and the list item. This only works because the container was emptied first, so the child
     * count equals pList.size() after inflation. cardDao supplies the currency for every amount
     * and must be non-null.
     */
    public static void populateTransactionList(Context pContext, LinearLayout pContainer, Map<String, Map<String, String>> pData, List<TransactionItem> pList, CardDao cardDao) {

        // Clearing comes before the empty-list return, so a null or empty list still leaves no
        // stale rows from an earlier call.
        if (pContainer.getChildCount() > 0) {
            pContainer.removeAllViews();
        }

        // With nothing to show, the container stays empty and no widget properties are applied.
        if (pList == null || pList.isEmpty()) return;

        // Inflate list of required views
        for (int position = 0; position < pList.size(); position++) {
            // Each row is inflated without a parent and then attached by addView. The properties
            // pass further down can reach every row only because all rows are added before it
            // runs.
            View view = LayoutInflater.from(pContext).inflate(R.layout.fragment_selected_transaction, null);
            pContainer.addView(view);
        }

        // Assign properties to widgets
        BaseMethods.assignWidgetProperties(pContainer, pData);

        // Assign value to widgets
        for (int position = 0; position < pContainer.getChildCount(); position++) {
            // The loop runs over the container's children. Right after inflation that count equals
            // pList.size(), so pList.get(position) cannot go out of range here.
            View view = pContainer.getChildAt(position);

            // Each id resolves to a BaseWidgetView wrapper, and getWidgetView unwraps the real
            // widget. The cast fails if the layout puts a different widget type under one of these
            // ids.
            LabelWidget lblName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblName)).getWidgetView();
            LabelWidget lblMaskedCardNo = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblMaskedCardNo)).getWidgetView();
            LabelWidget lblTransDesc = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblTransDesc)).getWidgetView();
            LabelWidget lblTransAmt = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblTransAmt)).getWidgetView();
            LabelWidget lblTransDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblTransDate)).getWidgetView();
            SeparatorWidget sepView = (SeparatorWidget) ((BaseWidgetView) view.findViewById(R.id.sepView)).getWidgetView();

            lblName.setText(pList.get(position).getFullName());

            // Shows "* " plus the last four characters, so "************1234" becomes "* 1234". A
            // null value, or one shorter than four characters, leaves the freshly inflated label
            // as the layout defines it.
            if (pList.get(position).getMaskedCardNo() != null && pList.get(position).getMaskedCardNo().length() >= 4) {
                lblMaskedCardNo.setText("* " + pList.get(position).getMaskedCardNo().substring(pList.get(position).getMaskedCardNo().length() - 4));
            }

            lblTransDesc.setText(pList.get(position).getDescription());

            // The amount is formatted with the card's currency code and symbol. A null or empty
            // amount is passed as "" rather than null.
            lblTransAmt.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), !BaseMethods.isNullOrEmptyString(pList.get(position).getAmount()) ? pList.get(position).getAmount() : "");

            lblTransDate.setText(pList.get(position).getTransDate());

            // Hide last separator
            if (position == pList.size() - 1) {
                // Only the row at index size-1 hides its separator. With three items, indexes 0
                // and 1 show it and index 2 hides it.
                sepView.setVisibility(View.GONE);
            } else {
                // Set explicitly so every row other than the last shows the separator.
                sepView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the dd-prefixed and csVal-prefixed keys. The deferred-interest branch of
     * populateDetailSharedData calls it before writing its csVal values.
     */
    private static void clearLoanDetailSharedData(BaseModuleContainerCallback pCallback) {
        pCallback.removeWidgetSharedData("ddValPayableTo");
        pCallback.removeWidgetSharedData("ddValAccountNo");
        pCallback.removeWidgetSharedData("ddValPayableAddress");
        pCallback.removeWidgetSharedData("ddValRequestedAmount");
        pCallback.removeWidgetSharedData("csValPrincipalAmount");
        pCallback.removeWidgetSharedData("csValFinanceChrgPaid");
        pCallback.removeWidgetSharedData("csValPrincipalOutstanding");
        pCallback.removeWidgetSharedData("csValUpfrontCharges");
        pCallback.removeWidgetSharedData("csValRecurringCharges");
        pCallback.removeWidgetSharedData("csValAPR");
    }

    /**
     * Removes the ipVal and ins_ keys that the post-purchase branch of populateDetailSharedData
     * writes. That branch calls it after clearPurseDetailSharedData.
     */
    private static void clearInstallmentSharedData(BaseModuleContainerCallback pCallback) {
        pCallback.removeWidgetSharedData("ipValRequestedAmount");
        pCallback.removeWidgetSharedData("ipValPrincipalAmount");
        pCallback.removeWidgetSharedData("ipValInstallmentNo");
        pCallback.removeWidgetSharedData("ipValInstallmentAmount");
        pCallback.removeWidgetSharedData("ipValFirstInstallment");
        pCallback.removeWidgetSharedData("ipValLastInstallment");
        pCallback.removeWidgetSharedData("ipValInstallmentNo");
        pCallback.removeWidgetSharedData("ipValMonthlyPrincipal");
        pCallback.removeWidgetSharedData("ipValMonthlyInstallment");
        pCallback.removeWidgetSharedData("ipValFirstInstallment");
        pCallback.removeWidgetSharedData("ipValLastInstallment");
        pCallback.removeWidgetSharedData("ins_OutstandInstalmentAmount");
        pCallback.removeWidgetSharedData("ins_remainingPayment");
        pCallback.removeWidgetSharedData("ins_OutstandInstalmentValue");
        pCallback.removeWidgetSharedData("ins_remainingAmount");
    }

    /**
     * Removes the widest group of keys: pd, ip, ins_ and the dpp/ddp charge keys. It runs before
     * both the post-purchase and balance-transfer branches write their values.
     */
    private static void clearPurseDetailSharedData(BaseModuleContainerCallback pCallback) {
        pCallback.removeWidgetSharedData("pdValInstallmentInterest");
        pCallback.removeWidgetSharedData("pdValNickName");
        pCallback.removeWidgetSharedData("pdValPayableTo");
        pCallback.removeWidgetSharedData("pdValAccountNo");
        pCallback.removeWidgetSharedData("pdValPayableAddress");
        pCallback.removeWidgetSharedData("pdValPrincipalAmount");
        pCallback.removeWidgetSharedData("pdValPrincipalOutstanding");
        pCallback.removeWidgetSharedData("pdValFinanceChrgPaid");
        pCallback.removeWidgetSharedData("pdValAPR");
        pCallback.removeWidgetSharedData("ipValRequestedAmount");
        pCallback.removeWidgetSharedData("ipValPrincipalAmount");
        pCallback.removeWidgetSharedData("ipValUpfrontCharges");
        pCallback.removeWidgetSharedData("ipValRecurringCharges");
        pCallback.removeWidgetSharedData("ipValInstallmentNo");
        pCallback.removeWidgetSharedData("ipValMonthlyPrincipal");
        pCallback.removeWidgetSharedData("ipValMonthlyInstallment");
        pCallback.removeWidgetSharedData("ipValFirstInstallment");
        pCallback.removeWidgetSharedData("ipValLastInstallment");
        pCallback.removeWidgetSharedData("ins_OutstandInstalmentAmount");
        pCallback.removeWidgetSharedData("ins_remainingPayment");
        pCallback.removeWidgetSharedData("ins_OutstandInstalmentValue");
        pCallback.removeWidgetSharedData("ins_remainingAmount");
        pCallback.removeWidgetSharedData("dpp_principalAmount");
        pCallback.removeWidgetSharedData("dpp_finance_charge");
        pCallback.removeWidgetSharedData("dpp_upfront_chrges");
        pCallback.removeWidgetSharedData("ddp_recurring_chrges");
        pCallback.removeWidgetSharedData("dpp_RemainingPrincipal");
    }

    /**
     * Removes the unprefixed remaining-amount and outstanding-instalment keys that the
     * during-purchase and amex branch writes.
     */
    private static void clearRemainingAmountSharedData(BaseModuleContainerCallback pCallback) {
        pCallback.removeWidgetSharedData("remainingAmount");
        pCallback.removeWidgetSharedData("OutstandInstalmentAmount");
        pCallback.removeWidgetSharedData("remainingPayment");
        pCallback.removeWidgetSharedData("OutstandInstalmentValue");
    }

    /**
     * Removes the principal, charge, monthly-installment and installment-date keys that the
     * during-purchase and amex branch writes inside its installment-info block.
     */
    private static void clearMonthlyPrincipalSharedData(BaseModuleContainerCallback pCallback) {
        pCallback.removeWidgetSharedData("pdValPrincipalAmount");
        pCallback.removeWidgetSharedData("monthlyPrincipalValue");
        pCallback.removeWidgetSharedData("csValUpfrontCharges");
        pCallback.removeWidgetSharedData("csValRecurringCharges");
        pCallback.removeWidgetSharedData("ipValMonthlyInstallment");
        pCallback.removeWidgetSharedData("ipValInstallmentNo");
        pCallback.removeWidgetSharedData("ipValFirstInstallment");
        pCallback.removeWidgetSharedData("ipValLastInstallment");
    }

    /**
     * Copies twelve positional strings into a new PromoData. Every parameter is a String, so
     * swapping two arguments at a call site compiles and silently puts a value in the wrong slot.
     */
    private static PromoData buildPromoData(String status, String statusBgColor, String title, String amountTxt, String amountVal, String imageId, String principleOutStanding, String principleOutStandingVal, String installments, String installmentsVal, String remainingAmountTitle, String remainingAmtVal) {
        PromoData promoData = new PromoData();
        promoData.setStatus(status);
        promoData.setStatusBgColor(statusBgColor);
        promoData.setTitle(title);
        promoData.setAmountTxt(amountTxt);
        promoData.setAmountVal(amountVal);
        promoData.setImageId(imageId);
        promoData.setPrincipleOutStanding(principleOutStanding);
        promoData.setPrincipleOutStandingVal(principleOutStandingVal);
        promoData.setInstallments(installments);
        promoData.setInstallmentsVal(installmentsVal);
        promoData.setRemainingAmountTitle(remainingAmountTitle);
        promoData.setRemainingAmtVal(remainingAmtVal);
        return promoData;
    }

    /**
     * Reads the use-case id in lower case and picks a branch. Each branch chooses the title
     * source, the amount label and value, the icon name, and the label/value pairs for the second
     * and third rows. The last row is always message 12002 with the principal outstanding string.
     * The status text is upper-cased, and a colour is picked, only when an approval status code is
     * present.
     */
    public static PromoData createPromoData(Context context, PromotionDao promotionDao) {

        PromoData promoData = new PromoData();

        // Without an approval status code, the status text stays the raw description and the
        // background colour stays "".
        String status = promotionDao.getApprovalStsDesc();
        String statusBgColor = "";

        if (!BaseMethods.isNullOrEmptyString(promotionDao.getApprovalSts())) {
            status = !BaseMethods.isNullOrEmptyString(status) ? status.toUpperCase(BaseConstants.Values.LOCALE) : status;
            statusBgColor = PromoStatus.getColorByCode(promotionDao.getApprovalSts());
        }

        // Lower-casing lets the case labels match ids in any case, so "BalanceTransfer" selects
        // the "balancetransfer" branch.
        String usecaseId = promotionDao.getUseCaseId().toLowerCase(BaseConstants.Values.LOCALE);

        switch (usecaseId) {
            case "postpurchaseinstallment":
                // The title prefers the nickname and falls back to the display name. Installment
                // progress is written as processed/total, so 3 of 12 gives "3/12".
                promoData = buildPromoData(status, statusBgColor, !BaseMethods.isNullOrEmptyString(promotionDao.getPromotionNickName()) ? promotionDao.getPromotionNickName() : promotionDao.getDisplayName(), BaseMethods.getMessages(context, "12458"), promotionDao.getTotalPrincipalAmount(), "ic_promo_pay_purchases", BaseMethods.getMessages(context, "13466"), promotionDao.getPrincipalOutstandingAmtStr(), BaseMethods.getMessages(context, "12788"), promotionDao.getProcessedInstallments() + "/" + promotionDao.getTotalNoOfInstallments(), BaseMethods.getMessages(context, "12002"), promotionDao.getPrincipalOutstandingAmtStr());
                break;
            case "balancetransfer":
                String title = !BaseMethods.isNullOrEmptyString(promotionDao.getPromotionNickName()) ? promotionDao.getPromotionNickName() : promotionDao.getDisplayName();
                // When isInstAllowed equals "N" in any case, the third row shows message 12475
                // with the finance charges, or "0" when they are empty, in place of installment
                // progress.
                if ("N".equalsIgnoreCase(promotionDao.getIsInstAllowed())) {
                    promoData = buildPromoData(status, statusBgColor, title, BaseMethods.getMessages(context, "12458"), promotionDao.getTotalPrincipalAmount(), "ic_promo_balance_transfer", BaseMethods.getMessages(context, "13466"), promotionDao.getPrincipalOutstandingAmtStr(), BaseMethods.getMessages(context, "12475"), BaseMethods.isNullOrEmptyString(promotionDao.getFcChargesStr()) ? "0" : String.valueOf(promotionDao.getFcChargesStr()), BaseMethods.getMessages(context, "12002"), promotionDao.getPrincipalOutstandingAmtStr());
                } else {
                    promoData = buildPromoData(status, statusBgColor, title, BaseMethods.getMessages(context, "12458"), promotionDao.getTotalPrincipalAmount(), "ic_promo_balance_transfer", BaseMethods.getMessages(context, "13466"), promotionDao.getPrincipalOutstandingAmtStr(), BaseMethods.getMessages(context, "12788"), promotionDao.getProcessedInstallments() + "/" + promotionDao.getTotalNoOfInstallments(), BaseMethods.getMessages(context, "12002"), promotionDao.getPrincipalOutstandingAmtStr());
                }
                break;
            case "aprpromo":
                // APR promotions keep an empty PromoData
                break;
            case "duringpurchaseinstallment":
            case "amexinstallmentplan":
                // Both use cases share one layout, which takes its title from the merchant name
                // and falls back to the display name.
                promoData = buildPromoData(status, statusBgColor, !BaseMethods.isNullOrEmptyString(promotionDao.getMerchantName()) ? promotionDao.getMerchantName() : promotionDao.getDisplayName(), BaseMethods.getMessages(context, "12458"), promotionDao.getTotalPrincipalAmount(), "ic_promo_pay_purchases", BaseMethods.getMessages(context, "13466"), promotionDao.getPrincipalOutstandingAmtStr(), BaseMethods.getMessages(context, "12788"), promotionDao.getProcessedInstallments() + "/" + promotionDao.getTotalNoOfInstallments(), BaseMethods.getMessages(context, "12002"), promotionDao.getPrincipalOutstandingAmtStr());
                break;
            case "deferredinterest":

                String labelDeferredPeriod = BaseMethods.getMessages(context, "12941");
                String labelDeferredPeriodPlural = BaseMethods.getMessages(context, "12942");
                // The plural label is used only when the period is above 1, so 1 or 0 uses the
                // singular form and 6 gives "6 " plus the plural label.
                String deferredPeriodTxt = promotionDao.getDeferredPeriod() > 1 ? labelDeferredPeriodPlural : labelDeferredPeriod;

                // The third row shows the APR rate with "%" when aprOption equals "F" in any case,
                // and otherwise shows the text of message 13467.
                promoData = buildPromoData(status, statusBgColor, !BaseMethods.isNullOrEmptyString(promotionDao.getPromotionNickName()) ? promotionDao.getPromotionNickName() : promotionDao.getDisplayName(), BaseMethods.getMessages(context, "12458"), promotionDao.getTotalPrincipalAmount(), "ic_promo_deferred_amount", BaseMethods.getMessages(context, "12484"), promotionDao.getDeferredPeriod() + " " + deferredPeriodTxt, BaseMethods.getMessages(context, "12461"), promotionDao.getAprOption().equalsIgnoreCase("F") ? promotionDao.getAprRate() + "%" : BaseMethods.getMessages(context, "13467"), BaseMethods.getMessages(context, "12002"), promotionDao.getPrincipalOutstandingAmtStr());
                break;
            // Any other id takes this branch. The amount comes from the paid deferred amount under
            // message 12483, and the APR is always the rate with "%", without the aprOption check.
            default:
                String labelDefer = BaseMethods.getMessages(context, "12941");
                String labelDeferPlural = BaseMethods.getMessages(context, "12942");
                String defPeriodTxt = promotionDao.getDeferredPeriod() > 1 ? labelDeferPlural : labelDefer;
                promoData = buildPromoData(status, statusBgColor, !BaseMethods.isNullOrEmptyString(promotionDao.getPromotionNickName()) ? promotionDao.getPromotionNickName() : promotionDao.getDisplayName(), BaseMethods.getMessages(context, "12483"), String.valueOf(promotionDao.getPaidDeferredAmount()), "ic_promo_deferred_amount", BaseMethods.getMessages(context, "12484"), promotionDao.getDeferredPeriod() + " " + defPeriodTxt, BaseMethods.getMessages(context, "12461"), promotionDao.getAprRate() + "%", BaseMethods.getMessages(context, "12002"), promotionDao.getPrincipalOutstandingAmtStr());
                break;
        }

        // Set after the switch so every branch, including the empty aprpromo one, carries the id
        // exactly as received, before lower-casing.
        promoData.setUseCaseId(promotionDao.getUseCaseId());

        return promoData;
    }

    /**
     * Builds a new menu item for the task id and card filter flag, and links it under the menu
     * item cached in the session as "managePromotionMenu". It then resolves the matching fragment
     * for the task and pushes it on top with a fade. It relies on that cache entry having been
     * stored before the call.
     */
    public static void navigateToPromotionTask(MCPBaseFragment pFragment, String pTaskId, String cardsFilterAllowed) {

        DashboardMenuItem menuItem = (DashboardMenuItem) SessionCacheManager.getInstance().getPromoData("managePromotionMenu");
        DashboardMenuItem moduleMenuItem = new DashboardMenuItem();
        moduleMenuItem.setTaskId(pTaskId);
        moduleMenuItem.setCardsFilterAllowed(cardsFilterAllowed);

        // The parent menu id is copied only when non-empty, so an empty cached id leaves the new
        // item without a parent.
        if (!BaseMethods.isNullOrEmptyString(menuItem.getMenuId())) {
            moduleMenuItem.setParentMenuId(menuItem.getMenuId());
        }
        pFragment.addFragmentOnTopWithFadeAnimation(BaseMethods.getFragmentForTaskId(pFragment.getActivity(), moduleMenuItem));
    }

    /**
     * Package-private router for a transaction response. Fragments that are neither of the two
     * checked types receive nothing and raise no error.
     */
    static void dispatchTransactionResponse(MCPBaseFragment fragment, TransactionsResponse response) {
        if (fragment instanceof MyPromotions) {
            ((MyPromotions) fragment).manageTransactionResponse(response);
        } else if (fragment instanceof MyPromotionsDetailTransCmplt) {
            ((MyPromotionsDetailTransCmplt) fragment).manageTransactionResponse(response);
        }
    }

    /**
     * Returns at once for a null dao, and otherwise compares the use-case id without regard to
     * case. Each known id first clears its key group and then writes fresh values. An unknown id
     * neither clears nor writes anything.
     */
    public static void populateDetailSharedData(Context pContext, BaseModuleContainerCallback pCallback, MyPromotionDetailsDao myPromotionDetailsDao) {
        if (myPromotionDetailsDao == null) return;

        final String useCaseId = myPromotionDetailsDao.getPursePromotionBean().getUseCaseId();
        // Post-purchase clears both the purse and the installment key groups, because its values
        // land under pd, ip and ins_ keys.
        if ("postpurchaseinstallment".equalsIgnoreCase(useCaseId)) {
            // Clear widget values
            clearPurseDetailSharedData(pCallback);
            clearInstallmentSharedData(pCallback);

            if (myPromotionDetailsDao.getPursePromotionBean() != null) {
                // Nickname, mode description and charges come from the purse bean, while the
                // installment figures below come from the installment info.
                pCallback.addWidgetSharedData("pdValInstallmentInterest", myPromotionDetailsDao.getPursePromotionBean().getAvailPromoModeDesc());
                pCallback.addWidgetSharedData("pdValNickName", myPromotionDetailsDao.getPursePromotionBean().getPromotionNickName());
                pCallback.addWidgetSharedData("ipValUpfrontCharges", myPromotionDetailsDao.getPursePromotionBean().getUpfrontChargesStr());
                pCallback.addWidgetSharedData("ipValRecurringCharges", myPromotionDetailsDao.getPursePromotionBean().getRecurringFeeStr());
            }
            if (myPromotionDetailsDao.getInstallmentInfo() != null) {
                // %02d zero-pads to two digits, so 6 becomes "06" and 12 stays "12". It needs an
                // integral argument, or String.format throws.
                pCallback.addWidgetSharedData("ipValInstallmentNo", String.format("%02d", myPromotionDetailsDao.getInstallmentInfo().getTotalInstallments()));
                pCallback.addWidgetSharedData("ipValMonthlyPrincipal", myPromotionDetailsDao.getInstallmentInfo().getPrincipalAmt());
                pCallback.addWidgetSharedData("ipValMonthlyInstallment", String.valueOf(myPromotionDetailsDao.getInstallmentInfo().getInstallmentAmt()));
                pCallback.addWidgetSharedData("ipValFirstInstallment", myPromotionDetailsDao.getInstallmentInfo().getFirstInstallmentDate());
                pCallback.addWidgetSharedData("ipValLastInstallment", myPromotionDetailsDao.getInstallmentInfo().getLastInstallmentDate());
            }

            // Add Installment Information
            if (myPromotionDetailsDao.getInstallmentInfo() != null) {

                // Double.toString always yields text such as "0.0", so whenever installment info
                // exists this check passes and the amount is written.
                if (!BaseMethods.isNullOrEmptyString(Double.toString(myPromotionDetailsDao.getInstallmentInfo().getOutstandingInstallmentsAmount()))) {
                    pCallback.addWidgetSharedData("ins_OutstandInstalmentAmount", Double.toString(myPromotionDetailsDao.getInstallmentInfo().getOutstandingInstallmentsAmount()));
                }

                // The three string fields below are written only when non-empty. Otherwise their
                // keys stay absent after the clearing above.
                if (!BaseMethods.isNullOrEmptyString(myPromotionDetailsDao.getInstallmentInfo().getRemainingPayments())) {
                    pCallback.addWidgetSharedData("ins_remainingPayment", myPromotionDetailsDao.getInstallmentInfo().getRemainingPayments());
                }

                if (!BaseMethods.isNullOrEmptyString(myPromotionDetailsDao.getInstallmentInfo().getOutstandingInstallments())) {
                    pCallback.addWidgetSharedData("ins_OutstandInstalmentValue", myPromotionDetailsDao.getInstallmentInfo().getOutstandingInstallments());
                }

                if (!BaseMethods.isNullOrEmptyString(myPromotionDetailsDao.getInstallmentInfo().getRemainingAmount())) {
                    pCallback.addWidgetSharedData("ins_remainingAmount", myPromotionDetailsDao.getInstallmentInfo().getRemainingAmount());
                }
            }

        } else if ("duringpurchaseinstallment".equalsIgnoreCase(useCaseId) || "amexinstallmentplan".equalsIgnoreCase(useCaseId)) {
            //Clear widget values
            clearRemainingAmountSharedData(pCallback);
            // Both clear helpers run before writing, because this branch uses unprefixed remaining
            // keys as well as the mixed pd, csVal and ipVal keys.
            clearMonthlyPrincipalSharedData(pCallback);

            StringBuilder res = new StringBuilder();

            // Add Installment Information
            if (myPromotionDetailsDao.getInstallmentInfo() != null) {

                // Principal, charges, monthly figures, the padded installment count and the dates
                // are written only when installment info exists. The principal and charges come
                // from the purse bean, so that bean must be non-null here.
                pCallback.addWidgetSharedData("pdValPrincipalAmount", myPromotionDetailsDao.getPursePromotionBean().getTotalPrincipalAmount());
                pCallback.addWidgetSharedData("monthlyPrincipalValue", myPromotionDetailsDao.getInstallmentInfo().getPrincipalAmt());
                pCallback.addWidgetSharedData("csValUpfrontCharges", myPromotionDetailsDao.getPursePromotionBean().getUpfrontChargesStr());
                pCallback.addWidgetSharedData("csValRecurringCharges", myPromotionDetailsDao.getPursePromotionBean().getRecurringFeeStr());
                pCallback.addWidgetSharedData("ipValMonthlyInstallment", String.valueOf(myPromotionDetailsDao.getInstallmentInfo().getInstallmentAmt()));
                pCallback.addWidgetSharedData("ipValInstallmentNo", String.format("%02d", myPromotionDetailsDao.getInstallmentInfo().getTotalInstallments()));
                res.append(myPromotionDetailsDao.getPursePromotionBean().getAprRate()).append("%");
                pCallback.addWidgetSharedData("ipValFirstInstallment", myPromotionDetailsDao.getInstallmentInfo().getFirstInstallmentDate());
                pCallback.addWidgetSharedData("ipValLastInstallment", myPromotionDetailsDao.getInstallmentInfo().getLastInstallmentDate());
            }

            // The remaining and outstanding counts are parsed as integers and padded, so "3"
            // becomes "03". Text that is not numeric makes Integer.parseInt throw
            // NumberFormatException.
            if (myPromotionDetailsDao.getPursePromotionBean() != null && myPromotionDetailsDao.getInstallmentInfo() != null) {
                pCallback.addWidgetSharedData("remainingAmount", myPromotionDetailsDao.getInstallmentInfo().getRemainingAmount());                //Remaining Amount
                pCallback.addWidgetSharedData("OutstandInstalmentAmount", Double.toString(myPromotionDetailsDao.getInstallmentInfo().getOutstandingInstallmentsAmount()));
                if (!BaseMethods.isNullOrEmptyString(myPromotionDetailsDao.getInstallmentInfo().getRemainingPayments())) {
                    pCallback.addWidgetSharedData("remainingPayment", String.format("%02d", Integer.parseInt(myPromotionDetailsDao.getInstallmentInfo().getRemainingPayments())));
                }
                if (!BaseMethods.isNullOrEmptyString(myPromotionDetailsDao.getInstallmentInfo().getOutstandingInstallments())) {
                    pCallback.addWidgetSharedData("OutstandInstalmentValue", String.format("%02d", Integer.parseInt(myPromotionDetailsDao.getInstallmentInfo().getOutstandingInstallments())));
                }
            }
        } else if ("balancetransfer".equalsIgnoreCase(useCaseId)) {
            // Clear widget values
            clearPurseDetailSharedData(pCallback);

            // The payee bank name, account number and address go into pd keys, together with the
            // principal, outstanding and finance-charge strings.
            if (myPromotionDetailsDao.getPursePromotionBean() != null) {
                pCallback.addWidgetSharedData("pdValPayableTo", myPromotionDetailsDao.getPursePromotionBean().getChBankName());
                pCallback.addWidgetSharedData("pdValAccountNo", myPromotionDetailsDao.getPursePromotionBean().getChBankActNo());
                pCallback.addWidgetSharedData("pdValPayableAddress", myPromotionDetailsDao.getPursePromotionBean().getChBankAddr());
                pCallback.addWidgetSharedData("pdValPrincipalAmount", myPromotionDetailsDao.getPursePromotionBean().getTotalPrincipalAmount());
                pCallback.addWidgetSharedData("pdValPrincipalOutstanding", myPromotionDetailsDao.getPursePromotionBean().getPrincipalOutstandingAmtStr());
                pCallback.addWidgetSharedData("pdValFinanceChrgPaid", myPromotionDetailsDao.getPursePromotionBean().getFcChargesStr());
                // The APR is the rate with "%" when aprOption equals "F" in any case, and
                // otherwise the text of message 13467.
                pCallback.addWidgetSharedData("pdValAPR", myPromotionDetailsDao.getPursePromotionBean().getAprOption().equalsIgnoreCase("F") ?
                        myPromotionDetailsDao.getPursePromotionBean().getAprRate() + "%" : BaseMethods.getMessages(pContext, "13467"));
            }

            // This runs after the block above, so when aprOption equals "R" it replaces pdValAPR.
            // A rate of 18.5 gives "18.5% " followed by the text of message 12849.
            if (myPromotionDetailsDao.getPursePromotionBean().getAprOption().equalsIgnoreCase("R")) {
                pCallback.addWidgetSharedData("pdValAPR", String.valueOf(myPromotionDetailsDao.getPursePromotionBean().getAprRate()).concat("%").concat(" ").concat(BaseMethods.getMessages(pContext, "12849")));
            }

            // The principal and charge strings are written again under the dpp/ddp keys that
            // clearPurseDetailSharedData removes.
            pCallback.addWidgetSharedData("dpp_principalAmount", myPromotionDetailsDao.getPursePromotionBean().getTotalPrincipalAmount());
            pCallback.addWidgetSharedData("dpp_finance_charge", myPromotionDetailsDao.getPursePromotionBean().getFcChargesStr());
            pCallback.addWidgetSharedData("dpp_upfront_chrges", myPromotionDetailsDao.getPursePromotionBean().getUpfrontChargesStr());
            pCallback.addWidgetSharedData("ddp_recurring_chrges", myPromotionDetailsDao.getPursePromotionBean().getRecurringFeeStr());

            // The remaining principal is written only when non-null. Otherwise the key stays
            // absent after the clearing above.
            if (myPromotionDetailsDao.getPursePromotionBean().getPrincipalOutstandingAmtStr() != null) {
                pCallback.addWidgetSharedData("dpp_RemainingPrincipal", myPromotionDetailsDao.getPursePromotionBean().getPrincipalOutstandingAmtStr());
            }
        } else if ("deferredinterest".equalsIgnoreCase(useCaseId)) {

            // Clear widget values
            clearLoanDetailSharedData(pCallback);

            // This branch writes the deferred amount and period, the APR, the charges and the
            // csVal summary values, all from the purse bean.
            if (myPromotionDetailsDao.getPursePromotionBean() != null) {

                pCallback.addWidgetSharedData("pdValDeferredAmt", String.valueOf(myPromotionDetailsDao.getPursePromotionBean().getTotalPrincipalAmount()));

                String labelDeferredPeriod = BaseMethods.getMessages(pContext, "12941");
                String labelDeferredPeriodPlural = BaseMethods.getMessages(pContext, "12942");
                String deferredPeriodTxt = myPromotionDetailsDao.getPursePromotionBean().getDeferredPeriod() > 1 ? labelDeferredPeriodPlural : labelDeferredPeriod;

                // The count and label are joined with no space between them, so 6 gives "6"
                // followed directly by the plural label.
                pCallback.addWidgetSharedData("pdValDeferredPrd", myPromotionDetailsDao.getPursePromotionBean().getDeferredPeriod() + deferredPeriodTxt);

                // The APR is the rate with "%" when aprOption equals "F" in any case, and
                // otherwise the literal text "Variable".
                pCallback.addWidgetSharedData("deferredDetailApr", myPromotionDetailsDao.getPursePromotionBean().getAprOption().equalsIgnoreCase("F") ? String.valueOf(myPromotionDetailsDao.getPursePromotionBean().getAprRate()).concat("%") : "Variable");

                pCallback.addWidgetSharedData("upfrontChrgs", myPromotionDetailsDao.getPursePromotionBean().getUpfrontChargesStr());   //Upfront Charges
                pCallback.addWidgetSharedData("recurringChrgs", myPromotionDetailsDao.getPursePromotionBean().getRecurringFeeStr()); //Recuring Charges

                // Expiry, amount paid and remaining deferred amount are written only when the
                // approval status is neither "F" nor "L", compared without regard to case. The
                // remaining amount also needs installment info.
                if (!"F".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getApprovalSts()) && !"L".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getApprovalSts())) {

                    pCallback.addWidgetSharedData("periodExpiration", myPromotionDetailsDao.getPursePromotionBean().getDeferredPeriodExpiry()); //Deferred Expiration
                    pCallback.addWidgetSharedData("deferredAmtPaid", String.valueOf(myPromotionDetailsDao.getPursePromotionBean().getPaidDeferredAmount())); //Deferred Amount Paid
                    if (myPromotionDetailsDao.getInstallmentInfo() != null) {
                        pCallback.addWidgetSharedData("deferredAmntRemain", myPromotionDetailsDao.getInstallmentInfo().getPrincipalOutstnd());   //Remaining Deferred Amount
                    }
                }

                // The csVal summary keys use the same APR rule as the balance-transfer branch: the
                // rate with "%" for "F", and message 13467 otherwise.
                pCallback.addWidgetSharedData("csValPrincipalAmount", myPromotionDetailsDao.getPursePromotionBean().getTotalPrincipalAmount()); //Princpal Amount
                pCallback.addWidgetSharedData("csValFinanceChrgPaid", myPromotionDetailsDao.getPursePromotionBean().getFcChargesStr()); //Finance Charges
                pCallback.addWidgetSharedData("csValPrincipalOutstanding", myPromotionDetailsDao.getPursePromotionBean().getPrincipalOutstandingAmtStr()); //Principal Outstanding
                pCallback.addWidgetSharedData("csValAPR", myPromotionDetailsDao.getPursePromotionBean().getAprOption().equalsIgnoreCase("F") ? myPromotionDetailsDao.getPursePromotionBean().getAprRate() + "%" : BaseMethods.getMessages(pContext, "13467")); //APR

            }
        }
    }

}
