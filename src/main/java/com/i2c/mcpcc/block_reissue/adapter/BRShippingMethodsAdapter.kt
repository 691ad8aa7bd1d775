/*
 * Lists shipping methods with a title, a description and an optional fee in the selected card's
 * currency. Tapping a row makes it the selection and rebinds every row. Each row draws its border
 * through addCardBorder: the selected row gets the app's secondary theme color, and every other
 * row gets its container's background color. Outside code can read selectedShippingMethod, but
 * only a tap can change it.
 */
package com.i2c.mcpcc.block_reissue.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ContainerWidget
import com.i2c.mobile.base.widget.LabelWidget

class BRShippingMethodsAdapter(
    private val context: Activity,
    private val shippingMethodsList: List<FetchPostageFeeDao>?,
    private val appWidgetsProperties: Map<String, Map<String, String>>,
    private val selectedCard: CardDao?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is null until the first tap. Rows are matched to it by key, ignoring case.
     */
    var selectedShippingMethod: FetchPostageFeeDao? = null
        private set

    /**
     * If no color is passed, the stroke uses the container's BG_COLOR property. The corner radius
     * comes from the container's radius property and the stroke width from "2", both scaled by
     * heightAdjustment. Color.parseColor throws IllegalArgumentException on a color string it
     * cannot parse.
     */
    private fun addCardBorder(myViewHolder: MyViewHolder, borderColorParam: String?) {
        val borderColor =
            if (BaseMethods.isNullOrEmptyString(borderColorParam)) {
                myViewHolder.cvContainerWidget.getPropertyValue(PropertyId.BG_COLOR.propertyId)
            } else {
                borderColorParam
            }
        val cornerRadius =
            myViewHolder.cvContainerWidget.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.propertyId)

        val borderStroke =
            BaseMethods.heightAdjustment(cornerRadius, context)
        val shape = GradientDrawable()
        shape.cornerRadius = borderStroke.toFloat()
        shape.setStroke(
            BaseMethods.heightAdjustment(
                "2",
                context
            ), Color.parseColor(borderColor)
        )
        myViewHolder.rlShippingMethod.background = shape
    }

    override fun getItemCount(): Int {
        // A null list gives zero items, so onBindViewHolder, which uses !!, is never called for
        // it.
        return shippingMethodsList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder = holder as MyViewHolder
        val fetchPostageFeeDao: FetchPostageFeeDao = shippingMethodsList!![position]

        (myViewHolder.tvShippingMethodTitle.widgetView as LabelWidget).setText(
            if (BaseMethods
                    .isNullOrEmptyString(fetchPostageFeeDao.value)
            ) ""
            else fetchPostageFeeDao.value
        )

        (myViewHolder.tvShippingMethodDesc.widgetView as LabelWidget).setText(
            if (BaseMethods
                    .isNullOrEmptyString(fetchPostageFeeDao.desc)
            ) ""
            else fetchPostageFeeDao.desc
        )

        // Rows without extras leave the amount label as it is. If the label already has text, the
        // widget is redrawn before the new fixRate amount is set.
        fetchPostageFeeDao.extras?.let {
            if (!BaseMethods.isNullOrEmptyString(
                    (myViewHolder.tvAmountText.widgetView as LabelWidget).text
                )
            ) {
                myViewHolder.tvAmountText.redrawWidget()
            }
            (myViewHolder.tvAmountText.widgetView as LabelWidget).setAmountText(
                selectedCard?.currencyCode,
                selectedCard?.currencySymbol,
                fetchPostageFeeDao.extras.fixRate
            )
        }

        // There are three cases: this row's key matches the selection, so it gets the theme-color
        // border; it differs, or nothing is selected, so it gets the default border.
        selectedShippingMethod?.let {
            if (it.key.equals(fetchPostageFeeDao.key, ignoreCase = true)) {
                addCardBorder(
                    myViewHolder,
                    Methods.getAppProperty("app_secondary_theme_color")
                )
            } else {
                addCardBorder(
                    myViewHolder,
                    null
                )
            }
        } ?: addCardBorder(myViewHolder, null)

        holder.itemView.setOnClickListener {

            // notifyDataSetChanged rebinds all rows, so the previously highlighted row gets its
            // default border back.
            selectedShippingMethod = fetchPostageFeeDao
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            context.layoutInflater.inflate(
                R.layout.item_shipping_method,
                parent,
                false
            )
        )
    }

    private inner class MyViewHolder(itemView: View) :
        BaseRecycleViewHolder<Any?>(itemView, appWidgetsProperties) {
        val tvShippingMethodTitle: BaseWidgetView = itemView.findViewById(R.id.tvShippingMethodTitle)
        val tvShippingMethodDesc: BaseWidgetView = itemView.findViewById(R.id.tvShippingMethodDesc)
        val tvAmountText: BaseWidgetView = itemView.findViewById(R.id.tvAmountText)
        val rlShippingMethod: RelativeLayout = itemView.findViewById(R.id.rlShippingMethod)
        /**
         * The layout must hold a BaseWidgetView wrapping a ContainerWidget under this id, or the
         * cast throws.
         */
        val cvContainerWidget: ContainerWidget = itemView.findViewById<BaseWidgetView>(R.id.cvContainerWidget).widgetView as ContainerWidget
    }

}
