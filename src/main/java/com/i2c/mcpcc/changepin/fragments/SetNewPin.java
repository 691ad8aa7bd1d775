/*
 * Lets the user pick a new PIN for a card and confirm it, then sends it to the server. Each time
 * the screen becomes visible, setMenuVisibility clears the inputs and reloads the card from
 * container data. That reload also sets both inputs to the card's PIN length and shows the info
 * box when the card blocks sequenced PINs. The change-PIN button runs setNewPin, which checks
 * sequence and match before posting. On success it jumps to the success screen; on error it clears
 * the inputs.
 */
package com.i2c.mcpcc.changepin.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.pin.api.PinApi;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SIWidgetListener;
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

public class SetNewPin extends MCPBaseFragment {

    /**
     * Scrolled back to the top each time the screen is shown.
     */
    private ScrollView scrollView;
    private BaseWidgetView iwInfoBox;
    private ButtonWidget btnChangePin, btnCancel;
    private SeparatedInputWidget edtNewPin;
    private SeparatedInputWidget edtConfirmNewPin;
    private LinearLayout cardBg;
    /**
     * Kept across visits: it only changes when container data holds a non-empty "cardReferenceNo".
     */
    private String cardReferenceNo = null;
    private CardDao card;

    /**
     * Checks both fields because setMenuVisibility can call this before initializeViews has
     * assigned them.
     */
    private void clearData() {
        if (edtConfirmNewPin != null && edtNewPin != null) {
            edtConfirmNewPin.clear();
            edtNewPin.clear();
        }
    }

    //region initializeViews
    private void initializeViews() {

        // Each widget is wrapped in a BaseWidgetView, so getWidgetView unwraps the inner typed
        // widget before the cast.
        edtNewPin = (SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtNewPin)).getWidgetView();
        edtConfirmNewPin = (SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtConfirmNewPin)).getWidgetView();
        iwInfoBox = contentView.findViewById(R.id.iwInfoBox);
        //ButtonWidget
        btnChangePin = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnChangePin)).getWidgetView();
        // The cancel button and scroll view come from the shared com.i2c.mobile resources, not
        // this module's R.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        cardBg = (LinearLayout) contentView.findViewById(R.id.cardBg);
        scrollView = contentView.findViewById(com.i2c.mobile.R.id.scrollView);
    }
    //endregion

    //region Set card view

    private void setCardData() {
        if (card != null && cardBg != null) {
            // Old card views are removed first so showing the screen again does not stack a second
            // card render.
            cardBg.removeAllViews();
            CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(card), this, "CardPickerView");
        }
    }
    //endregion

    private void setInfoWidgetVisibility() {
        // The info box and the new-PIN listener are only active when the card's
        // block-sequenced-PINs flag is "Y", case-insensitively. Otherwise the listener is not
        // attached here.
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getBlockSequencedPins()) && "Y".equalsIgnoreCase(card.getBlockSequencedPins())) {
            iwInfoBox.setVisibility(View.VISIBLE);
            edtNewPin.setSiWidgetListener(newPinSIWidgetListener);
        } else {
            iwInfoBox.setVisibility(View.GONE);
        }
    }

    //region Set Listeners to views
    final SIWidgetListener newPinSIWidgetListener = new SIWidgetListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event, int hintIndex) {
            // Handles IME done, or IME_NULL as sent by hardware enter, only for hint index 3 of
            // the new-PIN input. Returning true consumes the event and false lets default handling
            // run.
            if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)) {
                if (hintIndex == 3) {
                    // The check is on a text length of exactly 4 plus the arithmetic-sequence
                    // test. A matching PIN keeps focus off the confirm field and closes the
                    // keyboard. Any other PIN moves on to the confirm field.
                    if (edtNewPin.getText().length() == 4 && Methods.isArithmeticSequence(edtNewPin.getText())) {
                        BaseMethods.hideKeyboard(getActivity());
                        edtNewPin.clearFocus();
                        return true;
                    } else {
                        edtConfirmNewPin.requestFocus();
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onFocusChangeListener(View widget, boolean hasFocus, int hintIndex) {
            // Fires when hint index 3 loses focus, including through clearFocus above, so a
            // 4-character sequential PIN gets message 11636 shown on the field.
            if (hintIndex == 3 && !hasFocus) {
                if (edtNewPin.getText().length() == 4 && Methods.isArithmeticSequence(edtNewPin.getText())) {
                    edtNewPin.showError(BaseMethods.getMessages(getContext(), "11636"));
                }
            }
        }
    };

    private void setListeners() {
        btnChangePin.setTouchListener(mBtnChangePinTouchListener);
        btnCancel.setTouchListener(mBtnCancelTouchListener);
    }

    /**
     * The listener fields are assigned at construction, so they exist before setListeners attaches
     * them in onActivityCreated.
     */
    private final IWidgetTouchListener mBtnChangePinTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View widget) {
            setNewPin();
        }
    };

    private final IWidgetTouchListener mBtnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View widget) {
            onBackPressed();
        }
    };

    //endregion

    //region Call Set New Pin Server API and open success screen
    private void setNewPin() {
        // Goes ahead only when the inherited getParametersValues returns a map. The PIN fields and
        // extra keys are added to that map.
        Map<String, String> body = getParametersValues();
        if (body != null) {
            // Same "Y" flag test as setInfoWidgetVisibility. Here it blocks submission of a
            // sequential PIN whatever its length.
            boolean isPinSequenceCheckRequired = (card != null && !BaseMethods.isNullOrEmptyString(card.getBlockSequencedPins()) && "Y".equalsIgnoreCase(card.getBlockSequencedPins()));
            if (Methods.isArithmeticSequence(edtNewPin.getText()) && isPinSequenceCheckRequired) {
                edtNewPin.showError(BaseMethods.getMessages(activity, "11636"));
            } else {
                // The two PINs must be equal as strings before any request is made.
                if (edtNewPin.getText().equals(edtConfirmNewPin.getText())) {
                    // Empty reference or empty old PIN values are left out of the body rather than
                    // sent as blanks.
                    if (!BaseMethods.isNullOrEmptyString(cardReferenceNo)) {
                        body.put("cardReferenceNo", cardReferenceNo);
                    }
                    if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("oldPin"))) {
                        body.put("oldPin", moduleContainerCallback.getData("oldPin"));
                    }
                    Call<ServerResponse> authCode = AppManager.getServiceManager()
                            .getService(PinApi.class)
                            .updatePin(body);

                    // The dialog is shown before enqueue, and both callbacks hide it, so it does
                    // not stay on screen after a reply.
                    showProgressDialog();

                    authCode.enqueue(new RetrofitCallback<ServerResponse>(activity) {
                        @Override
                        protected void onSuccess(ServerResponse serverResponse) {
                            hideProgressDialog();
                            moduleContainerCallback.jumpTo(ChangePinSuccess.class.getSimpleName());
                        }

                        @Override
                        protected void onError(ResponseCodes errorResponse) {
                            // The base callback handles the error first. The inputs are then
                            // cleared so the user re-enters both PINs.
                            super.onError(errorResponse);
                            hideProgressDialog();
                            clearData();
                        }
                    });
                } else {
                    edtNewPin.showError("");
                    edtConfirmNewPin.showError(BaseMethods.getMessages(activity, "11398"));

                }
            }
        }
    }
    //endregion

    //region Set Pin length and pattern from selected card

    private void setPinLength(SeparatedInputWidget separatedInputWidget) {
        // Does nothing for a missing card, a PIN length of zero or less, or a null widget. For a
        // length of 4 the pattern becomes "#_{4}", and the max and min length both become "4".
        if (card != null && card.getPinLength() > 0 && separatedInputWidget != null) {
            separatedInputWidget.clear();
            separatedInputWidget.setServer_Pattern("#" + "_{" + card.getPinLength() + "}");
            separatedInputWidget.setServer_MaxLength(String.valueOf(card.getPinLength()));
            separatedInputWidget.setServer_MinLength(String.valueOf(card.getPinLength()));
            // Applies the new pattern and lengths to the widget after they are set.
            separatedInputWidget.reApplyProperties();
        }
    }

    private void setSelectedCard() {
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("cardReferenceNo"))) {
            cardReferenceNo = moduleContainerCallback.getData("cardReferenceNo");
        }
        // The lookup uses the stored reference. When container data is empty, an earlier reference
        // and card stay in use.
        if (!BaseMethods.isNullOrEmptyString(cardReferenceNo)) {
            card = Methods.findCardAnyLevel(cardReferenceNo);
            if (card != null) {
                setCardData();
            }
        }
        // Runs even with no card found. The visibility and length helpers then hide the info box
        // and keep the current PIN lengths.
        setInfoWidgetVisibility();
        setPinLength(edtNewPin);
        setPinLength(edtConfirmNewPin);
    }
    //endregion

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before setListeners, which uses the button fields.
        initializeViews();
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so it already holds this screen's name when the base
        // onCreate runs.
        vc_id = SetNewPin.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which initializeViews searches.
        return contentView = inflater.inflate(R.layout.fragment_set_new_pin, container, false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only acts when the screen becomes visible. It then refreshes navigation, resets inputs,
        // reloads the card and scrolls to the top.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getActivity(), SetNewPin.class.getSimpleName());
            clearData();
            setSelectedCard();
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returning true marks the left button as handled after going back to the current-PIN
        // screen.
        moduleContainerCallback.jumpTo(CurrentPin.class.getSimpleName());
        return true;
    }

}
