package com.i2c.mcpcc.unlockpin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.config.verification.VerificationSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.unlockpin.model.UnlockPinRequest;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.HashMap;

/**
 * UnlockPin is an MCP Module. It handles unlocking a particular card for a login user.
 */
public class UnlockPin extends DynamicVerificationFragment {

    /*********************************Constants**************************************************/
    /**
     * Unique Action to unlock pin for a card.
     */
    private static final String UNLOCK_PIN_ACTION = "resetCardPin.action";

    /*********************************Fields**************************************************/
    /**
     * Contains the reference to one of the selected card that user wants a pin for.
     */
    private CardDao card;

    /**
     * Reference to card view in which card selection and switching process is handled.
     */
    private LinearLayout cardPickerLyt;

    /**
     * Main scroll view of the unlock pin.
     */
    private ScrollView scrollView;


    /*********************************View Binding**************************************************/
    /**
     * Listener to open Card Picker in case user what to select any other card other than the
     * current selected card.
     */
    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reopens the picker with the current card so the user can switch to any of their
            // cards.
            openCardPicker(card, null, "showAllCards", "");
        }
    };

    /**
     * Read and assigned the View Id's from the XML to reference.
     */
    private void initializeViews() {
        // Views are read from contentView, so this must run after onCreateView has inflated the
        // layout.
        cardPickerLyt = contentView.findViewById(R.id.cardBg);
        scrollView = contentView.findViewById(com.i2c.mobile.R.id.scrollView);
        BaseWidgetView topNote = contentView.findViewById(R.id.tvTopLabel);
        LabelWidget topLabelWidget = (LabelWidget) topNote.getWidgetView();
        BaseWidgetView bottomBtn = contentView.findViewById(R.id.btnContinue);
        ButtonWidget bottomButtonWidget = (ButtonWidget) bottomBtn.getWidgetView();
        // The texts of the top label and bottom button are passed on as the masked phone and
        // masked email for the verification flow.
        VerificationSettings settings = new VerificationSettings();
        settings.setMaskedPhone(topLabelWidget.getText());
        settings.setMaskedEmail(bottomButtonWidget.getText());
        setConfigurations(settings);
        // The card comes from the session, and its render below is what triggers onCardLoad for
        // the first request.
        card = SessionCacheManager.getInstance().getCurrentCard();
        setCurrentCard(card);
        CardVCUtil.renderCardFromDao(card, cardPickerLyt, R.layout.vc_widget_card_picker, this, "CardPickerView");
        // The callback may be absent when the fragment is not hosted in a module container.
        if (moduleContainerCallback != null) {
            BaseMethods.setViewFocus(moduleContainerCallback.getLeftButton());
        }
    }

    /**
     * binds the listeners necessary to handle user interaction.
     */
    private void setListeners() {
        cardPickerLyt.setOnClickListener(this.mBtnCardClickListener);
    }

    /**
     * Once a new card is selected by the user. We set the card in the view and create a post data for the card pin
     * unlock.
     */
    private void onCardChanged(CardDao card) {
        // The field is set before the request is built, so the request and the view always carry
        // the same card.
        this.card = card;
        CardVCUtil.updateCardView(this.cardPickerLyt, CardVCUtil.buildCardDataMap(card));
        UnlockPinRequest unlockPinRequest = new UnlockPinRequest();
        unlockPinRequest.setCardReferenceNo(this.card.getCardReferenceNo());
        setCurrentCard(this.card);
        // Each load or selection of a card sends a new unlock request for it; on success the flow
        // moves to the success screen.
        sendApiRequest(UNLOCK_PIN_ACTION, unlockPinRequest,
                new DynamicVerificationFragment.ApiCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object responsePayload, ServerResponse<HashMap<String, Object>> response) {
                        moduleContainerCallback.jumpTo(UnlockPinSuccess.class.getSimpleName());
                    }
                });
    }


    /********************************Listeners Holders********************************************/
    @Override
    public void onCardLoad(CardDao card) {
        // The super call runs first so the base fragment records the card before the request is
        // built.
        super.onCardLoad(card);
        onCardChanged(card);
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        onCardChanged(card);
    }

    /*****************************************Life Cycle********************************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id must be set before super.onCreate, since the base class reads it while setting up.
        vc_id = UnlockPin.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_unlock_pin, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views and listeners are bound only once the activity exists and the view has been
        // inflated.
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        setListeners();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // When shown again the navigation title is refreshed and the form returns to the top.
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getActivity(), UnlockPin.class.getSimpleName());
            if (scrollView != null)
                scrollView.scrollTo(0, 0);
        }
    }

    @Override
    protected int getViewResId() {
        // This is the container id the base class fills with dynamic verification fields, not a
        // layout id.
        return R.id.llUnlockPinDynamicContainer;
    }

}
