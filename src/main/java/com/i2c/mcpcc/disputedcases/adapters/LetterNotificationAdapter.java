/*
 * Shows a dispute's letters and notifications as a list, one row per LetterNotification with its
 * type, date and channel. Tapping a row's view button asks the DisputeDetailView callback to
 * download that letter's binary file, tagged "L". The cell's widget properties are loaded once in
 * onCreateViewHolder and shared by every holder.
 */
package com.i2c.mcpcc.disputedcases.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputedcases.callback.DisputeDetailView;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.LetterNotification;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

/**
 * Adapter to handle the List of Letters & notifications
 */

public class LetterNotificationAdapter extends RecyclerView.Adapter<LetterNotificationAdapter.MyViewHolder> {
    /**
     * View-config id whose stored properties style every letter cell.
     */
    private static final String VC_ID_CELL = "LettersNotificationCellView";
    private final List<LetterNotification> dataList;
    private final DisputeDetailView callbackDisputedCaseDetail;
    private Map<String, Map<String, String>> appWidgetsProperties;


    /**
     * Stores the given list itself, so later changes to it appear after the adapter is told to
     * refresh.
     */
    public LetterNotificationAdapter(

            final List<LetterNotification> items,

            final DisputeDetailView callbackDisputedCaseDetail) {

        dataList = items;
        this.callbackDisputedCaseDetail = callbackDisputedCaseDetail;

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Keeps the holder out of the recycle pool, so each row keeps its own views.
        holder.setIsRecyclable(false);


        final LetterNotification letterNotification = dataList.get(position);

        // Type, date and channel are set as given, with no null or empty checks, unlike the
        // dispute case adapter.
        holder.tvTitle.setText(letterNotification.getLetterType());
        holder.tvDate.setText(letterNotification.getLetterDate());
        holder.tvChannel.setText(letterNotification.getLetterChannel());

        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Passes this row's binary file id with the fixed type "L"; the item is captured
                // once per bind, so the click always downloads the letter bound here.
                callbackDisputedCaseDetail.downloadAttachment(letterNotification.getBinaryFileId(),
                        "L");


            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dispute_letter_cell, viewGroup, false);

        // Properties are loaded when first needed, or again if the last load returned an empty
        // map, then reused for all holders.
        if (null == appWidgetsProperties || appWidgetsProperties.isEmpty()) {

            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_ID_CELL);

        }

        return new MyViewHolder(v, appWidgetsProperties);

    }

    /**
     * View Holder Class to handle RecyclerView
     */
    public class MyViewHolder extends BaseRecycleViewHolder {

        final LabelWidget tvTitle;
        final LabelWidget tvDate;
        final LabelWidget tvChannel;
        final ButtonWidget btnView;


        /**
         * Each field is the inner widget of the BaseWidgetView found by id, so the cell layout
         * must supply these ids with matching widget types.
         */
        MyViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);

            tvTitle = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_letter_title)).getWidgetView();
            tvDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_letter_date)).getWidgetView();
            tvChannel = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_letter_channel)).getWidgetView();
            btnView = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btn_view_detail)).getWidgetView();

        }
    }
}
