/*
 * Shows the success page after a bank account is added and sends the user on from there. Each time
 * the page becomes visible, setMenuVisibility reads the "AddBank" module value into menu and fills
 * in the title and subtitle. The InstantCashVC comparison on menu then decides what the
 * manage-account button, the transfer button and the left button do. initView must run after the
 * dynamic form is set up, because it finds widgets by tag in dynamicFormLayout. It also hides the
 * transfer button when there is no menu task to transfer into.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCashVC;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import org.greenrobot.eventbus.EventBus;

public class AddBankAccountSuccess extends DynamicFormFragment {

    /**
     * Tags are matched against view tags in dynamicFormLayout; each tagged view is a
     * BaseWidgetView whose inner widget is cast to a label or button.
     */
    private final static String SUCCESS_TITLE_TAG = "3";
    private final static String SUCCESS_SUBTITLE_TITLE_TAG = "4";
    private final static String SUCCESS_MANAGE_ACCOUNT_BUTTON_TAG = "5";
    private final static String SUCCESS_TRANSFER_BUTTON_TAG = "6";

    /**
     * Refreshed from module data "AddBank" on every visibility change; null or empty means the
     * default, non-InstantCash flow.
     */
    private String menu;

    private LabelWidget successTitle;
    private LabelWidget subTitle;
    private ButtonWidget transferBtn;
    /**
     * In the InstantCash flow it drops the current view controller and leaves an "AddBank" marker
     * in the session cache before going back and opening "m_ACHList". Otherwise
     * onLeftButtonClicked takes its else branch, which clears the back stack and opens the same
     * list.
     */
    private final IWidgetTouchListener manageAccountBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            if (!BaseMethods.isNullOrEmptyString(menu) && menu.equalsIgnoreCase(InstantCashVC.class.getSimpleName())) {
                moduleContainerCallback.removeVCFromModule(null);
                SessionCacheManager.getInstance().addMessage("AddBank", InstantCashVC.class.getSimpleName());
                onBackPressed();
                goToFragment("m_ACHList",null);
            } else {
                onLeftButtonClicked();
            }
        }
    };

    /**
     * In the InstantCash flow it goes back and posts EventMessage(true) on the default EventBus.
     * Otherwise it pops this page and opens the first available menu task on top.
     */
    private final IWidgetTouchListener transferBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            if (!BaseMethods.isNullOrEmptyString(menu) && menu.equalsIgnoreCase(InstantCashVC.class.getSimpleName())) {
                onBackPressed();
                EventBus.getDefault().post(new EventMessage(true));
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
                addFragmentOnTop(Methods.getFirstAvailableMenuTask());
            }
        }
    };

    /**
     * The casts assume every tag is present in the form; a missing tag makes findViewWithTag
     * return null and fails here.
     */
    private void initView() {

        ButtonWidget accountManageButton = (ButtonWidget) (((BaseWidgetView) dynamicFormLayout.findViewWithTag(SUCCESS_MANAGE_ACCOUNT_BUTTON_TAG)).getWidgetView());
        transferBtn = (ButtonWidget) (((BaseWidgetView) dynamicFormLayout.findViewWithTag(SUCCESS_TRANSFER_BUTTON_TAG)).getWidgetView());

        accountManageButton.setTouchListener(manageAccountBtnClickListener);
        transferBtn.setTouchListener(transferBtnClickListener);

        successTitle = (LabelWidget) (((BaseWidgetView) dynamicFormLayout.findViewWithTag(SUCCESS_TITLE_TAG)).getWidgetView());
        subTitle = (LabelWidget) (((BaseWidgetView) dynamicFormLayout.findViewWithTag(SUCCESS_SUBTITLE_TITLE_TAG)).getWidgetView());

        // With no menu task the transfer button has nothing to open, so it is hidden.
        if (BaseMethods.isNullOrEmptyString(Methods.getFirstAvailableMenuTask())) {
            transferBtn.setVisibility(View.GONE);
            // Margins are a comma-separated string; with exactly four parts, "10,20,10,0" becomes
            // "10,20,10,20". Any other non-empty value is kept as it is, but the properties are
            // still re-applied.
            String margin = accountManageButton.getWidgetMargins();

            if (!BaseMethods.isNullOrEmptyString(margin)) {
                String[] margins = margin.split(",");
                if (margins.length == 4) {
                    // the fourth margin takes the value of the second one
                    margin = margins[0] + "," + margins[1] + "," + margins[2] + "," + margins[1];
                    accountManageButton.getWidgetProperties().put(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId(), margin);
                }
                accountManageButton.applyProperties();
            }
        }
    }

    /**
     * Masks the account number to its last four digits: "123456789" gives "*6789", and "12" gives
     * "*12". The label properties are applied again after the shared value "$last4OfAcct$" is
     * stored. The null checks cover labels that initView has not yet assigned.
     */
    private void setSuccessTitle() {
        String ACHNumber = moduleContainerCallback.getData("achAccount.accountNo");
        if (ACHNumber.length() <= 4) {
            ACHNumber = "*".concat(ACHNumber);
        } else {
            ACHNumber = "*".concat(ACHNumber.substring(ACHNumber.length() - 4));
        }
        baseModuleCallBack.addWidgetSharedData("$last4OfAcct$", ACHNumber);
        if (successTitle != null)
            successTitle.applyProperties();

        // AddReviewBankAccount stores the server's description under this key only when the
        // response asks for a success message, so the subtitle may be null here.
        String successMessage = moduleContainerCallback.getData(WidgetSource.SUCCESS_MESSAGE_KEY.getValue());
        if (subTitle != null)
            subTitle.setText(successMessage);

        // The label text comes from the activity's messages under the given key.
        if (!BaseMethods.isNullOrEmptyString(menu) && menu.equalsIgnoreCase(InstantCashVC.class.getSimpleName()))
            transferBtn.setText(BaseMethods.getMessages(activity, "13053"));
    }

    @Override
    protected String getVCID() {
        return AddBankAccountSuccess.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id equals the class's simple name, the same value getVCID returns.
        vc_id = AddBankAccountSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The form is set up before initView, since initView's tag lookups search
        // dynamicFormLayout.
        setManualDataFL(R.id.addBankSuccessView);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(getViewResId(), container, false);
    }

    @Override
    public boolean onLeftButtonClicked() {
        if (!BaseMethods.isNullOrEmptyString(menu) && menu.equalsIgnoreCase(InstantCashVC.class.getSimpleName())) {
            onBackPressed();
            EventBus.getDefault().post(new EventMessage(true));
        } else {
            clearBackStackInclusive(null);
            goToFragment("m_ACHList",null);
        }

        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            menu = moduleContainerCallback.getData("AddBank");
            moduleContainerCallback.updateParentNavigation(getContext(), AddBankAccountSuccess.class.getSimpleName());
            setSuccessTitle();
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_add_bank_account_success;
    }
}
