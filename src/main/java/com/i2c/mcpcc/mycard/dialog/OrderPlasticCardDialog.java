/*
 * A dynamic dialog that shows a message supplied by the caller and reports its continue button
 * back to a callback. The BaseActivity constructor stores the message, the callback and the
 * activity. updateUI writes the message into the label found by TAG_DESCRIPTION_LBL. onButtonClick
 * forwards only the continue task, then dismisses the dialog and notifies the activity.
 */
package com.i2c.mcpcc.mycard.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class OrderPlasticCardDialog extends DynamicDialog implements DialogCallback {

  /**
   * TAG_DESCRIPTION_LBL is looked up as a view tag, and TAG_CONTINUE_BTN is compared with the task
   * id that a click delivers.
   */
  private static final String TAG_DESCRIPTION_LBL = "3";
  private static final String TAG_CONTINUE_BTN = "4";
  private String labelMsg = "";
  private DialogCallback dialogCallback;
  private Activity parentFragment;

  public OrderPlasticCardDialog(BaseActivity activity, String labelMsg,
      DialogCallback dialogCallback) {
    super(activity);
    this.labelMsg = labelMsg;
    this.dialogCallback = dialogCallback;
    this.parentFragment = activity;
  }

  public OrderPlasticCardDialog(@NonNull Context context) {
    super(context);
  }

  @Override
  protected String getVcId() {
    return OrderPlasticCardDialog.class.getSimpleName();
  }

  @Override
  protected int getViewResId() {
    return R.layout.fragment_retail_reward_failure;
  }

  @Override
  public void onButtonClick(String taskId, String vcId) {
    // Any other button closes the dialog without reaching the callback.
    if (TAG_CONTINUE_BTN.equals(taskId)) {
      dialogCallback.onButtonClick(taskId, vcId);
    }
    dismiss();
    ((BaseActivity) parentFragment).onDialogDismissed();
  }

  @Override
  public void onTextChange(String s) {

  }

  @Override
  protected void updateUI() {
    super.updateUI();
    BaseWidgetView labelWidget = dynamicFormLayout.findViewWithTag(TAG_DESCRIPTION_LBL);
    // If the label is absent or the message is empty, the label keeps the text from the layout.
    if (labelWidget != null && !BaseMethods.isNullOrEmptyString(labelMsg)) {
      ((LabelWidget) labelWidget.getWidgetView()).setText(labelMsg);
    }
  }
}
