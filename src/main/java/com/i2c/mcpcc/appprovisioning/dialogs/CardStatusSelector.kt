/*
 * Presents a bottom dialog that lists card statuses, lets the user pick one, and passes it to the
 * caller's callback when Apply is pressed. The dialog acts as the selector widget's own callback,
 * so each pick lands in onDataSelected. That method records the pick and enables Apply only when
 * it differs from the status set beforehand. setSelectedStatus should be called before
 * onActivityCreated, because initializeViews hands the current selection to the widget as its
 * preselected entry.
 */
package com.i2c.mcpcc.appprovisioning.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.dialog.DialogListener
import com.i2c.mobile.base.fragment.BaseBottomDialog
import com.i2c.mobile.base.model.KeyValuePair
import com.i2c.mobile.base.selector.callback.DataSelectorCallback
import com.i2c.mobile.base.widget.AbstractSelectorWidget
import com.i2c.mobile.base.widget.AbstractWidget
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget

class CardStatusSelector(
    blurredListener: DialogListener,
    private val statusList: List<KeyValuePair>,
    private val cardStatusSelectedCallback: DataSelectorCallback

) :
    BaseBottomDialog(), DataSelectorCallback {

    //<editor-fold desc="Members">
    private var selectorWidget: AbstractWidget? = null
    private var applyBtn: ButtonWidget? = null
    private var cancelBtn: ButtonWidget? = null
    /**
     * selectedStatus follows the latest pick, while prevStatus keeps the status set through
     * setSelectedStatus for comparison.
     */
    private var selectedStatus: KeyValuePair? = null
    private var prevStatus: KeyValuePair? = null
    //</editor-fold>

    //<editor-fold desc="Inits">
    init {
        this.vcId = CardStatusSelector::class.java.simpleName
        this.callBack = blurredListener
        fetchVcWidgetsPropsAwait()
    }

    //</editor-fold>

    //<editor-fold desc="Dialog Methods">


    /**
     * @method initializeViews
     * This method initialize views
     */
    fun initializeViews() {
        selectorWidget =
            contentView.findViewById<BaseWidgetView>(R.id.cardStatusSelector).widgetView
        (selectorWidget as AbstractSelectorWidget).setDataList(
            this,
            this.statusList,
            selectedStatus
        )

        applyBtn =
            contentView.findViewById<BaseWidgetView>(R.id.cardStatusFilterApplyBtn).widgetView as ButtonWidget
        cancelBtn =
            contentView.findViewById<BaseWidgetView>(R.id.cardStatusFilterCancelBtn).widgetView as ButtonWidget

        // Apply starts disabled because nothing has changed yet.
        applyBtn?.setEnable(false)

        cancelBtn?.setOnClickListener(View.OnClickListener {
            this.dismiss()
        })

        applyBtn?.setTouchListener {
            // Reports the last pick, then closes the dialog.
            cardStatusSelectedCallback.onDataSelected(selectedStatus)
            this.dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has inflated contentView, which initializeViews searches for its
        // widgets.
        initializeViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_card_status_selector, container, false)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDataSelected(selectedData: KeyValuePair) {
        // Compares keys. With a preset key of "A", picking "A" again disables Apply and picking
        // "B" enables it. With no preset status, any pick with a non-null key enables it.
        applyBtn?.setEnable(if (this.prevStatus?.key.equals(selectedData.key)) false else true)
        selectedStatus = selectedData
    }

    /**
     * @param keyValuePair set selected card status
     */
    fun setSelectedStatus(keyValuePair: KeyValuePair) {
        this.selectedStatus = keyValuePair
        // Setting both values means the preset status alone never enables Apply.
        prevStatus = keyValuePair
    }

    //</editor-fold>
}
