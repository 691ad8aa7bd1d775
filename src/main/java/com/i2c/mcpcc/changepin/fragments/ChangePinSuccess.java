/*
 * Shows the final screen of a PIN change and leaves it through onBackPressed. onCreate sets vc_id
 * before the base setup runs, and onCreateView inflates the layout named by getViewResId.
 * onActivityCreated then calls setManualDataFL with R.id.llMain, finds the continue button in
 * dynamicFormLayout and attaches its listener. The continue button and the left navigation button
 * behave the same way. Each time the fragment becomes visible, it asks the module container to
 * update parent navigation under its class name.
 */
package com.i2c.mcpcc.changepin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class ChangePinSuccess extends DynamicFormFragment {
   private static final String TAG_CONTINUE_BUTTON = "5";
   private ButtonWidget mSuccessBtn;
   /**
    * Continue is handled exactly like the left button, so both leave the screen by the same
    * onBackPressed path.
    */
   private final IWidgetTouchListener mSuccessBtnTouchListener = new IWidgetTouchListener() {
      public void onClick(View view) {
         ChangePinSuccess.this.onBackPressed();
      }
   };

   private void initializeViews() {
      // Finds the continue button by its layout tag TAG_CONTINUE_BUTTON ("5"), which must match the
      // tag in the layout.
      this.mSuccessBtn = (ButtonWidget)((BaseWidgetView)this.dynamicFormLayout.findViewWithTag(TAG_CONTINUE_BUTTON)).getWidgetView();
   }

   private void setListeners() {
      this.mSuccessBtn.setTouchListener(this.mSuccessBtnTouchListener);
   }

   protected String getVCID() {
      return ChangePinSuccess.class.getSimpleName();
   }

   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      // The button lookup in initializeViews reads dynamicFormLayout, so it runs only after
      // super.onActivityCreated and setManualDataFL have been called.
      super.onActivityCreated(savedInstanceState);
      this.setManualDataFL(R.id.llMain);
      this.initializeViews();
      this.setListeners();
   }

   public void onCreate(@Nullable Bundle savedInstanceState) {
      // vc_id is assigned before super.onCreate, so it is already set while the base class runs
      // its own onCreate.
      this.vc_id = ChangePinSuccess.class.getSimpleName();
      super.onCreate(savedInstanceState);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the returned view is added to the container by the fragment
      // system.
      this.contentView = inflater.inflate(this.getViewResId(), container, false);
      return this.contentView;
   }

   public boolean onLeftButtonClicked() {
      this.onBackPressed();
      // Returning true marks the left button click as handled.
      return true;
   }

   public void setMenuVisibility(boolean visible) {
      super.setMenuVisibility(visible);
      if (visible) {
         this.moduleContainerCallback.updateParentNavigation(this.getActivity(), ChangePinSuccess.class.getSimpleName());
      }

   }

   protected int getViewResId() {
      return R.layout.fragment_change_pin_success;
   }
}
