/*
 * Pager adapter that shows one card design image per page. Each page inflates its own layout,
 * decodes the design's image bytes into a bitmap, and adds the page to the container. A null list
 * gives zero pages.
 */
package com.i2c.mcpcc.block_reissue.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.i2c.mcpcc.ccart.Model.CardDesign
import com.i2c.mcpcc.lascoV32.R

@Suppress("DEPRECATION")
class CardDesignAdapter(
    private val context: Context, private val cardDesigns: List<CardDesign>?
) : PagerAdapter() {
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return cardDesigns?.size ?: 0
    }

    fun getItem(pos: Int): CardDesign? {
        // This returns null for a null or empty list, but an index outside the list's range still
        // throws.
        return if (!cardDesigns.isNullOrEmpty()) cardDesigns[pos] else null
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val cardDesigns = cardDesigns?.get(position)

        val inflater = LayoutInflater.from(context)

        val layout = inflater.inflate(
            R.layout.item_reissue_card_design,
            container,
            false
        ) as ViewGroup

        val cardDesignImage =
            layout.findViewById<ImageView>(R.id.iv_card_design)

        // A design with no image bytes leaves the ImageView empty.
        cardDesigns?.run {
            this.getCardDesignImage()?.let {
                val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                cardDesignImage.setImageBitmap(bitmap)
            }
        }

        container.addView(layout)
        // The page view itself is returned as the key, so isViewFromObject and destroyItem both
        // work on that same view.
        return layout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
