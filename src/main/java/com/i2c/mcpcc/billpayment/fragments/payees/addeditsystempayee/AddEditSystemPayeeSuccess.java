/*
 * Confirmation screen shown after a payee is added or updated. Its layout depends on whether the
 * shared "payee" object is a CardHolderPayee (edit) or not (add). In add mode an Add Another Payee
 * button is shown, which sets the ADD_ANOTHER_SYSTEM_PAYEE cache flag and goes back. Pay Bill
 * rebuilds a CardHolderPayee from the shared "requestParams" map and resolves the fragment for
 * task m_BillPay. It opens that fragment directly, or first fetches review info from the server
 * when the billing-inquiry setting is true. This screen is handed to that container as its
 * TaskCompleteListener, and task completion goes back from here.
 */
package com.i2c.mcpcc.billpayment.fragments.payees.addeditsystempayee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.billpayment.response.AddressInfo;
import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.billpayment.response.ReviewPayeeInfoResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

public class AddEditSystemPayeeSuccess extends MCPBaseFragment implements MCPBaseFragment.TaskCompleteListener {

    private BaseWidgetView btnAddAnotherPayee;
    private BaseWidgetView btnPayBill;
    private LabelWidget tvSuccessTitle;
    private LabelWidget tvSuccessDescription;
    /**
     * Margin value applied to Pay Bill in edit mode, where Add Another Payee is hidden.
     */
    private static final String BTN_UPDATED_MARGIN_PAY_BILL = "20,20,20,30";
    /**
     * Value type set on the title-override entry that setMenuVisibility builds.
     */
    public static final String KEY_VALUE = "value";

    /**
     * Sets the cache flag before leaving, so the flag is already in place when the previous screen
     * resumes.
     */
    private final IWidgetTouchListener btnAddAnotherPayeeListener = v -> {
        CacheManager.getInstance().addWidgetData("ADD_ANOTHER_SYSTEM_PAYEE", "Y");
        onBackPressed();
    };

    /**
     * The payee and callback are attached only when the task resolves to a ModuleContainer, but
     * the fragment is opened in either case. Inside this lambda "this" is the enclosing fragment,
     * so the container receives this screen as "addEditSystemPayeeCallback".
     */
    private final IWidgetTouchListener btnPayBillListener = v -> {
        CardHolderPayee payee = setPayeeObj((Map<String, String>) moduleContainerCallback.getSharedObjData("requestParams"));
        DashboardMenuItem item = new DashboardMenuItem();
        item.setTaskId("m_BillPay");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, item);
        if (fragment instanceof ModuleContainer) {
            ModuleContainer moduleContainer = ((ModuleContainer) fragment);
            moduleContainer.addSharedDataObj("myPayeeObj", payee);
            moduleContainer.addSharedDataObj("addEditSystemPayeeCallback", this);
        }
        // Review the payee on the server first when this flag is set
        if (Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq())) {
            reviewPayeeInfo(payee, fragment);
        } else {
            addFragmentOnTop(fragment);
        }
    };

    /**
     * Sends the card reference, consumer account number and payee serial number to
     * reviewPayeeInfo, and does nothing for a null payee. On success the payload is stored in the
     * target container under myReviewPayeeObj, together with FrmMyPayees = "Y", and then the
     * fragment is opened. An error or a null response leaves the fragment unopened.
     */
    private void reviewPayeeInfo(CardHolderPayee myPayee, BaseFragment fragment) {
        if (myPayee != null) {
            showProgressDialog();
            MCPAppManager.getServiceManager()
                    .getService(BillPaymentApi.class)
                    .reviewPayeeInfo(moduleContainerCallback.getData("cardReferenceNo"),
                            myPayee.getConsumerAccountNumber(), myPayee.getPayeeSrNo())
                    .enqueue(new RetrofitCallback<ServerResponse<ReviewPayeeInfoResponse>>(activity) {
                        @Override
                        protected void onError(ResponseCodes responseCode) {
                            super.onError(responseCode);
                            hideProgressDialog();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<ReviewPayeeInfoResponse> response) {
                            hideProgressDialog();
                            if (response != null) {
                                if (fragment instanceof ModuleContainer) {
                                    ((ModuleContainer) fragment).addSharedDataObj("myReviewPayeeObj", response.getResponsePayload());
                                    ((ModuleContainer) fragment).addData("FrmMyPayees", "Y");

                                }

                                addFragmentOnTop(fragment);

                            }
                        }
                    });
        }
    }

    /**
     * Copies request-parameter keys onto payee and address fields, and any key absent from the map
     * leaves that field null. For example, an add request has no payeeRequestInfo.payeeSerialNo,
     * because only the review step's edit path writes it, so payeeSrNo stays null. payeeId is set
     * to null in every case.
     */
    private CardHolderPayee setPayeeObj(Map<String, String> requestParams) {
        CardHolderPayee payee = new CardHolderPayee();
        payee.setPayeeNick(requestParams.get("payeeRequestInfo.nickName"));
        payee.setConsumerAccountNumber(requestParams.get("payeeRequestInfo.payeeAccountNumber"));
        payee.setPayeeName(requestParams.get("payeeRequestInfo.payeeName"));
        payee.setPayeeId(null);
        payee.setPayeeSrNo(requestParams.get("payeeRequestInfo.payeeSerialNo"));
        payee.setAllowedCategory(requestParams.get("allowedCategory"));

        AddressInfo addressInfo = new AddressInfo();

        addressInfo.setAddressSrNo(requestParams.get("payeeRequestInfo.addressSrNo"));
        addressInfo.setCity(requestParams.get("payeeRequestInfo.payeeCity"));
        addressInfo.setStreet1(requestParams.get("payeeRequestInfo.payeeStreet1"));
        addressInfo.setZipCode(requestParams.get("payeeRequestInfo.payeeZip"));
        addressInfo.setState(requestParams.get("payeeRequestInfo.payeeState"));

        payee.setAddressInfo(addressInfo);

        return payee;
    }

    /**
     * In edit mode Add Another Payee is hidden, and Pay Bill gets the updated margin, is redrawn
     * and has its listener set again. The title and description are replaced by message ids, and
     * the screen's vc_title_msg_id property is overridden before navigation is refreshed. In add
     * mode the default navigation is used and Add Another Payee is shown.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (moduleContainerCallback.getSharedObjData("payee") instanceof CardHolderPayee) {
                btnAddAnotherPayee.setVisibility(View.GONE);

                btnPayBill.updateWidgetProperties(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId(), BTN_UPDATED_MARGIN_PAY_BILL);
                btnPayBill.redrawWidget();

                ((ButtonWidget) btnPayBill.getWidgetView()).setTouchListener(btnPayBillListener);

                tvSuccessTitle.setText(BaseMethods.getMessages(getActivity(), "11177"));
                tvSuccessDescription.setText(BaseMethods.getMessages(getActivity(), "11178"));
                // Update VC title message
                Map<String, ViewControllerDao> map = moduleContainerCallback.getUpdatedVCProps(AddEditSystemPayeeSuccess.class.getSimpleName());
                ViewControllerDao dao = new ViewControllerDao();
                dao.setValueType(KEY_VALUE);
                dao.setPropertyValue(BaseMethods.getMessages(activity, "11175"));
                dao.setPropertyId("vc_title_msg_id");
                dao.setVcId(AddEditSystemPayeeSuccess.class.getSimpleName());
                dao.setTaskId(getDashboardMenuItem().getTaskId());
                map.put("vc_title_msg_id", dao);

                // Update Navigation
                moduleContainerCallback.updateParentNavigation(getContext(), map, AddEditSystemPayeeSuccess.class.getSimpleName(), true, false);

            } else {
                moduleContainerCallback.updateParentNavigation(activity, AddEditSystemPayeeSuccess.class.getSimpleName());
                btnAddAnotherPayee.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Caches the inner widgets that setMenuVisibility later hides, moves and relabels.
        tvSuccessTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvSuccessTitle)).getWidgetView();
        tvSuccessDescription = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvSuccessDescription)).getWidgetView();
        btnAddAnotherPayee = (BaseWidgetView) contentView.findViewById(R.id.btnAddAnotherPayee);
        ((ButtonWidget) btnAddAnotherPayee.getWidgetView()).setTouchListener(btnAddAnotherPayeeListener);

        btnPayBill = (BaseWidgetView) contentView.findViewById(R.id.btnPayBill);
        ((ButtonWidget) btnPayBill.getWidgetView()).setTouchListener(btnPayBillListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AddEditSystemPayeeSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_my_payee_success, container, false);

        return contentView;
    }

    /**
     * Cancelling the task has no effect on this screen.
     */
    public void onTaskCancel() {

    }

    /**
     * Completion of the task this screen was registered for closes this screen through
     * onBackPressed.
     */
    @Override
    public void onTaskComplete(Object... objectType) {
        onBackPressed();
    }

    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }
}
