/*
 * Shows locally saved buddies (BuddyDao) in the same item_searchfnf row layout and "FnFSearchView"
 * property map as the remote search list. Each bind sets the nickname, the address or a fallback
 * message, the last-added label and a placeholder image. It also attaches a fresh tap handler.
 * Unless isfromListSearch is set, a tap stores the buddy's nickname, address, card reference
 * number and image id as shared data, puts the nickname into CacheManager, and jumps to
 * "AddFnFDetail". The list is fixed at construction and no method here swaps it.
 */
package com.i2c.mcpcc.friendsandfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class LocalFnfSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseFragment parentFragment;
    private final Boolean isfromListSearch;


    /**
     * Final and kept as given; setProfileImages still writes image ids into its items in place.
     */
    private final List<BuddyDao> fnFList;
    private Map<String, Map<String, String>> appWidgetsPropertiesItemFnFList;


    public LocalFnfSearchAdapter(List<BuddyDao> fnFList, BaseFragment parentFragment, Boolean isfromListSearch) {
        this.fnFList = fnFList;
        this.parentFragment = parentFragment;
        this.isfromListSearch = isfromListSearch;
    }

    private void hideActionLayout(ViewHolderMyPFnFs holder) {
        holder.bwvTopView.animate().translationX(0).setDuration(300).start();
    }


    /**
     * Uses the same modulo-4 placeholder scheme: position 6 gives image 3, position 7 gives image
     * 4. Each chosen id is stored on the item so a tap can forward it.
     */
    private void setProfileImages(ViewHolderMyPFnFs holder, int position) {
        if ((position == 0) || (position % 4 == 0)) {
            holder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage1);
            fnFList.get(position).setProfileImage(R.drawable.ic_profileimage1);
        }
        if ((position == 1) || (position % 4 == 1)) {
            holder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage2);
            fnFList.get(position).setProfileImage(R.drawable.ic_profileimage2);
        }
        if ((position == 2) || (position % 4 == 2)) {
            holder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage3);
            fnFList.get(position).setProfileImage(R.drawable.ic_profileimage3);
        }
        if (position == 3 || (position % 4 == 3)) {
            holder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage4);
            fnFList.get(position).setProfileImage(R.drawable.ic_profileimage4);
        }
    }

    @Override
    public int getItemCount() {
        return fnFList == null ? 0 : fnFList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Captured by the tap handler below, so each handler sends the item that was bound with
        // it.
        BuddyDao fnFData = fnFList.get(position);
        ViewHolderMyPFnFs viewHolder = (ViewHolderMyPFnFs) holder;
        if (fnFData != null) {
            // A null nickname leaves the title from the holder's previous binding.
            if (fnFData.getBuddyNick() != null)
                viewHolder.tvTitle.setText(fnFData.getBuddyNick());
            if (!BaseMethods.isNullOrEmptyString(fnFData.getAdress()))
                viewHolder.tvAddress.setText(fnFData.getAddress());
            else
                viewHolder.tvAddress.setText(BaseMethods.getMessages(parentFragment.getActivity(), "11462"));
            // In list-search mode the last-added label is hidden. Otherwise the next check shows
            // it, because a list contains its own element. Both states are set each bind so
            // recycled rows do not carry the old state.
            if (isfromListSearch) {
                viewHolder.tvLastAddedInfo.setVisibility(View.GONE);
            }
            if (fnFList.contains(fnFList.get(position)) && !isfromListSearch) {
                viewHolder.tvLastAddedInfo.setVisibility(View.VISIBLE);
            }
            setProfileImages(viewHolder, position);
        }
        // A new listener is attached on every bind, outside the null check. It replaces the one
        // left from the row's previous item.
        viewHolder.llTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isfromListSearch)
                    return;
                // All values below are read back through this tag, which holds the captured item.
                view.setTag(fnFData);
                hideActionLayout(viewHolder);
                ((MCPBaseFragment) parentFragment).baseModuleCallBack.addWidgetSharedData("FnFName", ((BuddyDao) view.getTag()).getBuddyNick());
                ((MCPBaseFragment) parentFragment).baseModuleCallBack.addWidgetSharedData("FnFAddedInfo", ((BuddyDao) view.getTag()).getAdress());
                ((MCPBaseFragment) parentFragment).baseModuleCallBack.addWidgetSharedData("buddyCardReferenceNo", ((BuddyDao) view.getTag()).getCardReferenceNo());
                // The nickname is also written to the CacheManager singleton under
                // "accountNickName". This is separate from the fragment's shared widget data.
                CacheManager.getInstance().addWidgetData("accountNickName",
                        ((BuddyDao) view.getTag()).getBuddyNick());
                ((MCPBaseFragment) parentFragment).moduleContainerCallback.addWidgetSharedData("selectedBuddyProfileImage", String.valueOf(((BuddyDao) view.getTag()).getProfileImage()));
                ((MCPBaseFragment) parentFragment).moduleContainerCallback.jumpTo("AddFnFDetail");

            }
        });

    }

    /**
     * As in the remote adapter, the property map is fetched once and reused by every holder while
     * it is non-empty.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView;
        final LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = layoutInflater.inflate(R.layout.item_searchfnf, parent, false);
        if (appWidgetsPropertiesItemFnFList == null ||
                appWidgetsPropertiesItemFnFList.isEmpty()) {
            appWidgetsPropertiesItemFnFList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("FnFSearchView");
        }
        return new ViewHolderMyPFnFs(itemView, appWidgetsPropertiesItemFnFList, parentFragment);

    }

    /**
     * @InnerClass ViewHolderMyPFnFs : This is the view holder class for a locally saved friends and family search result item.
     */
    private class ViewHolderMyPFnFs extends BaseRecycleViewHolder {
        LabelWidget tvTitle, tvAddress, tvLastAddedInfo;
        ImageWidget profileImg;
        LinearLayout llTopView, bwvBottomView;
        BaseWidgetView llBottomView, bwvTopView;

        /**
         * Unlike the remote holder, no margins are applied here. tvLastAddedInfo is unwrapped
         * through getWidgetView like the other labels.
         */
        ViewHolderMyPFnFs(@NonNull View itemView, Map<String, Map<String, String>> appWidgetsPropertiesItemSearchFnFList, BaseFragment parentFragment) {
            super(itemView, appWidgetsPropertiesItemSearchFnFList, parentFragment);
            tvTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvFnfTitle)).getWidgetView();
            tvAddress = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvFnfAddress)).getWidgetView();
            tvLastAddedInfo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvLastAddedInfo)).getWidgetView();
            profileImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.img_FnfProfile)).getWidgetView();
            llTopView = itemView.findViewById(com.i2c.mobile.R.id.llTopView);
            bwvBottomView = itemView.findViewById(R.id.bwvBottomView);
            llBottomView = itemView.findViewById(R.id.llBottomView);

            // Kept as the outer BaseWidgetView without unwrapping, so hideActionLayout animates
            // this wrapper view.
            bwvTopView = itemView.findViewById(R.id.bwvTopView);


        }
    }
}
