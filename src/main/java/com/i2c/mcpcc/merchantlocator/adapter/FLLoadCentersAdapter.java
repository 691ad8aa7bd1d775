/*
 * Fills a RecyclerView with one row per LocationPoint, showing its load center's company, address,
 * phone line and distance beside a swatch painted in the acquirer's color. onCreateViewHolder
 * inflates the row layout and MyViewHolder looks up each widget once, after which onBindViewHolder
 * fills the row for a position. Tapping the route widget starts the intent from
 * MapFragment.getRouteMapIntent, leading from the adapter's latitude and longitude to that load
 * center's coordinates. The fragment supplies the activity used to size margins and also makes the
 * startActivity call.
 */
package com.i2c.mcpcc.merchantlocator.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.merchantlocator.model.LoadCenters;
import com.i2c.mcpcc.view.LocationPoint;
import com.i2c.mcpcc.view.MapFragment;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

/**
 * The type F l load centers adapter.
 */
public class FLLoadCentersAdapter extends RecyclerView.Adapter<FLLoadCentersAdapter.MyViewHolder> {
    private final BaseFragment fragment;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final String latitude;
    private final String longitude;
    private final List<LocationPoint> locationPointList;

    /**
     * Instantiates a new F l load centers adapter.
     *
     * @param fragment              the fragment
     * @param latitude              the latitude
     * @param longitude             the longitude
     * @param locationPointList     the location point list
     * @param appWidgetsProperties  the app widgets properties
     */
    public FLLoadCentersAdapter(BaseFragment fragment, String latitude, String longitude, List<LocationPoint> locationPointList, Map<String, Map<String, String>> appWidgetsProperties) {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
        this.appWidgetsProperties = appWidgetsProperties;
        // Keeps the caller's list itself, not a copy, so the item count and the rows follow that
        // list.
        this.locationPointList = locationPointList;
    }

    /**
     * Set acquirer color.
     *
     * @param acquirerColor the acquirer color
     * @param position      the position
     */
    private void setAcquirerColor(TextView acquirerColor, int position) {
        //set margins and background color for the acquirer indicator
        ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) acquirerColor.getLayoutParams();
        // Margins are passed as strings to the BaseMethods width and height adjustment along with
        // the fragment's activity; the cast above needs the row's parent to supply margin layout
        // params, otherwise it throws ClassCastException.
        containerLayoutParams.leftMargin = BaseMethods.widthAdjustment("25",fragment.activity);
        containerLayoutParams.topMargin = BaseMethods.heightAdjustment("31",fragment.activity);
        // Color.parseColor throws IllegalArgumentException if the acquirer color string is not in
        // a format it accepts, such as "#RRGGBB".
        BaseMethods.setCustomBGView(acquirerColor, Color.parseColor(locationPointList.get(position).getAcquirerInfo().getAcqColor()), 0, 0, 1);
    }

    @Override
    public int getItemCount() {
        return locationPointList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        setAcquirerColor(myViewHolder.acquirerNameColor, i);
        LoadCenters loadCenters = locationPointList.get(i).getLoadCenters();
        myViewHolder.locationName.setText(loadCenters.getCompany());
        // Joins three parts with commas, for example "12 Main St, Springfield, Ohio"; a null part
        // shows as the text "null" through string concatenation.
        myViewHolder.address.setText( loadCenters.getAddress1() + ", " + loadCenters.getCity() + ", " + loadCenters.getStateName());
        myViewHolder.phoneNumber.setText(loadCenters.getPhoneLine());
        // Appends the unit to the value as given, so 3.4 becomes "3.4 mi"; no rounding is done
        // here.
        myViewHolder.distance.setText(loadCenters.getDistanceFromSourceInMiles() + " mi");
        /*Add listener on route icon*/
        myViewHolder.routeIcon.setTouchListener(v ->
                fragment.startActivity(MapFragment.getRouteMapIntent(latitude , longitude, String.valueOf(loadCenters.getLatitude()) , String.valueOf(loadCenters.getLongitude()))));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_center_list, viewGroup, false);
        return new MyViewHolder(itemView);
    }


    /**
     * The type My view holder.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        final TextView acquirerNameColor;
        final LabelWidget locationName, address, phoneNumber, distance;
        final ButtonWidget routeIcon;

        public MyViewHolder(View view) {
            // Reads appWidgetsProperties and fragment from the enclosing adapter as an inner
            // class; both are set in the adapter's constructor before any holder can be created.
            super(view, appWidgetsProperties, fragment);
            acquirerNameColor = view.findViewById(R.id.acquirerNameColor);
            locationName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.locationName)).getWidgetView();
            // The address and phoneNumber ids come from com.i2c.mobile.R rather than the app's R;
            // each widget is unwrapped through BaseWidgetView.getWidgetView and cast, so a view of
            // another type throws ClassCastException.
            address = (LabelWidget) ((BaseWidgetView) view.findViewById(com.i2c.mobile.R.id.address)).getWidgetView();
            phoneNumber = (LabelWidget) ((BaseWidgetView) view.findViewById(com.i2c.mobile.R.id.phoneNumber)).getWidgetView();
            distance = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.distance)).getWidgetView();
            routeIcon = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.routeIcon)).getWidgetView();
        }
    }
}
