package com.i2c.mobile.base.widget.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.card.MaterialCardView
import com.i2c.mobile.R
import com.i2c.mobile.base.application.BaseApplication
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.databases.PropertyId
import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.util.AppUtil
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.AbstractWidget
import java.io.IOException
import java.util.Locale

/**
 * Widget showing a map with a marker placed at the configured source address.
 */
open class MapWidget(context: Context?,
                     widgetProperties: Map<String, String>?,
                     fragment: BaseFragment?) : AbstractWidget(context, widgetProperties, fragment), OnMapReadyCallback {

    //Map widget parent
    private var mapWidgetParent: MaterialCardView? = null
    //Custom map View
    private var mapView: CustomMapView? = null
    //google Map
    private var googleMap: GoogleMap? = null


    override fun applyProperties() {
        super.applyProperties()
        if (isPropertyConfigured(PropertyId.BUTTON_HEIGHT.propertyId)) {
            val params = mapView?.layoutParams
            // Throws if getView() has not run first, because mapView is only bound there. Call
            // applyProperties after inflation.
            params!!.height = heightAdjustment(
                getPropertyValue(PropertyId.BUTTON_HEIGHT.propertyId)
            )
            mapView?.layoutParams = params
        }
        if (isPropertyConfigured(PropertyId.BORDER_WIDTH.propertyId)) {
            mapWidgetParent?.strokeWidth = heightAdjustment(
                getPropertyValue(PropertyId.BORDER_WIDTH.propertyId)
            )
        }
        if (isPropertyConfigured(PropertyId.BORDER_COLOR.propertyId)) {
            // Color.parseColor accepts values such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on any other format.
            mapWidgetParent?.strokeColor = Color.parseColor(getPropertyValue(PropertyId.BORDER_COLOR.propertyId))
        }
        if (isPropertyConfigured(PropertyId.CORNER_RADIUS.propertyId)) {
            mapWidgetParent?.radius = heightAdjustment(
                getPropertyValue(PropertyId.CORNER_RADIUS.propertyId)
            ).toFloat()
        }
    }

    /**
     * Get the map ready to use for loading the source location
     * and setting a marker at that very location.
     */
    fun getMapAsync() {
        // The map is delivered to onMapReady. The marker is only placed after that, so calling
        // this before onCreate has been forwarded leaves the map empty.
        mapView?.getMapAsync(this)
    }

    /**
     * Inflates the widget layout and binds the map views.
     */
    override fun getView(): View {
        // With a null root, the layout's own root layout params are not applied until the caller
        // adds this view to a parent.
        val view = layoutInflater.inflate(R.layout.map_view_widget, null)
        mapView = view.findViewById(R.id.mapWidgetView)
        mapWidgetParent = view.findViewById(R.id.mapWidgetParent)
        return view
    }

    /**
     * Forwards onCreate to the map view
     * @param savedInstanceState Bundle
     */
    fun onCreate(savedInstanceState: Bundle?) {
        mapView?.onCreate(savedInstanceState)
    }

    /**
     * Forwards onDestroy to the map view
     */
    fun onDestroy() {
        mapView?.onDestroy()
    }

    /**
     * Forwards onLowMemory to the map view
     */
    fun onLowMemory() {
        mapView?.onLowMemory()
    }

    /**
     * Override method of on ready map
     * @param googleMap Google Map
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Kept so later marker and camera calls have a map. Until this runs, googleMap is null and
        // those calls do nothing.
        this.googleMap = googleMap
        loadSourceLocation()
    }

    /**
     * Forwards onPause to the map view
     */
    fun onPause() {
        mapView?.onPause()
    }

    /**
     * Forwards onResume to the map view
     */
    fun onResume() {
        mapView?.onResume()
    }

    /**
     * Forwards onStart to the map view
     */
    fun onStart() {
        mapView?.onStart()
    }

    /**
     * Forwards onStop to the map view
     */
    fun onStop() {
        mapView?.onStop()
    }

    /**
     * To create a custom marker using vector assets file
     * @param context which context
     * @param vectorResId Vector image ID
     * @return Bitmap descriptor, or null if the drawable is not found
     */
    private fun bitmapDescriptorFromVector(context: Context,
                                   @DrawableRes vectorResId : Int) : BitmapDescriptor? {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        var bitmapDescriptor : BitmapDescriptor? = null

        if (vectorDrawable != null) {
            // Bounds must match the bitmap size before drawing. A drawable with zero bounds draws
            // nothing onto the canvas.
            vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        return bitmapDescriptor
    }

    /**
     * This method is to calculate Lat/lang from the given address
     * @param strAddress Address
     * @return LatLang, or 0,0 when the address is not found
     */
    private fun getLatLangFromAddress(strAddress: String): LatLng{
        return try {
            val coder = Geocoder(activity, Locale.getDefault())
            val address = coder.getFromLocationName(
                strAddress,
                1) as List<Address>?
            if (address.isNullOrEmpty())
                // 0,0 acts as the "not found" result. setMarkerAndAnimateCamera treats that exact
                // point as an invalid location.
                LatLng(0.0, 0.0)
            else
                LatLng(address[0].latitude, address[0].longitude)
        } catch (ex: IOException) {
            ex.stackTraceToString()
            LatLng(0.0, 0.0)
        }
    }

    /**
     * This method is to load the source location from the cached widget data or the shared widget data
     */
    private fun loadSourceLocation() {
        // Lookup order: the cached widget data is tried first, then the module's shared data. A
        // cache hit counts as loaded even when its value is null and no marker is placed.
        var isSourceLoaded = false
        if (isPropertyConfigured(PropertyId.SOURCE.propertyId)) {
            if (CacheManager.getInstance().widgetData?.containsKey(
                    getPropertyValue(PropertyId.SOURCE.propertyId)
                ) == true) {
                CacheManager.getInstance().widgetData[getPropertyValue(PropertyId.SOURCE.propertyId)]
                    ?.also {
                        setMarkerAndAnimateCamera(it)
                    }
                isSourceLoaded = true
            }
        }
        if (isSourceLoaded.not() && isPropertyConfigured(PropertyId.SOURCE.propertyId)) {
            parentFragment?.baseModuleCallBack?.also {
                if (!BaseMethods.isNullOrEmptyString(
                        it.getWidgetSharedData(getPropertyValue(PropertyId.SOURCE.propertyId)))) {
                    // The shared data is read a second time here, so the value that was checked
                    // and the value that is used come from separate calls.
                    setMarkerAndAnimateCamera(parentFragment.baseModuleCallBack.getWidgetSharedData(
                        getPropertyValue(PropertyId.SOURCE.propertyId)))
                    isSourceLoaded = true
                }
            }
        }
        if (isSourceLoaded.not()) {
            // Reached when SOURCE is not configured or neither store has a value for it. The map
            // then stays without a marker.
            BaseMethods.debugLogI("source", "not matched")
        }
    }


    /**
     * This method is to set the marker on the location of the given address
     * @param strAddress String address
     */
    open fun setMarkerAndAnimateCamera(strAddress: String) {
        val location = getLatLangFromAddress(strAddress)
        // A real place at exactly 0,0 also counts as invalid, because the same value marks a
        // failed geocode.
        val isLocationValid = (location.latitude.equals(0.0) && location.longitude.equals(0.0)).not()
        // Enabled only for a valid location, and then unless ALLOW_ZOOM is configured as "0".
        // Example: unset gives true, "0" gives false, "1" gives true.
        googleMap?.uiSettings?.setZoomGesturesEnabled(isLocationValid && (isPropertyConfigured(PropertyId.ALLOW_ZOOM.propertyId).not() || "0" != getPropertyValue(PropertyId.ALLOW_ZOOM.propertyId)))
        // Same rule as the line above, using ALLOW_SCROLL instead.
        googleMap?.uiSettings?.setScrollGesturesEnabled(isLocationValid && (isPropertyConfigured(PropertyId.ALLOW_SCROLL.propertyId).not() || "0" != getPropertyValue(PropertyId.ALLOW_SCROLL.propertyId)))
        // The listener is replaced on each call, so the most recent address decides the click
        // behaviour.
        googleMap?.setOnMarkerClickListener { marker ->
            if (isLocationValid) {
                // Reverse geocoding at the marker position asks for at most one result; a failed
                // lookup counts as no address, as in getLatLangFromAddress.
                val addresses = try {
                    Geocoder(activity, Locale.getDefault()).getFromLocation(
                        marker.position.latitude, marker.position.longitude,
                        1
                    )
                } catch (e: IOException) {
                    null
                }
                var obj: Any? =
                    if (!addresses.isNullOrEmpty() && addresses[0] != null) addresses[0].getAddressLine(
                        0
                    ) else null
                if (obj == null) {
                    try {
                        marker.showInfoWindow()
                        obj = Unit
                    } catch (e: IOException) {
                        obj = Log.e("MapWidget", e.stackTraceToString())
                    }
                }
                marker.setTitle(obj as? String)
            }
            // Returning false lets the map open the location externally
            (isLocationValid && isPropertyConfigured(PropertyId.ALLOW_APP_EXTERNAL_VIEW.propertyId) && "1" == getPropertyValue(PropertyId.ALLOW_APP_EXTERNAL_VIEW.propertyId)).not()
        }
        // A result of 0 means no drawable matched the configured MARKER_IMAGE name. In that case
        // the default marker below is used.
        val markerDrawable = AppUtil.getDrawableId(BaseApplication.getContext(), getPropertyValue(PropertyId.MARKER_IMAGE.propertyId))
        // Default zoom is 15. A configured value that is not numeric throws NumberFormatException
        // here.
        val zoomLevel =
            if (isPropertyConfigured(PropertyId.ZOOM_INTENSITY.propertyId)) getPropertyValue(
                PropertyId.ZOOM_INTENSITY.propertyId
            ).toFloat() else 15f
        // bitmapDescriptorFromVector may return null, in which case the marker is given a null
        // icon.
        if (markerDrawable != 0) {
            googleMap?.addMarker(
                MarkerOptions().position(location)
                    .icon(
                        bitmapDescriptorFromVector(
                            activity,
                            markerDrawable
                        )
                    )
            )
        } else {
            googleMap?.addMarker(
                MarkerOptions().position(
                    location
                )
            )
        }
        // Tilt and bearing are both 0, so the camera looks straight down with north up, centred on
        // the marker.
        googleMap?.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    location,
                    zoomLevel,
                    0f,
                    0f
                )
            )
        )
    }

}
