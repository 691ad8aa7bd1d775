package com.i2c.mcpcc.managesecuredevices.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managesecuredevices.fragments.ManageSecureDevices;
import com.i2c.mcpcc.managesecuredevices.model.DeviceDetailDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

/**
 * Adaptor for Trusted Devices list
 */
public class SecureDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds -1 when no row is expanded; the click listener compares it with the holder's adapter
     * position to decide whether a tap collapses or expands.
     */
    private int prevExpandedPosition = -1; //Previous expanded view
    /**
     * Kept alongside the position so the old row can be collapsed directly when another row is
     * tapped, without looking it up through the RecyclerView.
     */
    private ViewHolderDeviceDetail prevExpandedHolder = null; //Previous expanded view
    private List<DeviceDetailDao> secureDevicesList; //Data list
    private final BaseFragment parentFragment; //Parent fragment
    private Map<String, Map<String, String>> appWidgetsPropertiesItemList; //Widgets properties

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives without
        // failing here.
        return secureDevicesList == null ? 0 : secureDevicesList.size();
    }

    /**
     * Constructor
     *
     * @param secureDevicesList Trusted devices list
     * @param parentFragment    Parent fragment
     */
    public SecureDevicesAdapter(List<DeviceDetailDao> secureDevicesList, BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
        this.secureDevicesList = secureDevicesList;
    }

    /**
     * Show/Hide Detailed view
     *
     * @param detailViewVisible   Detailed view visibility
     * @param currentViewHolder   Holder
     */
    private void expandCollapseDetailView(boolean detailViewVisible, ViewHolderDeviceDetail currentViewHolder) {
        // Only the bottom panel and the arrow icon change here; the expanded-row fields are
        // updated by the caller.
        if (detailViewVisible) {
            currentViewHolder.llBottomView.setVisibility(View.VISIBLE); //Show details view
            currentViewHolder.arrowImg.setImageResource(R.drawable.ic_arrow_up_light); //Expand icon
        } else {
            currentViewHolder.llBottomView.setVisibility(View.GONE); //Hide details view
            currentViewHolder.arrowImg.setImageResource(R.drawable.ic_arrow_down_light); //Collapse icon
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //Get single device details
        final DeviceDetailDao deviceDetail = secureDevicesList.get(position);
        // The cast holds because onCreateViewHolder only ever returns ViewHolderDeviceDetail,
        // whatever the view type.
        final ViewHolderDeviceDetail currentViewHolder = (ViewHolderDeviceDetail) holder;
        // A null entry keeps whatever text and visibility the recycled holder showed before, but
        // the listeners below are still attached.
        if (deviceDetail != null) {// Set data to view
            //Set Device Model
            if (deviceDetail.getDeviceModel() != null) {
                currentViewHolder.deviceModel.setText(deviceDetail.getDeviceModel());
            }
            //Set created At date
            if (deviceDetail.getCreatedAt() != null) {
                currentViewHolder.deviceDate.setText(deviceDetail.getCreatedAt());
            }
            // Set created At time
            if (deviceDetail.getCreatedAt() != null) {
                // Date and time both get the same createdAt string unchanged; no split into date
                // and time is done here.
                currentViewHolder.deviceTime.setText(deviceDetail.getCreatedAt());
            }
            // Restore rows that a recycled holder may have hidden
            currentViewHolder.lblUserAgent.setVisibility(View.VISIBLE);
            currentViewHolder.tvUserAgentValue.setVisibility(View.VISIBLE);
            currentViewHolder.lblLocation.setVisibility(View.VISIBLE);
            currentViewHolder.tvLocationValue.setVisibility(View.VISIBLE);
            currentViewHolder.separator.setVisibility(View.VISIBLE);
            currentViewHolder.separator2.setVisibility(View.VISIBLE);
            // Set User agent
            if (deviceDetail.getDeviceName() != null && !deviceDetail.getDeviceName().isEmpty()) {
                currentViewHolder.tvUserAgentValue.setText(deviceDetail.getDeviceName());
            } else { //If not found, them hide everything
                currentViewHolder.lblUserAgent.setVisibility(View.GONE); //User Agent label
                currentViewHolder.tvUserAgentValue.setVisibility(View.GONE); //User agent value
                currentViewHolder.separator2.setVisibility(View.GONE); //Separator View
            }
            //Set location
            if (deviceDetail.getCity() != null && !deviceDetail.getCity().isEmpty()) {
                currentViewHolder.tvLocationValue.setText(deviceDetail.getCity());
            } else { //if not found, then hide everything
                currentViewHolder.lblLocation.setVisibility(View.GONE); //Location label
                currentViewHolder.tvLocationValue.setVisibility(View.GONE); //Location value
                // The second separator goes if either the user agent or the location is missing,
                // not only when both are.
                currentViewHolder.separator2.setVisibility(View.GONE); //Separator View
            }
            //Hide separator if User agent and location both are invisible
            if (currentViewHolder.tvUserAgentValue.getVisibility() != View.VISIBLE
                    && currentViewHolder.tvLocationValue.getVisibility() != View.VISIBLE) {
                // The main separator is dropped only when neither value row is showing.
                currentViewHolder.separator.setVisibility(View.GONE);
            }
            //Set Device type icon
            currentViewHolder.deviceTypeImg.setImageResource(R.drawable.ic_devices);
            //Update icon w.r.t operating system
            if (deviceDetail.getDeviceOperatingSystem() != null) {
                // Matching is a lowercase substring test with a fixed locale, so "Android 12" or
                // "iPhone OS" both count; anything that matches no branch keeps the generic
                // devices icon set just above.
                if (deviceDetail.getDeviceOperatingSystem().toLowerCase(BaseConstants.Values.LOCALE).contains("iphone")
                        || deviceDetail.getDeviceOperatingSystem().toLowerCase(BaseConstants.Values.LOCALE).contains("android")) {
                    currentViewHolder.deviceTypeImg.setImageResource(R.drawable.ic_mobile);
                } else if (deviceDetail.getDeviceOperatingSystem().toLowerCase(BaseConstants.Values.LOCALE).contains("windows")
                        || deviceDetail.getDeviceOperatingSystem().toLowerCase(BaseConstants.Values.LOCALE).contains("mac os")) {
                    currentViewHolder.deviceTypeImg.setImageResource(R.drawable.ic_computer);
                }
            }
            //Handle view expand (if previously expanded)
            if (currentViewHolder.getAdapterPosition() == prevExpandedPosition) {
                currentViewHolder.arrowImg.setImageResource(R.drawable.ic_arrow_up_light);
            } else {
                currentViewHolder.arrowImg.setImageResource(R.drawable.ic_arrow_down_light);
            }
        }
        //View Expand/collapse listener
        currentViewHolder.llTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check if view is currently expanded
                if (currentViewHolder.getAdapterPosition() == prevExpandedPosition) {
                    // Collapses the stored holder, which is the same holder as the tapped row in
                    // this branch.
                    expandCollapseDetailView(false, prevExpandedHolder); //Collapse view
                    prevExpandedHolder = null;
                    prevExpandedPosition = -1;
                } else {
                    //collapse previous view
                    if (prevExpandedHolder != null) {
                        expandCollapseDetailView(false, prevExpandedHolder);
                    }
                    prevExpandedPosition = currentViewHolder.getAdapterPosition();
                    prevExpandedHolder = currentViewHolder;
                    expandCollapseDetailView(true, currentViewHolder); //Expand View
                }
            }
        });
        //Remove device click listener
        currentViewHolder.btnRemoveDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows bound with a null entry do nothing on remove.
                if (deviceDetail != null) {
                    // Collapses the row but leaves prevExpandedPosition and prevExpandedHolder
                    // unchanged.
                    expandCollapseDetailView(false, currentViewHolder); //Collapse View
                    ((ManageSecureDevices) parentFragment).removeDevice(deviceDetail); //Remove trusted device
                }

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        //Inflate view
        View view = ((LayoutInflater)
                parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_secure_device_detail, parent, false);
        //Load properties for widgets
        if (appWidgetsPropertiesItemList == null || appWidgetsPropertiesItemList.isEmpty()) {
            // Blocking lookup run on whatever thread creates the view holder.
            appWidgetsPropertiesItemList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DeviceSelectionView");
        }
        return new ViewHolderDeviceDetail(view, appWidgetsPropertiesItemList, parentFragment);
    }

    /**
     * Update data set
     *
     * @param secureDevicesList New list
     */
    public void updateDataSet(List<DeviceDetailDao> secureDevicesList) {
        this.secureDevicesList = secureDevicesList;
        // A full refresh, so every visible row is rebound.
        notifyDataSetChanged();

    }

    /**
     * Widget rows are wrapped in BaseWidgetView; each field keeps the inner widget from
     * getWidgetView, apart from the layouts and separators, which are kept as the wrappers
     * themselves.
     */
    private static class ViewHolderDeviceDetail extends BaseRecycleViewHolder {

        final LinearLayout llTopView;  //top detail view
        final LinearLayout llBottomView; //Bottom detail view
        final ImageWidget deviceTypeImg;// Shows device type image
        final LabelWidget deviceModel; //Name of the device
        final LabelWidget deviceDate; //Date at which it is added
        final LabelWidget deviceTime;//Time At which it is added
        final ButtonWidget btnRemoveDevice;//Button to remove device
        final ImageWidget arrowImg; //Arrow for expand/collapse
        final LabelWidget lblUserAgent; //Label user agent
        final LabelWidget tvUserAgentValue; //User agent value
        final LabelWidget lblLocation; //Location label
        final LabelWidget tvLocationValue; //Location value
        final BaseWidgetView deviceDetailsView; //device details label
        final BaseWidgetView separator; //separator line
        final BaseWidgetView separator2; //separator 2

        /**
         * Constructor
         *
         * @param itemView              Current view
         * @param widgetPropertiesItems Widget properties
         * @param fragment              Parent fragment
         */
        ViewHolderDeviceDetail(@NonNull View itemView, Map<String, Map<String, String>> widgetPropertiesItems, BaseFragment fragment) {
            super(itemView, widgetPropertiesItems, fragment);
            // This id comes from com.i2c.mobile.R, unlike the other ids, which come from the app's
            // own R.
            llTopView = itemView.findViewById(com.i2c.mobile.R.id.llTopView);
            deviceTypeImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.deviceTypeImg)).getWidgetView();
            deviceModel = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.deviceModel)).getWidgetView();
            deviceDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.deviceDate)).getWidgetView();
            deviceTime = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.deviceTime)).getWidgetView();
            arrowImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.arrowImg)).getWidgetView();
            llBottomView = itemView.findViewById(R.id.llBottomView);
            lblUserAgent = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblUserAgent)).getWidgetView();
            tvUserAgentValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvUserAgentValue)).getWidgetView();
            lblLocation = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblLocation)).getWidgetView();
            tvLocationValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvLocationValue)).getWidgetView();
            btnRemoveDevice = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnRemoveDevice)).getWidgetView();
            deviceDetailsView = itemView.findViewById(R.id.deviceDetailsView);
            separator = itemView.findViewById(R.id.separator);
            separator2 = itemView.findViewById(R.id.separator2);
        }
    }

}
