/*
 * Confirms a completed bank-account edit and offers two exits: back to MyBankAccounts, or on to
 * the first menu task the user can open. initView runs from onActivityCreated after
 * setManualDataFL. It finds the two buttons in dynamicFormLayout by tags "5" and "6", wires their
 * listeners, and hides the transfer button when no menu task is available.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class EditBankAccountSuccess extends DynamicFormFragment {
	/**
	 * findViewWithTag must return a BaseWidgetView for each tag, or initView fails on the cast or
	 * with a null pointer.
	 */
	private static final String EDIT_SUCCESS_MANAGE_ACCOUNT_BUTTON_TAG = "5", EDIT_TRANSFER_BUTTON_TAG = "6";

	private final IWidgetTouchListener manageAccountBtnClickListener = new IWidgetTouchListener() {
		@Override
		public void onClick(View view) {
			onLeftButtonClicked();
		}
	};
	private final IWidgetTouchListener transferBtnBtnClickListener = new IWidgetTouchListener() {
		@Override
		public void onClick(View view) {
			// When no secure menu item exists for the first task, the tap does nothing.
			DashboardMenuItem firstModule = Methods.getSecureMenuItem(Methods.getFirstAvailableMenuTask());
			if (firstModule != null) {
				BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, firstModule);
				View mainView = contentView.findViewById(R.id.mainContentView);
				// The current main view height is passed as a string only to a ModuleContainer
				// target, and only when mainContentView is found.
				if (fragment instanceof ModuleContainer && mainView != null) {
					((ModuleContainer) fragment).addData("previousContainerHeight",
							String.valueOf(mainView.getHeight()));
				}
				addFragmentOnTopWithFadeAnimation(fragment);
			}
		}
	};

	private void initView() {
		ButtonWidget manageAccountButtonWidget = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout
				.findViewWithTag(EDIT_SUCCESS_MANAGE_ACCOUNT_BUTTON_TAG)).getWidgetView();
		ButtonWidget transferButtonWidget = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout
				.findViewWithTag(EDIT_TRANSFER_BUTTON_TAG)).getWidgetView();

		manageAccountButtonWidget.setTouchListener(manageAccountBtnClickListener);
		transferButtonWidget.setTouchListener(transferBtnBtnClickListener);

		// The transfer button is hidden when there is no first menu task to open, and the manage
		// button's margins are then adjusted.
		if (BaseMethods.isNullOrEmptyString(Methods.getFirstAvailableMenuTask())) {
			transferButtonWidget.setVisibility(View.GONE);
			if (!BaseMethods.isNullOrEmptyString(manageAccountButtonWidget.getWidgetMargins())) {
				String margins = manageAccountButtonWidget.getWidgetMargins();
				if (!BaseMethods.isNullOrEmptyString(margins)) {
					String splitMarginsArray[] = margins.split(",");
					// The margins are rewritten only when they form a four-part comma list, for
					// example "10,20,10,5" becomes "10,20,10,20". Any other count leaves the
					// property unchanged, though applyProperties still runs.
					if (splitMarginsArray.length == 4) {
						// Reuse the top margin as the bottom margin
						margins = splitMarginsArray[0] + "," + splitMarginsArray[1] + "," + splitMarginsArray[2] + ","
								+ splitMarginsArray[1];
						manageAccountButtonWidget.getWidgetProperties().put(PropertyId.WIDGET_MARGIN_ANDROID.getPropertyId(), margins);
					}
				}

				manageAccountButtonWidget.applyProperties();
			}
		}

	}

	@Override
	protected String getVCID() {
		return EditBankAccountSuccess.class.getSimpleName();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setManualDataFL(R.id.EditBankSuccess_view);
		initView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		vc_id = EditBankAccountSuccess.class.getSimpleName();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(getViewResId(), container, false);
		return contentView;
	}

	@Override
	public boolean onLeftButtonClicked() {
		// The manage-account button shares this path, so both store achListRefreshAfterSuccess as
		// "Y" in the container data before jumping.
		moduleContainerCallback.addData("achListRefreshAfterSuccess", "Y");
		moduleContainerCallback.jumpTo(MyBankAccounts.class.getSimpleName());
		return true;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible) {
			moduleContainerCallback.updateParentNavigation(getContext(), EditBankAccountSuccess.class.getSimpleName());
		}

	}

	@Override
	protected int getViewResId() {
		return R.layout.fragment_edit_bank_account_success;
	}
}
