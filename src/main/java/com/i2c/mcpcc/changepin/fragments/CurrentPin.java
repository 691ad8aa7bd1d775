/*
 * First step of changing a PIN: the user enters the current PIN for a card, the server checks it,
 * and on success the flow jumps to SetNewPin. The card starts as the session's current card and
 * can be changed through the card picker. onCardLoad and onCardSelected both go through
 * onCardChanged, which redraws the card and sizes the PIN input to that card's PIN length. Values
 * for later screens go into moduleContainerCallback with addData before jumpTo. Forgot PIN hands
 * the card reference to ForgotPin with fetchData set to "true", and ForgotPin reads that flag when
 * it becomes visible.
 */
package com.i2c.mcpcc.changepin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.pin.api.PinApi;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

import java.util.Map;

import retrofit2.Call;

public class CurrentPin extends MCPBaseFragment {
   /**
    * These keys are shared with the other change-PIN screens through moduleContainerCallback. The
    * listeners below write the same keys as string literals, so those values must stay equal.
    */
   public static final String FETCH_DATA = "fetchData";
   public static final String OLD_PIN = "oldPin";
   private ButtonWidget btnCancel;
   private ButtonWidget btnContinue;
   private ButtonWidget btnForgotPin;
   /**
    * This can be null when the session has no current card, and the listeners test it before
    * reading its reference.
    */
   private CardDao card;
   private LinearLayout cardBg;
   private SeparatedInputWidget edtCurrentPin;
   private final IWidgetTouchListener mBtnCancelTouchListener = new IWidgetTouchListener() {
      public void onClick(View view) {
         CurrentPin.this.onBackPressed();
      }
   };
   private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         CurrentPin fragment = CurrentPin.this;
         fragment.openCardPicker(fragment.card, (CardDao)null, "showAllCards", "");
      }
   };
   private final IWidgetTouchListener mBtnContinueTouchListener = new IWidgetTouchListener() {
      public void onClick(View view) {
         CurrentPin.this.verifyCurrentPin();
      }
   };
   private final IWidgetTouchListener mBtnForgotPinTouchListener = new IWidgetTouchListener() {
      public void onClick(View view) {
         // Without a card, ForgotPin is still opened, but fetchData is not set to "true" here. In
         // that case ForgotPin does not send its verification request when it becomes visible.
         if (CurrentPin.this.card != null) {
            CurrentPin.this.moduleContainerCallback.addData("cardReferenceNo", CurrentPin.this.card.getCardReferenceNo());
            CurrentPin.this.moduleContainerCallback.addData("fetchData", "true");
         }

         CurrentPin.this.moduleContainerCallback.jumpTo(ForgotPin.class.getSimpleName());
      }
   };
   private ScrollView scrollView;

   private void clearData() {
      // The null check lets this run before initializeViews has found the widget, for example from
      // setMenuVisibility.
      if (this.edtCurrentPin != null) {
         this.edtCurrentPin.clear();
      }

   }

   private void initializeViews() {
      this.edtCurrentPin = (SeparatedInputWidget)((BaseWidgetView)this.contentView.findViewById(R.id.edtCurrentPin)).getWidgetView();
      this.btnForgotPin = (ButtonWidget)((BaseWidgetView)this.contentView.findViewById(R.id.btnForgotPin)).getWidgetView();
      this.btnContinue = (ButtonWidget)((BaseWidgetView)this.contentView.findViewById(R.id.btnContinue)).getWidgetView();
      this.btnCancel = (ButtonWidget)((BaseWidgetView)this.contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
      this.cardBg = (LinearLayout)this.contentView.findViewById(R.id.cardBg);
      this.scrollView = (ScrollView)this.contentView.findViewById(com.i2c.mobile.R.id.scrollView);
      // This starts from the session's current card; onCardLoad or onCardSelected may replace it
      // later.
      this.card = SessionCacheManager.getInstance().getCurrentCard();
      CardVCUtil.renderCardFromDaoWithView(this.card, this.cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView", this.scrollView);
   }

   private void onCardChanged(CardDao cardDao) {
      this.card = cardDao;
      CardVCUtil.updateCardView(this.cardBg, CardVCUtil.buildCardDataMap(cardDao));
      // The PIN length depends on the card, so the input is resized after every card change.
      this.setPinLength();
   }

   private void setListeners() {
      this.btnForgotPin.setTouchListener(this.mBtnForgotPinTouchListener);
      this.btnContinue.setTouchListener(this.mBtnContinueTouchListener);
      this.btnCancel.setTouchListener(this.mBtnCancelTouchListener);
      this.cardBg.setOnClickListener(this.mBtnCardClickListener);
   }

   private void setPinLength() {
      // This acts only for a known card with a positive PIN length; otherwise the input keeps its
      // previous limits. For example, a length of 4 gives the pattern "#_{4}" with both the
      // minimum and maximum set to "4". The field is cleared first so text typed for the old
      // length is dropped, and reApplyProperties runs after all three values are set.
      if (this.card != null && this.card.getPinLength() > 0 && this.edtCurrentPin != null) {
         this.edtCurrentPin.clear();
         this.edtCurrentPin.setServer_Pattern("#_{" + this.card.getPinLength() + "}");
         this.edtCurrentPin.setServer_MaxLength(String.valueOf(this.card.getPinLength()));
         this.edtCurrentPin.setServer_MinLength(String.valueOf(this.card.getPinLength()));
         this.edtCurrentPin.reApplyProperties();
      }

   }

   private void verifyCurrentPin() {
      Map<String, String> parameters = this.getParametersValues();
      // A null parameter map ends the method with no request and no progress dialog.
      if (parameters != null) {
         // cardReferenceNo is added only when the card has a non-empty reference; otherwise the
         // form values are sent alone.
         if (this.card != null && !BaseMethods.isNullOrEmptyString(this.card.getCardReferenceNo())) {
            parameters.put("cardReferenceNo", this.card.getCardReferenceNo());
         }

         Call<ServerResponse> call = AppManager.getServiceManager().getService(PinApi.class).verifyCurrentPin(parameters);
         // The progress dialog opens before enqueue, and both callbacks hide it.
         this.showProgressDialog();
         call.enqueue(new RetrofitCallback<ServerResponse>(this.activity) {
            protected void onError(ResponseCodes responseCodes) {
               super.onError(responseCodes);
               CurrentPin.this.hideProgressDialog();
               // After a failed check the entered PIN is wiped, so the user types it again.
               CurrentPin.this.clearData();
            }

            protected void onSuccess(ServerResponse response) {
               CurrentPin.this.hideProgressDialog();
               if (CurrentPin.this.card != null) {
                  CurrentPin.this.moduleContainerCallback.addData("cardReferenceNo", CurrentPin.this.card.getCardReferenceNo());
               }

               // The PIN is read from the widget when the response arrives and is forwarded as
               // oldPin for SetNewPin.
               CurrentPin.this.moduleContainerCallback.addData("oldPin", CurrentPin.this.edtCurrentPin.getText());
               CurrentPin.this.moduleContainerCallback.jumpTo(SetNewPin.class.getSimpleName());
            }
         });
      }

   }

   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.initializeViews();
      this.setListeners();
   }

   public void onCardLoad(CardDao cardDao) {
      super.onCardLoad(cardDao);
      // Loading and selecting a card share one path, so the view and the PIN length always follow
      // the latest card.
      this.onCardChanged(cardDao);
   }

   public void onCardSelected(CardDao cardDao) {
      super.onCardSelected(cardDao);
      this.onCardChanged(cardDao);
   }

   public void onCreate(@Nullable Bundle savedInstanceState) {
      // vc_id is set before super.onCreate, so the base class sees this screen's id during its own
      // setup.
      this.vc_id = CurrentPin.class.getSimpleName();
      super.onCreate(savedInstanceState);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.contentView = inflater.inflate(R.layout.fragment_current_pin, container, false);
      return this.contentView;
   }

   public void setMenuVisibility(boolean visible) {
      super.setMenuVisibility(visible);
      if (visible) {
         this.moduleContainerCallback.updateParentNavigation(this.getActivity(), CurrentPin.class.getSimpleName());
         // Every time the screen becomes visible, the PIN field is emptied and scrolled to the
         // top, so returning from a later step starts fresh.
         this.clearData();
         if (this.scrollView != null) {
            this.scrollView.scrollTo(0, 0);
         }
      }

   }
}
