/*
 * Shows supplementary cards in a swipeable list, where dragging a row right reveals edit and
 * delete buttons that hand the card back to the CardEnrSuppCards fragment. Whether a row is open
 * or closed is kept on each SupplementaryCardView's swiped flag, so a rebind opens or closes each
 * row from its model rather than from the recycled view. Tapping a row's surface flips that card's
 * flag, clears the flags of non-matching cards and rebinds. Closing a row by swipe clears its
 * flag. Both updateDataList and updateList replace the backing list wholesale and rebind
 * everything.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSuppCards;
import com.i2c.mcpcc.cardenrollment.model.SupplementaryCardView;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.view.swipeRecyclerView.SwipeLayout;
import com.i2c.mcpcc.view.swipeRecyclerView.adapters.RecyclerSwipeAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class EnrSuppCardsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Not final because the update methods swap the list reference. The swiped flags are written
     * on the element objects of whatever list is currently held.
     */
    private List<SupplementaryCardView> dataList;
    private final CardEnrSuppCards confirmationFragment;

    public EnrSuppCardsAdapter(List<SupplementaryCardView> dataList, CardEnrSuppCards confirmationFragment) {
        this.dataList = dataList;
        this.confirmationFragment = confirmationFragment;

    }

    private void setSplitsView(SupplementaryCardView card, MyViewHolder myViewHolder, int position) {
        myViewHolder.tvEmail.setText(card.getEmail());
        myViewHolder.tvNameOnCard.setText(card.getNameOnCard());
        // Runs on every bind, so each recycled row is forced to match its card's flag.
        if (card.isSwiped()) myViewHolder.splitSwipeLayout.open(true);
        else myViewHolder.splitSwipeLayout.close(true);
        // Registers the actionLayout child as the view revealed by a rightward drag.
        myViewHolder.splitSwipeLayout.addDrag(SwipeLayout.SwipeDirection.Right, myViewHolder.splitSwipeLayout.findViewById(R.id.actionLayout));

        myViewHolder.splitSwipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unSwipeAllExcept(card);
            }
        });

        myViewHolder.cardActionLayoutEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationFragment.startEditFlow(card);
            }
        });

        myViewHolder.cardActionLayoutDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open rows are closed before the fragment is asked to delete. The position passed
                // is the one captured when this row was bound.
                closeAllItems();
                confirmationFragment.deleteSuppCard(card, position);
            }
        });

        myViewHolder.splitSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Only closing writes the flag from a gesture. onOpen leaves it untouched, so a
                // row opened by dragging keeps swiped false and a later rebind closes it.
                card.setSwiped(false);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                closeAllExcept(layout);
            }
        });
    }

    /**
     * Cards are matched by nameOnCard ignoring case, not by identity. For example, tapping a
     * closed card named Ann Lee sets its flag to true and every card with a different name to
     * false. Tapping it again sets its flag back to false.
     */
    private void unSwipeAllExcept(SupplementaryCardView card) {
        for (int i = 0; i < dataList.size(); i++) {
            if (card.getNameOnCard().equalsIgnoreCase(dataList.get(i).getNameOnCard())) {
                dataList.get(i).setSwiped(!card.isSwiped());
            } else dataList.get(i).setSwiped(false);
        }
        // Rebinding applies the new flags, since setSplitsView opens or closes each row from its
        // card.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        SupplementaryCardView cardView = dataList.get(position);
        setSplitsView(cardView, viewHolder, position);
    }

    public void updateDataList(List<SupplementaryCardView> newSuppCardsList) {
        dataList = newSuppCardsList;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.splitSwipeLayout;
    }

    public void updateList(List<SupplementaryCardView> listAdapter) {
        this.dataList = listAdapter;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends BaseRecycleViewHolder {
        final SwipeLayout splitSwipeLayout;
        final ButtonWidget cardActionLayoutEditBtn;
        final ButtonWidget cardActionLayoutDeleteBtn;
        final ImageWidget ivSuppCard;
        final LabelWidget tvNameOnCard;
        final LabelWidget tvEmail;

        public MyViewHolder(View view, Map appWidgetsProperties) {
            super(view, appWidgetsProperties);
            splitSwipeLayout = view.findViewById(R.id.splitSwipeLayout);
            // Each id resolves to a BaseWidgetView wrapper whose inner widget is cast to the
            // concrete type. A layout missing any of these ids fails here, when the holder is
            // created.
            cardActionLayoutEditBtn = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.cardActionLayoutEditBtn)).getWidgetView();
            cardActionLayoutDeleteBtn = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.cardActionLayoutDeleteBtn)).getWidgetView();
            ivSuppCard = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivSuppCard)).getWidgetView();
            tvNameOnCard = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvNameOnCard)).getWidgetView();
            tvEmail = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvEmail)).getWidgetView();

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.enr_supp_cards_item, parent, false);
        // Widget properties come from the EnrSupplementaryCardCell entry and are fetched again for
        // each new holder. The other adapters instead take the map through their constructors.
        Map<String, Map<String, String>> appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("EnrSupplementaryCardCell");
        return new MyViewHolder(view, appWidgetsProperties);
    }
}
