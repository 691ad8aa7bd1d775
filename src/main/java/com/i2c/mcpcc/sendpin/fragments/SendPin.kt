/*
 * Shows the current card in a picker and sends a PIN request for whichever card is loaded or
 * chosen. When the activity is created, initialize reads the session's current card and two widget
 * texts into verification settings, then draws the card; a click on the picker opens card
 * selection. Card load and card selection both go through onCardChange. It updates the shared
 * currentCardDao, redraws the card view and posts the send request. A successful response moves
 * the module container to the next step.
 */
package com.i2c.mcpcc.sendpin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.i2c.mcpcc.config.verification.VerificationSettings
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment
import com.i2c.mcpcc.session.SessionCacheManager
import com.i2c.mcpcc.sendpin.model.SendPinRequest
import com.i2c.mcpcc.vcwidget.CardVCUtil
import com.i2c.mobile.base.networking.response.ServerResponse
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.LabelWidget
import java.util.HashMap

class SendPin : DynamicVerificationFragment() {

    //<editor-fold desc="private members">
    private var cardPickerLyt: LinearLayout? = null
    private var currentCardDao: CardDao? = null
    //</editor-fold>

    //<editor-fold desc="private functions">

    /**
     * Method to initialize member variables
     */
    private fun initialize() {
        val verificationSettings = VerificationSettings()
        cardPickerLyt = contentView.findViewById(R.id.cardBg)
        currentCardDao = SessionCacheManager.getInstance().currentCard
        val widget = (contentView.findViewById<View>(R.id.topLabel) as BaseWidgetView).widgetView as LabelWidget
        // The masked phone comes from the btnLabel button's text and the masked email from the
        // topLabel text, and both are set before setConfigurations is called.
        verificationSettings.maskedPhone = ((contentView.findViewById<View>(R.id.btnLabel) as BaseWidgetView).widgetView as ButtonWidget).text
        verificationSettings.maskedEmail = widget.text
        setConfigurations(verificationSettings)
        setCurrentCard(currentCardDao)
        // Draws the current card into cardPickerLyt using the card picker layout.
        CardVCUtil.renderCardFromDao(currentCardDao, cardPickerLyt, R.layout.vc_widget_card_picker, this, "CardPickerView")
    }

    private fun onCardChange(selectedCardDao: CardDao?) {
        // Shared state: later picker clicks open with this card as the current one.
        currentCardDao = selectedCardDao
        setCurrentCard(currentCardDao)
        val cardDataMap = CardVCUtil.buildCardDataMap(currentCardDao)
        CardVCUtil.updateCardView(cardPickerLyt, cardDataMap)
        val request = SendPinRequest()
        // The reference stays null when no card is set, and the request is still sent.
        request.cardReferenceNo = currentCardDao?.cardReferenceNo
        sendApiRequest(SEND_PIN_ACTION, request, object : DynamicVerificationFragment.ApiCallback<Any?>(Any::class.java) {
                    override fun onSuccess(serverResponse: Any?, response: ServerResponse<HashMap<String?, Any?>?>) {
                       // The flow only advances after a successful response.
                       moduleContainerCallback.goNext()
                    }
                })
    }


    private fun setupClickListeners() {
        cardPickerLyt?.setOnClickListener {
            // Opens the picker starting from the current card, with the showAllCards option.
            openCardPicker(currentCardDao, null, "showAllCards", "")
        }
    }


    //</editor-fold>

    //<editor-fold desc="Override Functions">
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialize()
        setupClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // vc_id is set before super.onCreate, so it is already in place while the base onCreate
        // runs.
        vc_id = SendPin::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun getViewResId(): Int {
        // Returns a view id rather than a layout, because onCreateView inflates send_pin_fragment
        // directly.
        return R.id.sendPinDynamicContainer
    }

    override fun onCardLoad(card: CardDao) {
        super.onCardLoad(card)
        // Both a card load and a card selection call onCardChange, so each of them sends its own
        // request.
        onCardChange(card)
    }

    override fun onCardSelected(cardDao: CardDao) {
        super.onCardSelected(cardDao)
        onCardChange(cardDao)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.send_pin_fragment, container, false)
        return contentView
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Parent navigation is only updated when the fragment becomes visible.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(context, SendPin::class.java.simpleName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //</editor-fold>

    companion object {
        const val SEND_PIN_ACTION = "sendCardPin.action"
    }
}
