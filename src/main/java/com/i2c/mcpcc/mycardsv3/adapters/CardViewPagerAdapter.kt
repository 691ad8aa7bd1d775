/*
 * Builds one card page per pager position from the new_card_view_item layout and gives each page
 * the data of its card. Before a page's widget properties are assigned, the card's holder name,
 * masked number, program name and network icon name are placed in the fragment's widget shared
 * data, so those values are set when assignWidgetProperties runs on that page. Created pages are
 * kept in views by position. expandCollapseLayout walks those pages to share each card's status
 * and details again and to switch each container widget's expanded state.
 */
package com.i2c.mcpcc.mycardsv3.adapters

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.enums.CardStatusConfigs
import com.i2c.mobile.base.enums.CardType
import com.i2c.mobile.base.enums.WidgetSource
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ContainerWidget

class CardViewPagerAdapter(
    private val context: Context?,
    private var cards: List<CardDao?>?,
    private val baseFragment: MCPBaseFragment,
    private val appWidgetsProperties: Map<String?, Map<String?, String?>?>
) : PagerAdapter() {
    /**
     * instantiateItem appends pages here by position. destroyItem only detaches the view from the
     * pager, so entries stay here after their page is destroyed.
     */
    var views: SparseArray<View> = SparseArray<View>()
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
                LayoutInflater.from(this.context)
                    .inflate(R.layout.new_card_view_item, container, false)
        val containerWidget = view as ViewGroup
        // Runs before assignWidgetProperties so the shared values already describe this position's
        // card. With a null list every shared value is null.
        setDataSources(if (cards != null) cards!![position] else null)
        cards?.get(position)
        BaseMethods.assignWidgetProperties(
            containerWidget,
            appWidgetsProperties,
            baseFragment
        )
        container.addView(containerWidget)
        views.append(position, view)
        // The inflated view itself is the page key that isViewFromObject compares against.
        return view
    }

    /**
     * Each value goes under a fixed key and overwrites what the previous page shared, so these
     * keys hold the most recently processed card.
     */
    private fun setDataSources(selectedCard: CardDao?) {
        setCardNetworkLogo(selectedCard?.getFullMaskedCardNo())
        baseFragment.moduleContainerCallback
            .addWidgetSharedData("cardHolderName", selectedCard?.getCardHolderName())
        baseFragment.moduleContainerCallback
            .addWidgetSharedData("cardNumber", selectedCard?.getFullMaskedCardNo())
        baseFragment.moduleContainerCallback
            .addWidgetSharedData("cardProgram", selectedCard?.getCardProgrameName())
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Expands or collapses the card widget of every created page
     */
    fun expandCollapseLayout(isExpanded: Boolean) {
        for (i in 0 until views.size()) {
            val viewPager = views[views.keyAt(i)]
            // Status and details for card i are shared before its container widget's state
            // changes.
            setCardStatus(if (cards != null) cards!![i] else null)
            val containerWidget =
                (viewPager.findViewById<View>(R.id.cardVieItem) as BaseWidgetView).widgetView as ContainerWidget
            setDataSources(if (cards != null) cards!![i] else null)

            containerWidget.setIsExpanded(isExpanded)

            notifyDataSetChanged()
        }
    }

    /**
     * The status abbreviation goes under the card status source key. The config's bgColor is
     * shared under both the text color key and the border color key, and a null config shares null
     * colors.
     */
    private fun setCardStatus(card: CardDao?) {
        val statusConfig: CardStatusConfigs? = Methods.getCardStatusConfig(card)
        baseFragment.baseModuleCallBack.addWidgetSharedData(
            WidgetSource.CARD_STATUS_SOURCE.value,
            card?.cardStatusAbrv
        )
        baseFragment.baseModuleCallBack.addWidgetSharedData(
            WidgetSource.CARD_STATUS_TEXT_COLOR.value,
            statusConfig?.bgColor
        )
        baseFragment.baseModuleCallBack.addWidgetSharedData(
            WidgetSource.CARD_STATUS_BORDER_COLOR.value,
            statusConfig?.bgColor
        )
    }

    /**
     * Requires cards to be non-null, because a null list makes this throw a NullPointerException.
     */
    override fun getCount(): Int {
        return cards!!.size
    }

    fun getItem(pos: Int): CardDao? {
        return if (cards != null) cards!![pos] else null
    }

    /**
     * Reads the page stored under key 0, so it returns 0 unless the first page has been
     * created, and the height is 0 before layout.
     */
    fun getItemHeight(): Float {
        return views[0]?.height?.toFloat() ?: 0f
    }

    /**
     * Shares the network icon name of the given card with the widgets
     *
     * @param cardNum card number
     */
    private fun setCardNetworkLogo(cardNum: String?) {
        // A null or empty number shares nothing, so any cardNetwork value from an earlier card
        // stays in place.
        if (!BaseMethods.isNullOrEmptyString(cardNum)) {
            // The network id is derived from the card number and mapped to a resource name. That
            // name is shared with a suffix, so a resource name n is shared as "n_v2".
            val cardNwResName: String = CardType.getNetworkResName(
                BaseMethods.getCardNetworkId(
                    cardNum
                )
            )
            baseFragment.baseModuleCallBack
                .addWidgetSharedData(
                    "cardNetwork",
                    "$cardNwResName" + "_v2"
                )
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
