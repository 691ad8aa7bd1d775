/*
 * Shows location points as markers on a Google Map held in a child SupportMapFragment, highlights
 * the tapped marker and passes its point to a registered listener. The map arrives asynchronously:
 * onActivityCreated asks for it, onMapReady stores it and draws the markers if a list is already
 * set, and setMarker redraws them whenever a caller calls it after that. Each marker's tag holds
 * its index in locationPointList, which onMarkerClick and getResId use to find the point and its
 * pin drawable again. A static helper also builds a view intent that asks for a route between two
 * coordinates.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.marker.MarkerClickListener;
import com.i2c.mcpcc.merchantlocator.model.LoadCenters;

import java.util.List;

public class MapFragment extends MCPBaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * getRouteMapIntent appends "lat,lng" after this prefix and after ROUTE_END_ADDRESS; for
     * example, from ("1","2") to ("3","4") gives the URL with saddr=1,2&daddr=3,4.
     */
    private static final String ROUTE_START_ADDRESS = "https://maps.google.com/maps?saddr=";
    private static final String ROUTE_END_ADDRESS = "&daddr=";
    private GoogleMap googleMap;
    private List<LocationPoint> locationPointList;
    private MarkerClickListener markerListner;

    /**
     * The marker that currently shows the selected icon. clearMap resets it to null, because
     * GoogleMap.clear removes that marker from the map.
     */
    private Marker lastMarker;

    /**
     * Looks up a drawable in the activity's package by the pin image name of the point at pos. If
     * no drawable has that name, getIdentifier returns 0.
     */
    private int getResId(int pos) {
        return getResources().getIdentifier(locationPointList.get(pos).getAcquirerInfo().getPinImgName(), "drawable", activity.getPackageName());

    }

    /**
     * Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap, so that vector resources
     * can be used as marker icons through a BitmapDescriptor.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        // Without bounds the drawable keeps empty bounds and draws nothing onto the canvas.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private void initializeView() {
        // The map fragment is a child inside the map_widget layout, so this must run after
        // onCreateView has inflated that layout.
        SupportMapFragment fm = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
        fm.getMapAsync(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.map_widget, container, false);
        return contentView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // If no list has been set yet, the markers appear only when a caller later calls
        // setMarker.
        if (locationPointList != null)
            setMarker();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Before the new marker is highlighted, the previous one gets back its own pin, found
        // through its Integer tag.
        if (lastMarker != null)
            lastMarker.setIcon(bitmapDescriptorFromVector(activity, getResId((Integer) lastMarker.getTag())));

        marker.setIcon(bitmapDescriptorFromVector(activity, R.drawable.marker_selected));
        lastMarker = marker;
        int pos = (int) marker.getTag();
        // markerListner must already be set through setMarkerListener, because it is called here
        // without a null check.
        markerListner.onMarkerClick(locationPointList.get(pos));
        // Returning false keeps the map's default behaviour for a tap: the camera centres on the
        // marker and its info window opens.
        return false;
    }

    /**
     * Rebuilds all markers from locationPointList. It does nothing before the map is ready, and
     * onMapReady then draws the markers from the list set by that time.
     */
    public void setMarker() {
        if (googleMap != null) {
            // Clearing the map also resets lastMarker, so a later tap does not try to restore a
            // marker that has been removed.
            clearMap();

            for (int i = 0; i < locationPointList.size(); ++i) {
                LoadCenters lc = locationPointList.get(i).getLoadCenters();
                LatLng latLng = new LatLng(lc.getLatitude(), lc.getLongitude());
                // the marker keeps its list position for lookup on click
                googleMap.addMarker(new MarkerOptions().icon(bitmapDescriptorFromVector(activity, getResId(i))).position(latLng)).setTag(i);
            }
            // The click listener is registered only once the map exists, so it is first set the
            // first time setMarker runs with a map.
            googleMap.setOnMarkerClickListener(this);
        }
    }

    public void setMarkerListener(MarkerClickListener listner) {
        this.markerListner = listner;
    }

    /**
     * x is the latitude and y the longitude, both as decimal strings parsed with Float.parseFloat.
     * Text that is not a number throws NumberFormatException. The call does nothing before the map
     * is ready, and otherwise animates to the point at zoom 11.
     */
    public void animateCameraToPoint(String x, String y) {
        if (googleMap != null) {
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(new LatLng(Float.parseFloat(x), Float.parseFloat(y)));
            builder.zoom(11.0F);
            CameraPosition cameraPosition = builder.build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }


    public void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
            lastMarker = null;
        }
    }

    /**
     * The list is stored, not drawn. Call setMarker afterwards to redraw, or let onMapReady draw
     * it the first time.
     */
    public void setLocationPointList(List<LocationPoint> locationPointList) {
        this.locationPointList = locationPointList;
    }

    /**
     * Specify map type
     **/

    public void setType(int i) {
        // i is passed straight to GoogleMap.setMapType. The call is ignored until onMapReady has
        // stored the map.
        if (googleMap != null)
            googleMap.setMapType(i);
    }

    /**
     * This method launch intent route map for GOOGLE MAP
     *
     * @param fromLatitude
     * @param fromLongitude
     * @param toLatitude
     * @param toLongitude
     * @return the view intent for the route
     */
    public static Intent getRouteMapIntent(String fromLatitude, String fromLongitude, String toLatitude, String toLongitude) {
        // The coordinate strings are concatenated into the URL without encoding.
        return new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(ROUTE_START_ADDRESS + fromLatitude + "," + fromLongitude + ROUTE_END_ADDRESS + toLatitude + "," + toLongitude));
    }
}
