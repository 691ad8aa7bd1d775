/*
 * Shows a submenu as a child fragment over a darkened snapshot of the screen. When the activity is
 * created, it builds the fragment named by its VC_ID argument, passes it menuList and slides it
 * in. It then sets a snapshot with an overlay as its background and hides the toolbar. menuList
 * must be set before onActivityCreated, because that is the only place it is passed on. Tapping
 * the background or pressing back hands control to the host activity.
 */
package com.i2c.mobile.base.widget.menu

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import com.i2c.mobile.R
import com.i2c.mobile.base.activities.AppControlsActivity
import com.i2c.mobile.base.activities.BaseActivity
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.menu.fragments.ListMenu

/**
 * Holds all the fragments which comes Menu as subMenu.
 * They may be ListMenu, GridMenu , etc.. View Controller.
 */

class MenuContainer : BaseFragment() {

    /**
     * Package part of the view controller id, kept with its trailing dot so vcPath + vcName
     * rebuilds the full id.
     */
    private var vcPath: String? = null

    /**
     * View Controller Name
     */
    private var vcName: String? = null


    /**
     * Holds list of menu items.
     */
    var menuList: List<DashboardMenuItem>? = null
    /**
     * Background overlay view; tapping it closes the menu.
     */
    private var backgroundImg: RelativeLayout? = null

    /**
     * Adds the given fragment to the menu container.
     */
    private fun addFragment(fragment: BaseFragment, enter: Int, exit: Int) {

        // The back stack entry is named by vcName, and commitAllowingStateLoss lets the add go
        // through even after the activity has saved its state.
        childFragmentManager.beginTransaction().setCustomAnimations(
            enter,
            exit
        )
            .add(R.id.fragment_menu_container, fragment, MenuConstants.MENU_CONTAINER)
            .addToBackStack(this.vcName)
            .commitAllowingStateLoss()
    }


    /**
     * Initializes views from layout.
     *
     * @return created view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        this.contentView = inflater.inflate(R.layout.menu_fragment_container, container, false)

        return contentView
    }

    /**
     * Performs all the initialization once view is created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        backgroundImg = this.contentView.findViewById<RelativeLayout>(R.id.backgroundImg)
        backgroundImg?.setOnClickListener {
            (this.activity as BaseActivity).supportFragmentManager.popBackStackImmediate()
            val menuWidget = (activity as AppControlsActivity).menuWidget
            menuWidget?.handleSelection()
        }

        val args = this.arguments
        // Runs only on first creation, since after a restore the child fragment manager already
        // brings back the added fragment.
        if (args != null && savedInstanceState == null) {
            // For an id such as a.b.ListMenu, split gives vcName ListMenu, and the substring keeps
            // the first 12 - 8 = 4 characters, a.b., as vcPath.
            val vcID = args[MenuConstants.VC_ID] as String
            val separateVCID = vcID.split(".")
            vcName = separateVCID[separateVCID.size - 1]
            vcPath = vcID.substring(0, vcID.length - vcName!!.length)
            val fragment = BaseMethods.createFragment(vcPath+ vcName)
            (fragment as ListMenu).setMenuList(menuList)
            addFragment(fragment as BaseFragment,R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom)
        }

        blurAndHideToolbar()
    }

    override fun onBackPressed(): Boolean {
        (this.activity as AppControlsActivity).handleMenuClose()
       return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun blurAndHideToolbar(){
        backgroundImg?.background = BitmapDrawable(resources, getBackOverLayBackground())
        activity.findViewById<Toolbar>(R.id.toolbar).visibility =
            View.GONE
    }

    /**
     * The overlay image is scaled to the snapshot's exact size, so it covers the whole content
     * area once it is drawn at the origin.
     */
    private fun getBackOverLayBackground(): Bitmap{
        val context = this.activity as BaseActivity
        val view = context.window.decorView.findViewById<View>(android.R.id.content)
        val bitmap = getBitmapForView(view)

        val bm = BitmapFactory.decodeResource(resources, R.drawable.black_transparent_background)
        val tile: Bitmap= Bitmap.createScaledBitmap(bm, bitmap?.width!!, bitmap.height, false);

        return createBlackOverLayBackground(bitmap, tile)
    }

    private fun getBitmapForView(view: View): Bitmap? {
        val b = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        view.draw(c)
        return b
    }

    private fun createBlackOverLayBackground(bitmap: Bitmap, tile: Bitmap): Bitmap {
        val left = 0f
        val top = 0f
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(bitmap, left, top, null) //draw bitmap in canvas
        // The tile is blended over the snapshot by its own alpha, and the snapshot bitmap itself
        // is changed and returned.
        canvas.drawBitmap(tile, left, top, null) //draw tile in canvas
        return bitmap
    }
}
