/*
 * Shows the screen that closes card enrollment: the reference number, the success message, the
 * enrollment details, and one inflated block for each supplementary card. Each time the page
 * becomes visible, setMenuVisibility reads the "Screen_info" response from the container's shared
 * objects, and setUI then fills the views that onActivityCreated looked up. State passes through
 * moduleContainerCallback shared objects and baseModuleCallBack widget shared data. The
 * manage-accounts button either signs the user in, with the module closed in onLoginSuccess, or
 * reports success and closes the module itself. The back-to-home button cancels enrollment.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.cardenrollment.model.CardEnrSuccessResp;
import com.i2c.mcpcc.cardenrollment.model.CardType2;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.cardenrollment.model.SupplementaryCardView;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.login.fragment.LoginParentFragment;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CardEnrSuccess extends LoginParentFragment {

    BaseWidgetView btnBackToHome;
    BaseWidgetView btnManageAccounts;
    private BaseWidgetView tvReferenceNumber, tvSubTitle;
    private EnrollmentResponse enrollmentFlowResp;

    private LinearLayout llEnrollmentDetails, llSupplementaryCards, llCardsInfo;


    /**
     * Builds one supplementary-card block from the "EnrCreditSuccessInfo" widget properties. The
     * same shared-data keys and the "$index$" cache entry are reused for every card, so they must
     * be written before assignWidgetProperties and populateDynamicWidgets run; each block then
     * shows the values written just before it.
     */
    private View getSuppContainerView(SupplementaryCardView supplementaryCardView, int cardIndex) {
        View mainView = LayoutInflater.from(activity).inflate(R.layout.view_credit_enroll_success, null);

        Map<String, Map<String, String>> widgets = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("EnrCreditSuccessInfo");

        baseModuleCallBack.addWidgetSharedData(WidgetSource.NAME_ON_CARD_SUPP.getValue(),
                supplementaryCardView.getNameOnCard());
        baseModuleCallBack.addWidgetSharedData(WidgetSource.EMAIL_SUPP.getValue(),
                supplementaryCardView.getEmail());

        // A card with a null or empty address falls back to the primary shipping address, and the
        // fallback is stored on the card object itself.
        if (BaseMethods.isNullOrEmptyString(supplementaryCardView.getAddress())) {
            supplementaryCardView.setAddress(baseModuleCallBack.getWidgetSharedData(WidgetSource.SHIPPING_ADDRESS.getValue()));
        }
        baseModuleCallBack.addWidgetSharedData(WidgetSource.SHIPPING_TO_SUPP.getValue(),
                supplementaryCardView.getAddress());

        // For example, the second card in the list is built with "$index$" set to "2".
        CacheManager.getInstance().addWidgetData("$index$", String.valueOf(cardIndex));
        BaseMethods.assignWidgetProperties((ViewGroup) mainView, widgets);

        Map<String, Map<String, String>> mapSorted = Methods.getSortedDynamicData(widgets);

        Methods.populateDynamicWidgets(this,
                mainView.findViewById(R.id.llSuppCardInfoView),
                mapSorted,
                baseModuleCallBack, true, 1);

        return mainView;
    }

    /**
     * The result of signInUser arrives in onLoginSuccess, which closes the module, or in
     * onLoginFail, which does nothing.
     */
    private void loginUser() {
        final LoginDetails loginDetails = new LoginDetails();
        loginDetails.setRetryCount(101);
        signInUser(loginDetails);
    }

    /**
     * This runs every time the fragment becomes visible. Earlier supplementary blocks are removed
     * before the current ones are appended.
     */
    private void setUI() {
        ((LabelWidget) tvReferenceNumber.getWidgetView()).setText(baseModuleCallBack.getWidgetSharedData(WidgetSource.REFERENCE_NUMBER.getValue()));
        // The subtitle keeps its layout text when no success message is shared.
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData(WidgetSource.ENR_SUCCESS_MSG.getValue())))
            ((LabelWidget) tvSubTitle.getWidgetView()).setText(baseModuleCallBack.getWidgetSharedData(WidgetSource.ENR_SUCCESS_MSG.getValue()));

        // Credit enrollments get one label whatever the auto-login flag says. For other card
        // types, the auto-login label is used only when that flag is true, and otherwise the
        // button keeps its layout text. On this path enrollmentFlowResp is read directly, and
        // setMenuVisibility assigns it just before calling setUI.
        if (CardType2.Credit.getSymbol().equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("selectedCardType"))) {
            ((ButtonWidget) btnManageAccounts.getWidgetView()).setText(BaseMethods.getMessages(activity, "12772"));
        } else if (Methods.isTrueValue(enrollmentFlowResp.getAlowAutoLoginOnSignUp())) {
            ((ButtonWidget) btnManageAccounts.getWidgetView()).setText(BaseMethods.getMessages(activity, "11644"));
        }

        initializeFLVerifyScreen(llEnrollmentDetails, true, 1);


        CardEnrSuccessResp successResp = (CardEnrSuccessResp) moduleContainerCallback.getSharedObjData("EnrSuccessResp");
        // Any non-empty hideCardInfoOnSuccess value hides both the card info section and the
        // manage-accounts button. Visibility is set in both branches, so a repeated call reflects
        // the current response rather than an earlier one.
        if (successResp != null && !BaseMethods.isNullOrEmptyString(successResp.getHideCardInfoOnSuccess())) {
            llCardsInfo.setVisibility(View.GONE);
            btnManageAccounts.setVisibility(View.GONE);
        } else {
            llCardsInfo.setVisibility(View.VISIBLE);
            btnManageAccounts.setVisibility(View.VISIBLE);
        }
        if (moduleContainerCallback.getSharedObjData("SupplementaryCards") != null) {
            List<SupplementaryCardView> suppCardList = (List<SupplementaryCardView>) moduleContainerCallback.getSharedObjData("SupplementaryCards");

            // Views are cleared only for a non-empty list; when the list is null or empty, any
            // blocks already in llSupplementaryCards stay. Numbering starts at 1 and rises with
            // each card in list order.
            if (suppCardList != null && !suppCardList.isEmpty()) {
                llSupplementaryCards.removeAllViews();
                int cardIndex = 1;
                for (SupplementaryCardView card :
                        suppCardList) {
                    View suppView = getSuppContainerView(card, cardIndex++);
                    if (suppView != null)
                        llSupplementaryCards.addView(suppView);
                }
            }
        }


    }

    /**
     * The login-success, manage-accounts and left-button paths all leave the module through this
     * method.
     */
    public void closeModule() {
        clearBackStackInclusive(null);
    }


    @Override
    public void onLoginFail(ResponseCodes responseCodes) {

    }

    @Override
    public void onLoginSuccess(LoginDetails loginDetails) {
        closeModule();
    }

    @Override
    public boolean onLeftButtonClicked() {
        closeModule();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All widget lookups use contentView, which onCreateView inflates, so setUI relies on
        // these fields being set here first.
        tvReferenceNumber = contentView.findViewById(R.id.tvReferenceNumber);
        tvSubTitle = contentView.findViewById(R.id.tvSubTitle);
        btnManageAccounts = contentView.findViewById(R.id.btnManageAccounts);
        btnBackToHome = contentView.findViewById(R.id.btnBackToHome);

        llEnrollmentDetails = contentView.findViewById(R.id.llEnrollmentDetails);
        llSupplementaryCards = contentView.findViewById(R.id.llSupplementaryCards);
        llCardsInfo = contentView.findViewById(R.id.llCardsInfo);
        ((ButtonWidget) btnManageAccounts.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // The click reads "Screen_info" again instead of using enrollmentFlowResp. A null
                // response takes the non-login branch, which notifies the module callback only
                // when one exists and then closes the module.
                EnrollmentResponse resp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
                if (resp != null && Methods.isTrueValue(resp.getAlowAutoLoginOnSignUp())) {
                    loginUser();
                } else {
                    if (moduleContainerCallback.moduleCallBack() != null)
                        moduleContainerCallback.moduleCallBack().onSuccess();
                    closeModule();

                }
            }
        });
        ((ButtonWidget) btnBackToHome.getWidgetView()).setTouchListener(view -> {
            cancelCardEnrollment();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = CardEnrSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is stored in the field that onActivityCreated later searches for widgets.
        contentView = inflater.inflate(R.layout.fragment_card_enroll_success, container, false);
        return contentView;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.updateNavigation(getContext(), CardEnrSuccess.class.getSimpleName());
        moduleContainerCallback.handleModuleTitle(false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Visibility drives the refresh. Each time the page is shown, the response is rebound and
        // the whole UI is rebuilt. When it is hidden, only the background image flag is reset.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrSuccess.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            moduleContainerCallback.handleModuleTitle(false);
            enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
            setUI();
        } else
            moduleContainerCallback.updateBackGroundImage(false);
    }
}
