/*
 * Shows a list of location points in a bottom dialog and keeps its height to at most 60% of the
 * display. setCallBack, setCurrentLocation and setLocationList must be called before
 * onActivityCreated, which builds the RecyclerView adapter from the fragment, coordinates and list
 * held at that moment. onCreateView inflates the layout and calls setView, which waits for the
 * first layout pass to measure and clamp the list's parent.
 */
package com.i2c.mcpcc.merchantlocator.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.merchantlocator.adapter.FLLoadCentersAdapter;
import com.i2c.mcpcc.view.LocationPoint;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class LoadCentersList extends BaseBottomDialog {
    private BaseFragment context;
    private List<LocationPoint> locationPointList;
    private String latitude, longitude;
    /**
     * After the first global layout, heights at or above the cap are clamped. With a 2000 px
     * display the cap is 1200: a 1500 px layout becomes 1200, and a 900 px layout keeps its size.
     */
    private void setView() {
        RelativeLayout parentLayout = contentView.findViewById(R.id.parentLayout);
        // Without a parentLayout in the inflated layout, no listener is added and the height is
        // not capped.
        if (parentLayout!=null)
            parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    int maxHeight = (int) (metrics.heightPixels * 0.6 /*max percentage here*/);
                    if (parentLayout.getHeight() >= maxHeight) {
                        ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
                        layoutParams.height = maxHeight;
                        parentLayout.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
                        parentLayout.setLayoutParams(layoutParams);
                    }
                    // The listener runs only once, so later changes to the content are not
                    // re-clamped.
                    parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); //to prevent multiple calls
                }
            });
    }

    @Override
    public void assignWidgetProperties(ViewGroup viewGroup) {
        BaseMethods.assignWidgetProperties(viewGroup, appWidgetsProperties, context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButtonWidget cross = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.crossButton)).getWidgetView();
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerViewLoadCenters);
        // Rows are stacked vertically by a LinearLayoutManager built on the hosting activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the list reference and coordinates as they stand now; later setter
        // calls do not reach it.
        recyclerView.setAdapter(new FLLoadCentersAdapter(context, latitude,longitude, locationPointList, appWidgetsProperties));
        cross.setTouchListener(view -> dismiss());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The white selector theme and vcId are set, and widget properties are fetched, before
        // super.onCreate runs.
        selectedTheme = ThemeType.SELECTOR_THEME_WHITE.getThemeTypes();
        vcId = LoadCentersList.class.getSimpleName();
        fetchVcWidgetsPropsAwait();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragments_load_center_list, container, false);
        // setView must follow inflation, since it looks up parentLayout in contentView.
        setView();
        return contentView;
    }

    public void setCallBack(BaseFragment fragment, DialogListener callBack) {
        this.callBack = callBack;
        this.context = fragment;
    }

    public void setCurrentLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Only read when onActivityCreated creates the adapter, so it must be set before that.
     */
    public void setLocationList(List<LocationPoint> locationPointList) {
        this.locationPointList = locationPointList;
    }
}
