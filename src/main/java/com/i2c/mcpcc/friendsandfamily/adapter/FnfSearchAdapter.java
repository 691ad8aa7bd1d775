/*
 * Binds remote friends-and-family search results (SearchFnFDao) into rows of the item_searchfnf
 * layout. onCreateViewHolder inflates each row and loads the "FnFSearchView" widget property map,
 * which every holder then shares. onBindViewHolder fills in the name and hides the address.
 * handleAlreadyAddedBuddyView then decides whether the row is tappable and how it is drawn,
 * setProfileImages assigns a placeholder, and a public picture is loaded over it. Tapping a row
 * that is not yet a buddy stores the item, its card reference number and its image id as shared
 * data, then jumps to "AddFnFDetail".
 */
package com.i2c.mcpcc.friendsandfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.SearchFnFDao;
import com.i2c.mcpcc.friendsandfamily.util.FnfImageUtil;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.BorderType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class FnfSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseFragment parentFragment;
    /**
     * When true, every row tap returns at once, so rows can be seen but never opened.
     */
    private final Boolean isfromListSearch;


    private List<SearchFnFDao> fnFList;
    /**
     * Loaded by the first onCreateViewHolder and reloaded only while null or empty, so all later
     * holders reuse the same map.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesItemFnFList;


    public FnfSearchAdapter(List<SearchFnFDao> fnFList, BaseFragment parentFragment, Boolean isfromListSearch) {
        this.fnFList = fnFList;
        this.parentFragment = parentFragment;
        this.isfromListSearch = isfromListSearch;
    }

    /**
     * Builds a rounded background. strokeColor is the fill, applied only when non-empty; otherwise
     * the fill stays unset. A stroke of width i in colour value is added only when both border
     * checks on the top view pass. Color.parseColor throws IllegalArgumentException on a string it
     * cannot parse.
     */
    private GradientDrawable getDrawableWithRadius(float radius, String strokeColor, int i, String value, ViewHolderMyPFnFs holder) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        if (!BaseMethods.isNullOrEmptyString(strokeColor)) {
            drawable.setColor(Color.parseColor(strokeColor));
        }
        if (String.valueOf(holder.bwvTopView.isPropertyConfigured(PropertyId.BORDER_TYPE.getPropertyId())).equals(BorderType.PLAIN_BORDER.getValue())
                && holder.bwvTopView.isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())) {
            drawable.setStroke(i, Color.parseColor(value));
        }
        return drawable;
    }

    /**
     * Items flagged "Y" in any case get the "already added" label, the alternate background and no
     * click handling. All other items get the label hidden, the tap handler and a rebuilt rounded
     * background from the top view's radius, colour and border properties.
     */
    private void handleAlreadyAddedBuddyView(SearchFnFDao fnFDao, ViewHolderMyPFnFs holder) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isfromListSearch)
                    return;
                // The tag is set to this same item, so the image id read back from the tag below
                // is this row's value.
                view.setTag(fnFDao);
                // The top view slides back to x = 0 first. All shared data is then stored before
                // jumpTo, so it is already in place when navigation starts.
                hideActionLayout(holder);
                ((MCPBaseFragment) parentFragment).moduleContainerCallback.addSharedDataObj("selectedBuddySearched", fnFDao);
                ((MCPBaseFragment) parentFragment).baseModuleCallBack.addWidgetSharedData("buddyCardReferenceNo", fnFDao.getCardReferenceNo());
                ((MCPBaseFragment) parentFragment).moduleContainerCallback.addWidgetSharedData("selectedBuddyProfileImage", String.valueOf(((SearchFnFDao) view.getTag()).getProfileImage()));
                ((MCPBaseFragment) parentFragment).moduleContainerCallback.jumpTo("AddFnFDetail");
            }
        };
        if (!BaseMethods.isNullOrEmptyString(fnFDao.getIsAlreadyAddedAsBuddy()) && "Y".equalsIgnoreCase(fnFDao.getIsAlreadyAddedAsBuddy())) {
            holder.lblAlreadyAdded.setVisibility(View.VISIBLE);
            holder.bwvTopView.setAlternateBackground();
            // Holders are recycled, so the listener must be cleared here; otherwise a row that
            // earlier showed a not-yet-added item would still open the detail screen.
            holder.llTopView.setOnClickListener(null);
        } else {
            // Hidden explicitly because a recycled holder may still show the label from an earlier
            // already-added item.
            holder.lblAlreadyAdded.setVisibility(View.GONE);
            holder.llTopView.setOnClickListener(onClickListener);
            // Border width goes through Integer.parseInt, so the configured value must be a plain
            // integer string. A missing value gives 0; a non-numeric value throws while the row is binding.
            final GradientDrawable gradientDrawableWithRadius = getDrawableWithRadius(
                    BaseMethods.widthAdjustment(holder.bwvTopView.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), parentFragment.getActivity()),
                    holder.bwvTopView.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()),
                    holder.bwvTopView.isPropertyConfigured(PropertyId.BORDER_WIDTH.getPropertyId())
                            ? Integer.parseInt(holder.bwvTopView.getPropertyValue(PropertyId.BORDER_WIDTH.getPropertyId())) : 0,
                    holder.bwvTopView.getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()), holder);
            // The background is replaced on every bind, which undoes the alternate background a
            // recycled holder may carry.
            holder.bwvTopView.setBackground(gradientDrawableWithRadius);
        }
    }

    /**
     * Animates over 300 ms. A view already at x = 0 does not move.
     */
    private void hideActionLayout(ViewHolderMyPFnFs holder) {
        holder.bwvTopView.animate().translationX(0).setDuration(300).start();
    }


    /**
     * Picks one of four placeholder images by position modulo 4. For example, position 5 gives
     * image 2 and position 8 gives image 1. The chosen resource id is also written into this row's
     * item, so a later tap can forward it as the selected profile image.
     */
    private void setProfileImages(ViewHolderMyPFnFs holder, int position) {
        // For any non-negative position exactly one branch matches, since position % 4 is 0 to 3
        // and the == checks for 0 to 3 are already covered by the modulo.
        if ((position == 0 || (position % 4 == 0))) {
            holder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage1);
            // Writes into the caller's list object itself, since updateDataSet and the constructor
            // keep the given reference.
            fnFList.get(position).setProfileImage(R.drawable.ic_profileimage1);
        }
        if ((position == 1 || (position % 4 == 1))) {
            holder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage2);
            fnFList.get(position).setProfileImage(R.drawable.ic_profileimage2);
        }
        if ((position == 2 || (position % 4 == 2))) {
            holder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage3);
            fnFList.get(position).setProfileImage(R.drawable.ic_profileimage3);
        }
        if ((position == 3 || (position % 4 == 3))) {
            holder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage4);
            fnFList.get(position).setProfileImage(R.drawable.ic_profileimage4);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding is never reached for it.
        return fnFList == null ? 0 : fnFList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null item is skipped, which leaves the recycled row showing whatever it held before.
        final SearchFnFDao fnFData = fnFList.get(position);
        final ViewHolderMyPFnFs viewHolder = (ViewHolderMyPFnFs) holder;
        if (fnFData != null) {

            // Missing names become "", so the title keeps the joining space. For example, first
            // name "Ann" with no last name gives "Ann ", and no names gives " ".
            String name = BaseMethods.isNullOrEmptyString(fnFData.getFirstName()) ? "" : fnFData.getFirstName();
            String lastNameWithSpace = BaseMethods.isNullOrEmptyString(fnFData.getLastName()) ? "" : (fnFData.getLastName());
            viewHolder.tvTitle.setText(name + " " + lastNameWithSpace);
            viewHolder.tvAddress.setVisibility(View.GONE);
            handleAlreadyAddedBuddyView(fnFData, viewHolder);
            // The placeholder is set and stored on the item before the public picture is
            // requested. Every row therefore has an image id to forward on tap, whether or not the
            // load succeeds.
            setProfileImages(viewHolder, position);
            if ("Y".equalsIgnoreCase(fnFData.getIsPicturePublic())) {
                FnfImageUtil.loadProfileImage(parentFragment.getActivity(), fnFData.getCardReferenceNo(),
                        viewHolder.profileImg, fnFData, "s");
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView;
        final LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = layoutInflater.inflate(R.layout.item_searchfnf, parent, false);
        // The map is fetched only on the first holder creation, or again while it is still null or
        // empty.
        if (appWidgetsPropertiesItemFnFList == null ||
                appWidgetsPropertiesItemFnFList.isEmpty()) {
            appWidgetsPropertiesItemFnFList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("FnFSearchView");
        }
        return new ViewHolderMyPFnFs(itemView, appWidgetsPropertiesItemFnFList, parentFragment);

    }

    /**
     * Keeps the given list reference and redraws every row through notifyDataSetChanged. A null
     * list shows zero rows.
     */
    public void updateDataSet(List<SearchFnFDao> fnFList) {
        this.fnFList = fnFList;
        notifyDataSetChanged();
    }

    /**
     * @InnerClass ViewHolderMyPFnFs : This is the view holder class for a friends and family search result item.
     */
    private class ViewHolderMyPFnFs extends BaseRecycleViewHolder {
        LabelWidget tvTitle, tvAddress;
        BaseWidgetView lblAlreadyAdded;
        ImageWidget profileImg;
        LinearLayout llTopView;
        ContainerWidget bwvTopView;

        /**
         * Each widget is unwrapped from its BaseWidgetView through getWidgetView. llTopView comes
         * from the com.i2c.mobile resources, not from this module's R.
         */
        ViewHolderMyPFnFs(@NonNull View itemView, Map<String, Map<String, String>> appWidgetsPropertiesItemSearchFnFList, BaseFragment parentFragment) {
            super(itemView, appWidgetsPropertiesItemSearchFnFList, parentFragment);
            tvTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvFnfTitle)).getWidgetView();
            tvAddress = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvFnfAddress)).getWidgetView();
            lblAlreadyAdded = itemView.findViewById(R.id.lblAlreadyAdded);
            profileImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.img_FnfProfile)).getWidgetView();
            llTopView = itemView.findViewById(com.i2c.mobile.R.id.llTopView);
            bwvTopView = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.bwvTopView)).getWidgetView();

            // The margin is first written as a WIDGET_MARGIN property, because setWidgetMargin
            // takes only the property id and reads the value from there.
            profileImg.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), "20,20,0,20");

            profileImg.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());

            // The title receives the same put-then-apply pair with 20 on all four sides.
            tvTitle.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), "20,20,20,20");
            tvTitle.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());
        }
    }
}
