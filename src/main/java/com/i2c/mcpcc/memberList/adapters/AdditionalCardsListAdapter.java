/*
 * Shows additional cards in a RecyclerView, one row per AdditionalCards item with its name and
 * email, a sliding top layer and edit and delete buttons behind it. Tapping a row's top view
 * slides it left by the width of the visible buttons, and previousContainer keeps that row so only
 * one stays open. Delete stores the row position in pos and opens a confirmation dialog; the
 * dialog callback then calls removeAt, which updates the list, shares it through ModuleContainer2
 * and jumps to ManageAdditionalCards once the list is empty. Edit passes the row's cached values
 * and position to ModuleContainer2 and then calls the fragment's goPrevious.
 */
package com.i2c.mcpcc.memberList.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.fragments.AdditionalCardsList;
import com.i2c.mcpcc.memberList.fragments.ManageAdditionalCards;
import com.i2c.mcpcc.memberList.responses.AdditionalCards;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class AdditionalCardsListAdapter extends RecyclerView.Adapter<AdditionalCardsListAdapter.MyViewHolder> {
    /**
     * Dialog id passed to showDialogVC when a delete is requested.
     */
    private static final String CONFIRM_VC = "AdditionalCardsDeleteErrorDialog";
    /**
     * Only a button whose id equals this value triggers removal; every other button in the dialog
     * leaves the list unchanged.
     */
    private static final String TAG = "4";
    /**
     * Slide animation duration in milliseconds, used both to open and to close a row.
     */
    private static final int animationDuration = 300;
    private List<AdditionalCards> additionalCardsList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final AdditionalCardsList fragment;
    ModuleContainer2 moduleContainerCallback;
    /**
     * Set by the delete button's click handler and read when the dialog confirms, so it holds the
     * row of the most recent delete request.
     */
    int pos = 0;
    /**
     * Top view of the row currently slid open, or null when none is open; rows compare against it
     * by reference to decide whether to open or close.
     */
    private ContainerWidget previousContainer = null;
    private final Context context;
    /**
     * Shared by all rows; removal acts on pos rather than on the row that built the dialog.
     */
    DialogCallback showConfrimDialog = new DialogCallback() {
        @Override
        public void onButtonClick(String buttonId, String dialogID) {
            if (AdditionalCardsListAdapter.TAG.equals(buttonId)) {
                AdditionalCardsListAdapter additionalCardsListAdapter = AdditionalCardsListAdapter.this;
                additionalCardsListAdapter.removeAt(additionalCardsListAdapter.pos);
            }
        }

        @Override
        public void onTextChange(String str) {
        }
    };

    /**
     * Labels and containers are unwrapped to their inner widgets, while the two buttons stay as
     * BaseWidgetView so their visibility and width can be read for the slide offset.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        ContainerWidget bwvBottomView;
        ContainerWidget bwvTopView;
        BaseWidgetView additionalCardsDeleteBtn;
        BaseWidgetView additionalCardsEditBtn;
        LabelWidget tvEmailAddress;
        LabelWidget tvName;

        public MyViewHolder(View view) {
            // Passes the adapter's widget properties and fragment to the base holder, so both must
            // be assigned before any holder is created.
            super(view, AdditionalCardsListAdapter.this.appWidgetsProperties, AdditionalCardsListAdapter.this.fragment);
            this.bwvBottomView = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.bwvBottomView)).getWidgetView();
            this.bwvTopView = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.bwvTopView)).getWidgetView();
            this.tvName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvName)).getWidgetView();
            this.tvEmailAddress = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvEmailAddress)).getWidgetView();
            this.additionalCardsEditBtn = (BaseWidgetView) view.findViewById(R.id.additionalCardsEditBtn);
            this.additionalCardsDeleteBtn = (BaseWidgetView) view.findViewById(R.id.additionalCardsDeleteBtn);
        }
    }

    public AdditionalCardsListAdapter(Context context, List<AdditionalCards> additionalCardsList, Map<String, Map<String, String>> appWidgetsProperties, AdditionalCardsList fragment, ModuleContainer2 moduleContainerCallback) {
        this.context = context;
        this.additionalCardsList = additionalCardsList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.moduleContainerCallback = moduleContainerCallback;
    }

    private void HideActionLayout(ContainerWidget containerWidget) {
        containerWidget.animate().translationX(0.0f).setDuration(animationDuration).start();
    }

    private int getActionButtonWidth(MyViewHolder holder) {
        // Offset is the width of each visible button plus a 25-unit adjustment,
        // so hidden buttons add nothing.
        return (holder.additionalCardsEditBtn.getVisibility() == View.VISIBLE ? holder.additionalCardsEditBtn.getWidth() : 0) + (holder.additionalCardsDeleteBtn.getVisibility() == View.VISIBLE ? holder.additionalCardsDeleteBtn.getWidth() : 0) + BaseMethods.widthAdjustment("25", context);
    }

    /**
     * notifyItemRangeChanged rebinds the rows after the removed one so their click handlers
     * capture updated positions; e.g. removing row 1 of 4 rebinds the rows now at 1 and 2.
     */
    private void removeAt(int position) {
        this.additionalCardsList.remove(position);
        // The shortened list is published as shared data before the empty check, so the next
        // screen sees the list without the removed item.
        this.moduleContainerCallback.addSharedDataObj("AdditionalCards", this.additionalCardsList);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, this.additionalCardsList.size());
        if (this.additionalCardsList.isEmpty()) {
            this.moduleContainerCallback.jumpTo(ManageAdditionalCards.class.getSimpleName());
        }
        // The open row is slid closed, but previousContainer keeps its reference, so the next tap
        // on that view clears it instead of opening it.
        ContainerWidget containerWidget = this.previousContainer;
        if (containerWidget != null) {
            HideActionLayout(containerWidget);
        }
    }

    private void setPrepopulatedValues(AdditionalCards additionalCards) {
        // Copies each cacheMap entry into shared widget data so the next screen can prefill from
        // it; with a null card or an empty map nothing is copied, but goPrevious still runs.
        if (!(additionalCards == null || additionalCards.getCacheMap() == null || additionalCards.getCacheMap().size() <= 0)) {
            for (String key : additionalCards.getCacheMap().keySet()) {
                this.moduleContainerCallback.addWidgetSharedData(key, additionalCards.getCacheMap().get(key));
            }
        }
        this.fragment.goPrevious();
    }

    private void showActionLayout(ContainerWidget containerWidget, MyViewHolder holder) {
        // A negative offset slides the top view left to uncover the buttons; e.g. two visible 120
        // px buttons give -(240 plus the 25-unit adjustment).
        containerWidget.animate().translationX((float) (-getActionButtonWidth(holder))).setDuration(animationDuration).start();
    }

    @Override
    public int getItemCount() {
        return this.additionalCardsList.size();
    }

    public void updateList(List<AdditionalCards> additionalCardsList) {
        // Keeps the given list reference, so later removeAt calls change the caller's list too.
        this.additionalCardsList = additionalCardsList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // position is fixed when the row is bound; the click handlers below use it until the row
        // is rebound.
        final AdditionalCards additionalCards = this.additionalCardsList.get(position);
        holder.tvName.setText(additionalCards.getNameOnCard());
        holder.tvEmailAddress.setText(additionalCards.getEmail());
        holder.additionalCardsDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdditionalCardsListAdapter additionalCardsListAdapter = AdditionalCardsListAdapter.this;
                additionalCardsListAdapter.pos = position;
                additionalCardsListAdapter.moduleContainerCallback.showDialogVC(AdditionalCardsListAdapter.CONFIRM_VC, AdditionalCardsListAdapter.this.showConfrimDialog);
            }
        });
        holder.additionalCardsEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdditionalCardsListAdapter.this.moduleContainerCallback.addData("prevVc", AdditionalCardsList.class.getSimpleName());
                // Position travels as text, with prevVc naming this screen and Button set to
                // "Edit", all stored before navigation starts.
                AdditionalCardsListAdapter.this.moduleContainerCallback.addData("position", String.valueOf(position));
                AdditionalCardsListAdapter.this.moduleContainerCallback.addData("Button", "Edit");
                if (AdditionalCardsListAdapter.this.previousContainer != null) {
                    AdditionalCardsListAdapter.this.HideActionLayout(AdditionalCardsListAdapter.this.previousContainer);
                }
                AdditionalCardsListAdapter.this.setPrepopulatedValues(additionalCards);
            }
        });
        holder.bwvTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping always closes the open row first; if that row was this one,
                // previousContainer is cleared and it stays closed, otherwise this row slides open
                // and becomes the open one.
                if (AdditionalCardsListAdapter.this.previousContainer != null) {
                    AdditionalCardsListAdapter.this.HideActionLayout(AdditionalCardsListAdapter.this.previousContainer);
                }
                if (AdditionalCardsListAdapter.this.previousContainer != holder.bwvTopView) {
                    AdditionalCardsListAdapter.this.showActionLayout(holder.bwvTopView, holder);
                    AdditionalCardsListAdapter.this.previousContainer = holder.bwvTopView;
                    return;
                }
                AdditionalCardsListAdapter.this.previousContainer = null;
            }
        });
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_additional_cards_list, viewGroup, false));
    }
}
