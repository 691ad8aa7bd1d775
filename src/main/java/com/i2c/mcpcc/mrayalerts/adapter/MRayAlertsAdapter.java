/*
 * Shows CardDao records as rows whose content container slides left on tap to reveal send-summary
 * and unsubscribe buttons. Presses are forwarded to a ResultCallback as a string key plus the row
 * position. onCreateViewHolder inflates each row, and onBindViewHolder resets the slide, fills the
 * label and wires the listeners. The previousContainer field tracks at most one open row, so
 * opening a row closes the one opened before it.
 */
package com.i2c.mcpcc.mrayalerts.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.callback.api.ResultCallback;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class MRayAlertsAdapter extends RecyclerView.Adapter<MRayAlertsAdapter.MyViewHolder> {

    private final Context context;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    private final List<CardDao> subscribedServiceModelList;
    private final ResultCallback callback;

    /**
     * Points at the container currently slid open, or is null when every row is closed.
     */
    private ContainerWidget previousContainer;
    private static final int ANIMATION_DURATION = 300;

    public MRayAlertsAdapter(Context context, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment, List<CardDao> subscribedServiceModelList, ResultCallback callback) {
        this.context = context;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.subscribedServiceModelList = subscribedServiceModelList;
        this.callback = callback;
    }

    /**
     * The slide distance is the summed width of whichever buttons are visible, plus what
     * widthAdjustment returns for "38". Before layout, getWidth returns 0, so an unmeasured row
     * slides only by the adjustment.
     */
    private int getActionButtonWidth(MyViewHolder holder) {
        int width = holder.btnSendSummary.getVisibility() == View.VISIBLE ? holder.btnSendSummary.getWidth() : 0;
        width += holder.btnUnsub.getVisibility() == View.VISIBLE ? holder.btnUnsub.getWidth() : 0;
        width += BaseMethods.widthAdjustment("38", context);
        return width;
    }

    private void hideActionLayout(ContainerWidget containerWidget) {
        containerWidget.animate()
                .translationX(0f)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * A negative translation moves the container left by the action width, uncovering the buttons
     * beneath it; hideActionLayout animates it back to 0.
     */
    private void showActionLayout(ContainerWidget containerWidget, MyViewHolder holder) {
        containerWidget.animate()
                .translationX(-getActionButtonWidth(holder))
                .setDuration(ANIMATION_DURATION)
                .start();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        return subscribedServiceModelList != null ? subscribedServiceModelList.size() : 0;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        CardDao subscribedServiceModel = subscribedServiceModelList.get(position);
        // A recycled holder may still be mid-animation or offset from the row it showed before.
        // Cancelling the animation first stops it from overriding the reset translation that
        // follows.
        holder.containerWdgtMray.animate().cancel();
        holder.containerWdgtMray.setTranslationX(0f);
        if (previousContainer == holder.containerWdgtMray) {
            previousContainer = null;
        }


        // Holder name and masked card number are joined with no separator, followed by a space and
        // the currency code.
        holder.lblWgtMray.setText(subscribedServiceModel.getCardHolderName() + subscribedServiceModel.getMaskedCardNo() + " " + subscribedServiceModel.getCurrencyCode());
        // Both buttons are forced visible on every bind, so getActionButtonWidth always includes
        // both widths here.
        holder.btnSendSummary.setVisibility(View.VISIBLE);
        holder.btnUnsub.setVisibility(View.VISIBLE);

        holder.containerWdgtMray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Suppose row A is tapped with nothing open: A slides out and is recorded. Tapping
                // A again closes it and clears the field. Tapping B while A is open closes A and
                // opens B.
                if (previousContainer != null) {
                    hideActionLayout(previousContainer);
                }
                // previousContainer is cleared when its holder is rebound, so it only points at an
                // open row.
                if (previousContainer == holder.containerWdgtMray) {
                    previousContainer = null;
                } else {
                    showActionLayout(holder.containerWdgtMray, holder);
                    previousContainer = holder.containerWdgtMray;
                }
            }
        });

        holder.btnUnsub.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this holder was bound; the CardDao itself is
                // not sent.
                callback.callback("unsubBtnClick", position);
            }
        });


        holder.btnSendSummary.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                callback.callback("sendSummaryBtnClick", position);

            }
        });

        holder.rlinfoBtnArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.callback("infoBtnClick", position);
                // The info area is disabled for 1000 ms after a click, so repeat taps in that
                // window cannot send infoBtnClick again. The Handler is created on the clicking
                // thread, so re-enabling runs there too.
                holder.rlinfoBtnArea.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.rlinfoBtnArea.setEnabled(true);
                    }
                }, 1000);
            }
        });

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is passed
        // only for layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_mray_alerts, parent, false);
        return new MyViewHolder(itemView, appWidgetsProperties, fragment);
    }


    /**
     * Each widget is looked up once when the holder is created. The BaseWidgetView found by id is
     * unwrapped with getWidgetView and cast, so an id that holds a different widget type fails
     * here with ClassCastException.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {


        LabelWidget lblWgtMray;

        ButtonWidget infoBtn, btnSendSummary, btnUnsub;

        ContainerWidget containerWdgtMray;

        RelativeLayout rlinfoBtnArea;

        public MyViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment) {
            super(view, appWidgetsProperties, fragment);

            lblWgtMray = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblWgtMray)).getWidgetView();
            infoBtn = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.infoBtn)).getWidgetView();
            btnSendSummary = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnSendSummary)).getWidgetView();
            btnUnsub = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnUnsub)).getWidgetView();

            containerWdgtMray = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.containerWdgtMray)).getWidgetView();

            rlinfoBtnArea = view.findViewById(R.id.infoBtnArea);

        }
    }

}
