/*
 * Renders search-result CardDao records as rows that slide left on tap to expose send-summary and
 * unsubscribe buttons. Button and info presses go to a ResultCallback as a key plus position. A
 * single previousContainer field keeps at most one row open and closes it when another row is
 * tapped. Every position gets its own view type, and its item id is its position.
 */
package com.i2c.mcpcc.mrayalerts.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.callback.api.ResultCallback;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class MRayAlertsSearchAdapter extends RecyclerView.Adapter<MRayAlertsSearchAdapter.MyViewHolder> {

    private static final int ANIMATION_DURATION = 300;
    private final Context context;
    private final List<CardDao> searchRecordsList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final ResultCallback callback;

    /**
     * Holds the container currently slid open, or null when no row is open.
     */
    private ContainerWidget previousContainer;

    public MRayAlertsSearchAdapter(Context context, List<CardDao> subscribedServiceModelList, Map<String, Map<String, String>> appWidgetsProperties, ResultCallback callback) {
        this.context = context;
        this.searchRecordsList = subscribedServiceModelList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.callback = callback;
    }

    /**
     * Visible button widths are added to the widthAdjustment value for "40". For example, two
     * visible 100-pixel buttons and an adjustment returning 30 make the container slide to -230.
     */
    private int getActionButtonWidth(MyViewHolder holder) {
        int width = holder.btnSendSwipe.getVisibility() == View.VISIBLE ? holder.btnSendSwipe.getWidth() : 0;
        width += holder.btnUnsubSwipe.getVisibility() == View.VISIBLE ? holder.btnUnsubSwipe.getWidth() : 0;
        width += BaseMethods.widthAdjustment("40", context);
        return width;
    }

    private void hideActionLayout(ContainerWidget containerWidget) {
        containerWidget.animate()
                .translationX(0f)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Animates the container leftward by the action width over ANIMATION_DURATION ms;
     * hideActionLayout returns it to 0.
     */
    private void showActionLayout(ContainerWidget containerWidget, MyViewHolder holder) {
        containerWidget.animate()
                .translationX(-getActionButtonWidth(holder))
                .setDuration(ANIMATION_DURATION)
                .start();
    }




    @Override
    public int getItemCount() {
        // A null result list yields zero rows instead of an exception.
        return searchRecordsList != null ? searchRecordsList.size() : 0;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Binding does not reset the slide offset or cancel animations. Because getItemViewType
        // gives each position its own type, a holder is only rebound to the same position index.
        CardDao subscribedServiceModel = searchRecordsList.get(position);


        holder.lblWgtMraySearch.setText(subscribedServiceModel.getCardHolderName() + subscribedServiceModel.getMaskedCardNo() + " " + subscribedServiceModel.getCurrencyCode());
        holder.btnSendSwipe.setVisibility(View.VISIBLE);
        holder.btnUnsubSwipe.setVisibility(View.VISIBLE);

        // This works as a toggle. Tapping the open row closes it and clears the field. Tapping
        // another row closes the open one first, then slides the tapped row and records it.
        holder.containerWdgtMraySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previousContainer != null) {
                    hideActionLayout(previousContainer);
                }
                if (previousContainer == holder.containerWdgtMraySearch) {
                    previousContainer = null;
                } else {
                    showActionLayout(holder.containerWdgtMraySearch, holder);
                    previousContainer = holder.containerWdgtMraySearch;
                }
            }
        });

        // Uses the same keys as MRayAlertsAdapter ("unsubBtnClick", "sendSummaryBtnClick",
        // "infoBtnClick"), so one callback can serve both lists.
        holder.btnUnsubSwipe.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                callback.callback("unsubBtnClick", position);
            }
        });

        holder.btnSendSwipe.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                callback.callback("sendSummaryBtnClick", position);
            }
        });

        holder.rlInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.callback("infoBtnClick", position);
                // Blocks repeat info clicks for 1000 ms, then re-enables the area through a
                // Handler bound to the clicking thread.
                holder.rlInfoBtn.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        holder.rlInfoBtn.setEnabled(true);

                    }
                }, 1000);
            }
        });

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_mray_alerts_search without attaching it, leaving attachment to
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mray_alerts_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot in the list, not a specific record.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes a distinct view type, so RecyclerView never reuses a holder across
        // rows. For example, 50 results can mean 50 separate holders.
        return position;
    }


    public class MyViewHolder extends BaseRecycleViewHolder {

        ContainerWidget containerWdgtMraySearch;

        ImageWidget imgWgtMraySearch;

        LabelWidget lblWgtMraySearch;
        RelativeLayout rlInfoBtn;


        LinearLayout llaction;

        ButtonWidget btnSendSwipe, btnUnsubSwipe;


        /**
         * Calls the super constructor with only the properties map, unlike MRayAlertsAdapter's
         * holder, which also passes a fragment. The buttons come from the ids btnSendSummary and
         * btnUnsub.
         */
        public MyViewHolder(View view) {
            super(view, appWidgetsProperties);
            containerWdgtMraySearch = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.containerWdgtMraySearch)).getWidgetView();
            imgWgtMraySearch = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.imgWgtMraySearch)).getWidgetView();
            lblWgtMraySearch = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblWgtMraySearch)).getWidgetView();
            rlInfoBtn = view.findViewById(R.id.rlInfoBtn);
            llaction = view.findViewById(R.id.llaction);

            btnSendSwipe = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnSendSummary)).getWidgetView();
            btnUnsubSwipe = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnUnsub)).getWidgetView();
        }
    }

}
