/*
 * Lets the user edit the amount of an account alert and, when offered, its greater-than or
 * less-than operator; the alert comes from an AccountAlertResponse in moduleContainerCallback's
 * shared data. onCreate reads that response, onCreateView inflates the layout, and
 * onActivityCreated binds the widgets and then attaches listeners. Each time the screen becomes
 * visible, setMenuVisibility reloads the response and a SelectorCallback and fills the widgets.
 * Update writes the operator code and typed amount back into that same response object and passes
 * it to onSuccess, while cancel calls onFailure. Both then return to the ManageAlerts screen.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import com.i2c.mcpcc.lascoV32.R;

import com.i2c.mcpcc.alerts.response.AccountAlertResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.selector.callback.SelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AlertsChangeAmount extends MCPBaseFragment {

	private static final String ACCOUNT_ALERT_RESPONSE_DAO_KEY = "accountAlertResponse";
	/**
	 * Assigned only in setMenuVisibility; while it is null, clicks on update and cancel do
	 * nothing.
	 */
	private SelectorCallback fragmentCallback;
	private AccountAlertResponse accountAlertResponse;
	/**
	 * Operator code under edit, "G" for greater than or "L" for less than; it starts as the stored
	 * type and changes when an operator button is tapped.
	 */
	private String thresholdType = "";
	private LabelWidget title;
	private LabelWidget info;
	private LinearLayout toggleAmountOperatorLayout;
	private SelectorButtonWidget greaterThan;
	private SelectorButtonWidget lessThan;
	private ButtonWidget updateBtn;
	private ButtonWidget cancelBtn;
	private DefaultInputWidget amountInput;
	private final IWidgetTouchListener updateBtnListener = new IWidgetTouchListener() {
		@Override
		public void onClick(View v) {
			if (fragmentCallback != null) {
				// The response is changed only after validate passes, and it is changed in place,
				// so onSuccess receives the same instance read from shared data.
				if (amountInput.validate()) {
					accountAlertResponse.setThresholdType(thresholdType);
					// Stores the input text as typed, for example "100.50", without reformatting
					// it.
					accountAlertResponse.setAmount(amountInput.getText());
					fragmentCallback.onSuccess(accountAlertResponse);
					// Called after onSuccess, so the callback runs before this screen navigates
					// away.
					onLeftButtonClicked();
				}
			}
		}
	};

	private final IWidgetTouchListener cancelBtnListener = new IWidgetTouchListener() {
		@Override
		public void onClick(View v) {
			if (fragmentCallback != null) {
				fragmentCallback.onFailure();
				onLeftButtonClicked();
			}
		}
	};

	/**
	 * Initialize all the widgets
	 */
	private void initialize() {
		title = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.title)).getWidgetView();
		info = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.info)).getWidgetView();
		toggleAmountOperatorLayout = contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.showAmountOperatorLayout);
		greaterThan = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.greaterThan)).getWidgetView();
		lessThan = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.lessThan)).getWidgetView();
		updateBtn = (ButtonWidget) ((BaseWidgetView) contentView
				.findViewById(com.i2c.mcpcc.lascoV32.R.id.updateBtn)).getWidgetView();
		cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView
				.findViewById(com.i2c.mcpcc.lascoV32.R.id.cancelBtn)).getWidgetView();
		amountInput = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.amountInput)).getWidgetView();
	}

	/**
	 * Sets the click Listeners of the Widgets
	 */
	private void setListeners() {

		// Selecting one operator deselects the other, keeping exactly one of the pair marked after
		// any tap; onTextChanged is the same hook the amount input's listener calls.
		greaterThan.setOnClickListener(v -> {
			greaterThan.setSelected(true);
			lessThan.setSelected(false);
			thresholdType = "G";
			onTextChanged();
		});

		lessThan.setOnClickListener(v -> {
			lessThan.setSelected(true);
			greaterThan.setSelected(false);
			thresholdType = "L";
			onTextChanged();
		});

		amountInput.setMandatoryInputWidgetListener(() -> {
			onTextChanged();
		});
		updateBtn.setTouchListener(updateBtnListener);
		cancelBtn.setTouchListener(cancelBtnListener);
	}

	@Override
	protected boolean buttonWgtCheckMandatoryFields() {
		// Returns true only when the input is non-empty and either the operator or the amount
		// differs from the stored values. Stored "G" and "100" with input "100.00" and operator
		// "G" gives false, because both parts of the negated AND hold: the type matches and 100.0
		// equals 100.00. Changing the input to "150", or tapping less than, gives true. Amounts
		// are compared numerically through Double, not as strings.
		return !((accountAlertResponse == null
				|| BaseMethods.isNullOrEmptyString(accountAlertResponse.getThresholdType()) ||
				(amountInput == null
						|| BaseMethods.isNullOrEmptyString(amountInput.getText())
						|| thresholdType.equalsIgnoreCase(accountAlertResponse.getThresholdType()))) &&
						(accountAlertResponse == null
								|| BaseMethods.isNullOrEmptyString(accountAlertResponse.getAmount()) ||
								(amountInput == null
										|| BaseMethods.isNullOrEmptyString(amountInput.getText())
										|| Double.parseDouble(accountAlertResponse.getAmount()) == Double.parseDouble(amountInput.getText()))));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Widgets must be bound before setListeners dereferences them, and binding needs the
		// contentView created in onCreateView.
		initialize();
		setListeners();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The screen is identified by its class simple name, "AlertsChangeAmount".
		vc_id = AlertsChangeAmount.class.getSimpleName();
		super.onCreate(savedInstanceState);
		// Without shared response data, accountAlertResponse stays null and thresholdType stays
		// "".
		if (moduleContainerCallback != null && moduleContainerCallback.getSharedObjData(ACCOUNT_ALERT_RESPONSE_DAO_KEY) != null) {
			accountAlertResponse = (AccountAlertResponse) moduleContainerCallback.getSharedObjData(ACCOUNT_ALERT_RESPONSE_DAO_KEY);
			thresholdType = accountAlertResponse.getThresholdType();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.alerts_change_amount, container, false);
		return contentView;
	}

	@Override
	public boolean onLeftButtonClicked() {
		// After jumping back, it removes the screens listed by getHiddenAlerts, passing a copy of
		// that list.
		moduleContainerCallback.jumpTo("ManageAlerts");
		List<String> removeArray = new ArrayList<>(
				SessionCacheManager.getInstance().getHiddenAlerts());
		moduleContainerCallback.removeVCFromModule(removeArray);
		return true;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Nothing is loaded unless the response and the "CALL_BACK" entry are both present, and a
		// reload happens on every change to visible.
		if (menuVisible && moduleContainerCallback != null
				&& moduleContainerCallback.getSharedObjData(ACCOUNT_ALERT_RESPONSE_DAO_KEY) != null && moduleContainerCallback.getSharedObjData("CALL_BACK") != null) {
			accountAlertResponse = (AccountAlertResponse) moduleContainerCallback.getSharedObjData(ACCOUNT_ALERT_RESPONSE_DAO_KEY);
			thresholdType = accountAlertResponse.getThresholdType();
			fragmentCallback = (SelectorCallback) moduleContainerCallback.getSharedObjData("CALL_BACK");

			// "Y" shows the operator choice and "N" hides it; any other value leaves visibility as
			// it was.
			if ("Y".equalsIgnoreCase(accountAlertResponse.getShowAmountOperator())) {
				toggleAmountOperatorLayout.setVisibility(View.VISIBLE);
				greaterThan.setVisibility(View.VISIBLE);
				lessThan.setVisibility(View.VISIBLE);
				// An empty stored type leaves both operator buttons in their current selected
				// state.
				if (!BaseMethods.isNullOrEmptyString(accountAlertResponse.getThresholdType())) {
					if ("G".equalsIgnoreCase(accountAlertResponse.getThresholdType())) {
						greaterThan.setSelected(true);
						lessThan.setSelected(false);
					} else if ("L".equalsIgnoreCase(accountAlertResponse.getThresholdType())) {
						lessThan.setSelected(true);
						greaterThan.setSelected(false);
					} else {
						// unknown threshold type: keep greater than selected.
						greaterThan.setSelected(true);
						lessThan.setSelected(false);
					}
				}
			} else if ("N".equalsIgnoreCase(accountAlertResponse.getShowAmountOperator())) {
				toggleAmountOperatorLayout.setVisibility(View.GONE);
				greaterThan.setVisibility(View.GONE);
				lessThan.setVisibility(View.GONE);
			}

			title.setText(accountAlertResponse.getAlertTitle());
			info.setText(accountAlertResponse.getAlertDesc());
			// BigDecimal.toPlainString removes exponent notation, so a stored "1E+2" displays as
			// "100", while "100.50" keeps its trailing zero.
			amountInput.setText(BaseMethods.isNullOrEmptyString(accountAlertResponse.getAmount()) ? ""
					: new BigDecimal(accountAlertResponse.getAmount()).toPlainString());
			amountInput.requestFieldFocus();
		}
	}

}
