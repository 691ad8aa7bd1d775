/*
 * Shows the shipping methods offered for a card reissue and reports the user's choice back to
 * whoever opened the screen. When the fragment becomes visible, it reads the method list and the
 * selected card from the module's shared data and binds them to the RecyclerView through
 * BRShippingMethodsAdapter. The callback for the choice arrives as a sticky EventBus event, so the
 * fragment must be registered before it can receive it. Registration is kept while the fragment is
 * resumed. Both buttons end by jumping back to the BlockReissueCard screen; only the select button
 * first passes the adapter's current selection to the callback.
 */
package com.i2c.mcpcc.block_reissue.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.i2c.mcpcc.block_reissue.adapter.ActionsAdapter
import com.i2c.mcpcc.block_reissue.adapter.BRShippingMethodsAdapter
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao
import com.i2c.mobile.base.widget.BaseWidgetView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReissueCardShipMethods : MCPBaseFragment() {

    private var rvShippingMethods: RecyclerView? = null
    private var shippingMethodsList: List<FetchPostageFeeDao>? = null
    private var selectedCard: CardDao? = null
    private var adapter: BRShippingMethodsAdapter? = null
    private var eventSelector: ActionsAdapter.ShippingMethodEvent? = null

    companion object {
        /**
         * Keys under which the previous screen stores the method list and the card in the shared
         * object data read in setMenuVisibility.
         */
        const val SHIPPING_METHODS_LIST = "shippingMethodsList"
        const val SELECTED_CARD = "selectedCard"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        vc_id = ReissueCardShipMethods::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = inflater.inflate(R.layout.fragment_shipping_methods, container, false)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(
                context,
                ReissueCardShipMethods::class.java.simpleName
            )
            moduleContainerCallback.updateBackGroundImage(true)
            // Both values are re-read on every show, so the list reflects whatever the shared data
            // holds at that moment; the unchecked casts yield null when a key is absent, and that
            // null is passed straight to the adapter.
            shippingMethodsList =
                moduleContainerCallback.getSharedObjData(SHIPPING_METHODS_LIST) as List<FetchPostageFeeDao>?
            selectedCard = moduleContainerCallback.getSharedObjData(SELECTED_CARD) as CardDao?
            showShippingMethods()
        } else {
            moduleContainerCallback.updateBackGroundImage(false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are looked up here, not in onCreateView; if setMenuVisibility runs before this,
        // the safe calls in showShippingMethods skip attaching the adapter.
        rvShippingMethods = contentView.findViewById(R.id.rvShippingMethods)
        rvShippingMethods?.layoutManager = LinearLayoutManager(activity)
        val btnSelectShippingMethod: BaseWidgetView =
            contentView.findViewById(R.id.btnSelectShippingMethod)
        val btnCancel: BaseWidgetView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel)
        btnSelectShippingMethod.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    override fun onLeftButtonClicked(): Boolean {
        moduleContainerCallback.jumpTo("BlockReissueCard")
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering an already registered subscriber makes EventBus throw, hence the guard here
        // and in onStart and onResume, which re-register after onPause has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // After this the sticky callback event is no longer received until onResume registers
        // again, at which point EventBus redelivers the latest sticky event.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    private fun showShippingMethods() {
        // A new adapter is built on each show, so any selection held by the previous adapter is
        // discarded.
        adapter = BRShippingMethodsAdapter(
            activity, shippingMethodsList, appWidgetsProperties, selectedCard
        )
        rvShippingMethods?.adapter = adapter
        rvShippingMethods?.scheduleLayoutAnimation()
    }

    // Sticky event carrying the callback that receives the chosen shipping method
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onShippingMethods(eventSelector: ActionsAdapter.ShippingMethodEvent) {
        this.eventSelector = eventSelector
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnSelectShippingMethod -> {
                var selectedMethod: FetchPostageFeeDao? = null
                // If no callback event has arrived, the selection is not reported at all, but the
                // screen still navigates back.
                if (eventSelector?.callback != null) {
                    selectedMethod = adapter?.selectedShippingMethod
                    // Passes whatever the adapter currently holds, which may be null if nothing
                    // was chosen.
                    eventSelector?.callback?.onSuccess(selectedMethod)
                }
                onLeftButtonClicked()
            }
            com.i2c.mobile.R.id.btnCancel -> onLeftButtonClicked()
        }
    }

}
