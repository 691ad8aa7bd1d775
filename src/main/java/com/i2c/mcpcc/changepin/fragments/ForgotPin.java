/*
 * Runs the forgot-PIN verification for a card and, once the request succeeds, moves to SetNewPin
 * with a null old PIN. initializeViews builds VerificationSettings from two widget texts and
 * renders the session's current card. The request is sent only from setMenuVisibility, when module
 * data holds fetchData "true" as set by CurrentPin. The flag is reset to "false" first, so each
 * hand-off triggers one request. setSelectedCard looks up the card by its stored reference,
 * redraws it and sends the request through sendApiRequest.
 */
package com.i2c.mcpcc.changepin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.changepin.model.ForgotPinRequest;
import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.HashMap;

public class ForgotPin extends DynamicVerificationFragment {
   private static final String FORGOT_PIN_ACTION = "forgotPinVerification.action";
   private CardDao card;
   private LinearLayout cardPickerLyt;
   /**
    * This holds the reference read from module data, and it is what the success callback passes
    * on.
    */
   private String cardReferenceNo = null;

   private void initializeViews() {
      this.cardPickerLyt = (LinearLayout)this.contentView.findViewById(R.id.cardBg);
      LabelWidget topLabel = (LabelWidget)((BaseWidgetView)this.contentView.findViewById(R.id.tvTopLabel)).getWidgetView();
      ButtonWidget continueButton = (ButtonWidget)((BaseWidgetView)this.contentView.findViewById(R.id.btnContinue)).getWidgetView();
      VerificationSettings settings = new VerificationSettings();
      settings.setMaskedPhone(topLabel.getText());
      settings.setMaskedEmail(continueButton.getText());
      this.setConfigurations(settings);
      this.card = SessionCacheManager.getInstance().getCurrentCard();
      this.setCurrentCard(this.card);
      CardVCUtil.renderCardFromDao(this.card, this.cardPickerLyt, R.layout.card_info_balance_view, this, "CardInfoBalanceView");
   }

   private void setSelectedCard() {
      // Nothing is sent when the stored reference is empty, when findCardAnyLevel returns null, or
      // when the card layout has not been found yet.
      if (!BaseMethods.isNullOrEmptyString(this.moduleContainerCallback.getData("cardReferenceNo"))) {
         this.cardReferenceNo = this.moduleContainerCallback.getData("cardReferenceNo");
         this.card = Methods.findCardAnyLevel(this.cardReferenceNo);
         if (this.card != null && this.cardPickerLyt != null) {
            CardVCUtil.updateCardView(this.cardPickerLyt, CardVCUtil.buildCardDataMap(this.card));
            ForgotPinRequest request = new ForgotPinRequest();
            request.setCardReferenceNo(this.card.getCardReferenceNo());
            this.setCurrentCard(this.card);
            // The action string is the same value as FORGOT_PIN_ACTION.
            this.sendApiRequest("forgotPinVerification.action", request, new DynamicVerificationFragment.ApiCallback<Object>(Object.class) {
               @Override
               public void onSuccess(Object result, ServerResponse<HashMap<String, Object>> response) {
                  ForgotPin.this.moduleContainerCallback.addData("cardReferenceNo", ForgotPin.this.cardReferenceNo);
                  // oldPin is cleared to null on this path, whereas CurrentPin stores the entered
                  // PIN under the same key.
                  ForgotPin.this.moduleContainerCallback.addData("oldPin", (String)null);
                  ForgotPin.this.moduleContainerCallback.jumpTo(SetNewPin.class.getSimpleName());
               }
            });
         }
      }

   }

   public void btnCancel() {
      // Cancel jumps to CurrentPin instead of going back through the stack.
      this.moduleContainerCallback.jumpTo(CurrentPin.class.getSimpleName());
   }

   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.initializeViews();
   }

   public void onCreate(@Nullable Bundle savedInstanceState) {
      this.vc_id = ForgotPin.class.getSimpleName();
      super.onCreate(savedInstanceState);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.contentView = inflater.inflate(R.layout.fragment_forgot_pin, container, false);
      return this.contentView;
   }

   public void setMenuVisibility(boolean visible) {
      super.setMenuVisibility(visible);
      if (visible) {
         this.moduleContainerCallback.updateParentNavigation(this.getActivity(), ForgotPin.class.getSimpleName());
         // This runs only when fetchData equals "true", ignoring case. Setting it to "false"
         // before the request means later visibility changes do not resend it until CurrentPin
         // sets it again.
         if (!BaseMethods.isNullOrEmptyString(this.moduleContainerCallback.getData("fetchData")) && "true".equalsIgnoreCase(this.moduleContainerCallback.getData("fetchData"))) {
            this.moduleContainerCallback.addData("fetchData", "false");
            this.setSelectedCard();
         }
      }

   }

   protected int getViewResId() {
      return R.id.llForgotPinDynamicContainer;
   }
}
