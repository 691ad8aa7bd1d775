/*
 * Hosts a popup filter panel. onCreate sets the screen id before the base fragment's own onCreate.
 * onCreateView inflates the layout into contentView. onActivityCreated then calls initComponents,
 * which finds the views, gives the dynamic container its child screen and layout names, optionally
 * blurs a supplied bitmap into the background, slides the panel up and draws the container's
 * children. initComponents reads contentView, so it relies on onCreateView having run first.
 */
package com.i2c.mobile.base.selector.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.i2c.mobile.R
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ContainerWidget

open class ParentSelectorFragment : BaseFragment() {

    private var applyFilterBtn: BaseWidgetView? = null
    /**
     * When assigned before onActivityCreated runs, initComponents blurs this bitmap into the
     * background.
     */
    private lateinit var backgroundBitmap: Bitmap
    private var containerWgt: LinearLayout? = null
    private var dynamicContainer: BaseWidgetView? = null
    private var rootView: LinearLayout? = null
    /**
     * Radius handed to getBlurredBackground when a background bitmap was supplied.
     */
    private val BLUR_RADIUS = 20

    /**
     * Requires dynamicContainer to hold a ContainerWidget; a null container or another widget type
     * makes this cast throw.
     */
    private fun drawDynamicVC() {
        (dynamicContainer?.widgetView as ContainerWidget).drawDynamicChildsVC()
    }

    private fun initComponents() {
        applyFilterBtn = contentView.findViewById(R.id.applyFilterBtn)
        containerWgt = contentView.findViewById(R.id.containerWgt)
        dynamicContainer = contentView.findViewById(R.id.dynamicContainer)
        // Both child properties are put before drawDynamicVC runs at the end of initComponents.
        dynamicContainer?.widgetView?.putPropertyValue(PropertyId.CHILD_VC_ID.propertyId, "PopupSelectorView")
        dynamicContainer?.widgetView?.putPropertyValue(PropertyId.CHILD_LAYOUT_ID.propertyId, "filter_layout")

        rootView = contentView.findViewById(R.id.rootView)

        // The isInitialized check avoids the exception from reading an unassigned lateinit;
        // without a bitmap the layout's own background stays.
        if (::backgroundBitmap.isInitialized) {
            val blurredBitmap = BaseMethods.getBlurredBackground(backgroundBitmap, BLUR_RADIUS)
            val drawable = BitmapDrawable(resources, blurredBitmap)
            rootView?.background = drawable
        }
        BaseMethods.slideUp(containerWgt)
        drawDynamicVC()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initComponents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the id already holds this value during the base
        // class's onCreate.
        vc_id = "PopupFilter"
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_parent_selector_fl, container, false)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
