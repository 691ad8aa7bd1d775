/*
 * Shows one load center's details in a bottom dialog: acquirer name with a colour swatch,
 * distance, company, address and phone, plus a close button and a route button. Callers must
 * supply data first: setCallBack gives the hosting fragment, setCurrentLocation gives the user's
 * coordinates, and setLocationPoint gives the acquirer and load center. onActivityCreated then
 * finds the widgets in the view inflated by onCreateView and calls setData, which reads all of
 * these fields.
 */
package com.i2c.mcpcc.merchantlocator.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.merchantlocator.model.LoadCenters;
import com.i2c.mcpcc.view.LocationPoint;
import com.i2c.mcpcc.view.MapFragment;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.AcquirerInfo;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class LoadCenterDetail extends BaseBottomDialog {
    private LabelWidget acquirerName, LblDistance, locationName, address, phoneNumber;
    private TextView acquirerNameColor;
    private String latitude, longitude;
    private LoadCenters loadCenters;
    private AcquirerInfo acquirerInfo;
    private BaseFragment context;

    @Override
    public void assignWidgetProperties(ViewGroup viewGroup) {
        BaseMethods.assignWidgetProperties(viewGroup, appWidgetsProperties, context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The plain TextView is used only as a colour swatch; setData sizes its margin and paints
        // it.
        acquirerNameColor = contentView.findViewById(R.id.acquirerNameColor);
        // Each label is found as a BaseWidgetView wrapper and unwrapped with getWidgetView before
        // being cast to its widget type.
        acquirerName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.acquirerName)).getWidgetView();
        LblDistance = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.LblDistance)).getWidgetView();
        locationName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.locationName)).getWidgetView();
        // Address and phone ids come from the shared mobile library's R class, not the app's.
        address = (LabelWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.address)).getWidgetView();
        phoneNumber = (LabelWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.phoneNumber)).getWidgetView();
        ButtonWidget cross = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.crossButton)).getWidgetView();
        ButtonWidget routeIcon = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.routeIcon)).getWidgetView();
        cross.setTouchListener(view -> dismiss());
        routeIcon.setTouchListener(view -> {
            // The source is the current location strings as given to setCurrentLocation; the
            // destination is the load center's numeric coordinates turned into strings.
            startActivity(MapFragment.getRouteMapIntent(latitude, longitude, String.valueOf(loadCenters.getLatitude()), String.valueOf(loadCenters.getLongitude())));
        });
        setData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vcId holds the class's simple name, "LoadCenterDetail", and is assigned before
        // super.onCreate runs.
        vcId = LoadCenterDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; contentView is kept so onActivityCreated
        // can look up the widgets.
        contentView = inflater.inflate(R.layout.fragments_load_center_detail, container, false);
        return contentView;
    }

    /**
     * The fragment stored here is used both for widget properties and for its activity in setData,
     * so it must be set before the dialog is created.
     */
    public void setCallBack(BaseFragment fragment, DialogListener callBack) {
        this.callBack = callBack;
        this.context = fragment;
    }

    public void setCurrentLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setData() {
        ((ViewGroup.MarginLayoutParams) acquirerNameColor.getLayoutParams()).
                leftMargin = BaseMethods.widthAdjustment("31", context.activity);
        // Color.parseColor throws IllegalArgumentException if the acquirer's colour string cannot
        // be parsed.
        BaseMethods.setCustomBGView(acquirerNameColor, Color.parseColor(acquirerInfo.getAcqColor()), 0, 0, 1);
        acquirerName.setText(loadCenters.getAcquirerName());
        // A distance of 2.5 is shown as "2.5 Miles Away".
        LblDistance.setText(loadCenters.getDistanceFromSourceInMiles() + " Miles Away");
        locationName.setText(loadCenters.getCompany());
        // Street, city and state are joined with ", " into one line.
        address.setText(loadCenters.getAddress1() + ", " + loadCenters.getCity() + ", " + loadCenters.getStateName());
        phoneNumber.setText(loadCenters.getPhoneLine());
    }

    /**
     * Must be called before onActivityCreated, because setData and the route button read both
     * values stored here.
     */
    public void setLocationPoint(LocationPoint locationPoint) {
        acquirerInfo = locationPoint.getAcquirerInfo();
        loadCenters = locationPoint.getLoadCenters();
    }
}
