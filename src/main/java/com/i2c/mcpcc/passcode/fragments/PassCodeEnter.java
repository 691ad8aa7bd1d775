/*
 * First screen when creating a passcode. The separated input widget reports a complete passcode,
 * which is stored raw in the module container's shared data under passCode. The flow then jumps to
 * PassCodeReEnter for confirmation. No comparison or retry counting happens here. When
 * Methods.hasNextTask() reports a pending task, the back button shows a logout prompt instead of
 * the default behaviour.
 */
package com.i2c.mcpcc.passcode.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.KeyboardWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

/**
 * This fragment is for user to enter his new Pass code for the first time
 */
public class PassCodeEnter extends MCPBaseFragment {

	private SeparatedInputWidget separatorInputWidget;
	private ButtonWidget crossButton;

	private void initView(View view) {

		crossButton = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.crossButton)).getWidgetView();
		separatorInputWidget = (SeparatedInputWidget) ((BaseWidgetView) view.findViewById(R.id.separatorInputWidget)).getWidgetView();
		// The keyboard widget is only adjusted here. Its top padding becomes
		// heightAdjustment("30"), its bottom padding takes its left padding value, and its left
		// and right padding are kept.
		KeyboardWidget keyboardWidget = (KeyboardWidget) ((BaseWidgetView) view.findViewById(R.id.keyboardWidget)).getWidgetView();

		keyboardWidget.setPadding(keyboardWidget.getPaddingLeft(), keyboardWidget.heightAdjustment("30"),
				keyboardWidget.getPaddingRight(), keyboardWidget.getPaddingLeft());
	}

	private void setListeners() {
		crossButton.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		initView(contentView);
		setListeners();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.equals(crossButton)) {
			moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		vc_id = PassCodeEnter.class.getSimpleName();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.fragment_create_pass_code, container, false);
		return contentView;
	}

	@Override
	public void onDataSelectorSelected(KeyValuePair result, String widgetId) {
		super.onDataSelectorSelected(result, widgetId);

		// The value is passed on without any check, including for null; the confirmation screen is
		// where it gets compared.
		if (widgetId.equals("SeparatedInputWgt")) {
			moduleContainerCallback.addWidgetSharedData("passCode", result.getValue());
			moduleContainerCallback.jumpTo(PassCodeReEnter.class.getSimpleName());
		} else {
			separatorInputWidget.enterInput(result.getValue());
		}

	}

	@Override
	public void setMenuVisibility(boolean visible) {

		super.setMenuVisibility(visible);

		// Clears the digits and error on every visibility change. The null check covers calls made
		// before initView has bound the widget.
		if (separatorInputWidget != null) {
			separatorInputWidget.hideError();
			separatorInputWidget.clearAllFields();

		}

	}

	@Override
	public boolean onLeftButtonClicked() {
		// When another task is pending, back shows the logout prompt and returns true to consume
		// the event. Otherwise the base fragment handles it.
		if(Methods.hasNextTask()) {
			Methods.showLogoutPrompt(activity);
			return true;
		}
		return super.onLeftButtonClicked();
	}


}
