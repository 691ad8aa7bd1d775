/*
 * Shows an edit form for a bank account, restyles it from the account's status code each time it
 * becomes visible, and sends the edited nickname and comments to the server. Setup follows the
 * lifecycle: onCreate sets vc_id, onCreateView inflates contentView, and onActivityCreated binds
 * the form container, the views and the save and cancel buttons. setMenuVisibility reads the
 * account status and verification flag from the module container's shared data. saveReviewChanges
 * reads the serial number and type from that data and the edited values from the form. Cancel
 * returns to MyBankAccounts, and a completed save jumps to EditBankAccountSuccess.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.status.AccountStatus;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ReloadAccountsDAO;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

import retrofit2.Call;

public class EditBankAccount extends DynamicFormFragment {
	private LabelWidget editBankAccountStatus;
	private LinearLayout editBankAccountView;
	private ScrollView editScrollView;

	private void initView() {
		editScrollView = contentView.findViewById(R.id.editScrollView);
		// The status label and both buttons are BaseWidgetView wrappers, and getWidgetView unwraps
		// the inner widget. Each id must point at a wrapper of the expected widget type, or the
		// cast throws.
		editBankAccountStatus = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.editBankAccountStatus)).getWidgetView();
		editBankAccountView = contentView.findViewById(R.id.editBankAccountView);
		final ButtonWidget saveButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editBankSaveBtn))
				.getWidgetView();
		final ButtonWidget cancelButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editBankCancelBtn))
				.getWidgetView();

		saveButton.setTouchListener(editBankSaveBtnListener);
		cancelButton.setTouchListener(editBankCancelBtnListener);
	}

	IWidgetTouchListener editBankSaveBtnListener = new IWidgetTouchListener() {
		@Override
		public void onClick(View view) {
			saveReviewChanges();
		}
	};
	IWidgetTouchListener editBankCancelBtnListener = new IWidgetTouchListener() {
		@Override
		public void onClick(View view) {
			onLeftButtonClicked();
		}
	};

	@Override
	protected String getVCID() {
		return EditBankAccount.class.getSimpleName();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setManualDataFL is given the form container before initView and initMandatoryWidgets
		// run.
		setManualDataFL(R.id.editBankAccountView);
		initView();
		initMandatoryWidgets();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// vc_id is assigned before super.onCreate, so it is already set while the base class's
		// onCreate runs.
		vc_id = EditBankAccount.class.getSimpleName();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(getViewResId(), container, false);
		return contentView;
	}

	@Override
	public boolean onLeftButtonClicked() {
		moduleContainerCallback.jumpTo(MyBankAccounts.class.getSimpleName());
		return true;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Only the visible case restyles the screen, and it relies on initView having already set
		// editScrollView and editBankAccountStatus.
		if (menuVisible) {
			moduleContainerCallback.updateParentNavigation(getContext(), EditBankAccount.class.getSimpleName());
			editScrollView.fullScroll(ScrollView.FOCUS_UP);
			String accountStatus = moduleContainerCallback.getData("accountStatus");
			AccountStatus status = AccountStatus.fromCode(accountStatus,
					moduleContainerCallback.getData("isVerificationAllow"));
			// fromCode can return null. The shared colour entries and label text are then left as
			// they were, though the padding below is still applied.
			if (status != null) {
				baseModuleCallBack.addWidgetSharedData(WidgetSource.BANK_STATUS_BG_COLOR.getValue(), status.getColor());
				baseModuleCallBack.addWidgetSharedData(WidgetSource.BANK_STATUS_BORDER_COLOR.getValue(),
						status.getBackgroundColor());
				baseModuleCallBack.addWidgetSharedData(WidgetSource.BANK_STATUS_TXT_COLOR.getValue(),
						status.getTextColor());
				editBankAccountStatus.applyProperties();
				editBankAccountStatus.setText(status.getMessage(activity));
			}
			editBankAccountStatus.setTextViewPadding(BaseMethods.dpToPx(16), BaseMethods.dpToPx(4),
					BaseMethods.dpToPx(16), BaseMethods.dpToPx(4));
			// Every child of the form container is cast to a BaseWidgetView wrapping a
			// DefaultInputWidget, so any other child type here would throw.
			for (int i = 0; i < editBankAccountView.getChildCount(); i++) {
				DefaultInputWidget defaultWidget = (DefaultInputWidget) ((BaseWidgetView) editBankAccountView
						.getChildAt(i)).getWidgetView();
				defaultWidget.loadSourceAndMaskProperty();
			}

			// Comments field: editable unless the account status is "I" or "V"
			BaseWidgetView baseWidgetView = contentView.findViewWithTag("12");
			if (baseWidgetView != null) {
				// The comparison ignores case, so "i" or "v" also takes the else branch. A null
				// status fails both equality tests and so makes the field editable.
				if (!"I".equalsIgnoreCase(accountStatus) && !"V".equalsIgnoreCase(accountStatus)) {
					baseWidgetView.updateWidgetProperties(PropertyId.IS_READ_ONLY.getPropertyId(), "0");
					baseWidgetView.updateWidgetProperties(PropertyId.TEXT_COLOR.getPropertyId(),
							Methods.getAppProperty("inpt_wgt_text_color"));
					DefaultInputWidget defaultWidget = (DefaultInputWidget) baseWidgetView.getWidgetView();
					defaultWidget.applyProperties();
					baseWidgetView.setVisibility(View.VISIBLE);
				} else {
					if (BaseMethods.isNullOrEmptyString(baseModuleCallBack
							.getWidgetSharedData(WidgetSource.ACH_EDIT_ACCOUNT_COMMENTS.getValue()))) {
						baseWidgetView.setVisibility(View.GONE);
					} else {
						DefaultInputWidget defaultWidget = (DefaultInputWidget) baseWidgetView.getWidgetView();
						defaultWidget.setStateInactive();
						baseWidgetView.setVisibility(View.VISIBLE);
					}

				}
			}
		}

	}

	@Override
	protected int getViewResId() {
		return R.layout.fragment_edit_bank_account;
	}

	private void saveReviewChanges() {
		// When getParametersValues returns null, no request is sent and no dialog is shown.
		Map<String, String> dynamicWidgetsValue = getParametersValues();
		if (dynamicWidgetsValue != null) {
			Call<ServerResponse<ReloadAccountsDAO>> apiCall = AppManager.getServiceManager()
					.getService(BankAccountApi.class).editManualAchAccount(
							moduleContainerCallback.getData("achAccount.accountSerialNo"),
							moduleContainerCallback.getData("achType"),
							dynamicWidgetsValue.get("achAccount.accountNickName"),
							dynamicWidgetsValue.get("achAccount.comments"));
			// The dialog is shown before enqueue and hidden in both onError and onSuccess, so
			// either outcome closes it.
			showProgressDialog();
			apiCall.enqueue(new RetrofitCallback<ServerResponse<ReloadAccountsDAO>>(activity) {
				@Override
				protected void onError(ResponseCodes codes) {
					super.onError(codes);
					hideProgressDialog();
				}

				@Override
				protected void onSuccess(ServerResponse<ReloadAccountsDAO> serverResponse) {
					// A null response or payload skips setupReloadAccounts but still opens the
					// success screen.
					if (serverResponse != null && serverResponse.getResponsePayload() != null)
						Methods.setupReloadAccounts(serverResponse.getResponsePayload());
					hideProgressDialog();
					moduleContainerCallback.jumpTo(EditBankAccountSuccess.class.getSimpleName());
				}
			});
		}
	}

}
