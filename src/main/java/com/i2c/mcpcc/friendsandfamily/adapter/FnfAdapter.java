/*
 * Binds a list of BuddyDao entries to rows whose top view slides left to reveal transfer, edit and
 * delete buttons underneath. Whether a row's menu is open is kept on its BuddyDao, and the adapter
 * also remembers the last opened row and holder so opening a menu on another row closes the
 * earlier one. Button taps tag the clicked view with the row's buddy and pass it to the callbacks
 * given at construction, while delete goes to the hosting FnFList. When a card selector callback
 * is given, tapping a row selects it instead of toggling its menu.
 */
package com.i2c.mcpcc.friendsandfamily.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.friendsandfamily.fragments.FnFList;
import com.i2c.mcpcc.friendsandfamily.util.FnfImageUtil;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class FnfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseFragment parentFragment;
    private final View.OnClickListener editFnFCallBack;
    private final View.OnClickListener transferFundsCallBack;
    private final View.OnClickListener fnfCardSelectorCallBack;
    /**
     * Replaced by updateDataSet; onBindViewHolder and the click listeners read and update the menu
     * flag of its entries by position.
     */
    private List<BuddyDao> fnFList;
    /**
     * Holder of the last row whose menu was opened; it may since have been rebound to another
     * position, which showActionLayout checks before closing it.
     */
    private ViewHolderMyPFnFs lastOpenedMenuHolder;
    private int lastOpenedMenuPosition;
    /**
     * Widget property map passed to every view holder; loaded in onCreateViewHolder only while it
     * is null or empty.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesItemFnFList;

    public FnfAdapter(List<BuddyDao> fnFList, BaseFragment parentFragment, View.OnClickListener editFnFCallBack, View.OnClickListener transferFundsCallBack, View.OnClickListener fnfCardSelectorCallBack) {
        this.fnFList = fnFList;
        this.parentFragment = parentFragment;
        this.editFnFCallBack = editFnFCallBack;
        // -1 means no menu has been opened yet, and showActionLayout skips closing an earlier row
        // while it holds this value.
        lastOpenedMenuPosition = -1;
        this.transferFundsCallBack = transferFundsCallBack;
        this.fnfCardSelectorCallBack = fnfCardSelectorCallBack;
    }

    /**
     * Returns the total width of the visible action buttons plus the spacing between them.
     */
    private int getActionButtonWidth(ViewHolderMyPFnFs viewHolder) {
        String spaceBetweenButtons = "25";
        // Hidden buttons add nothing, so with transfer and edit visible at 100 px each and delete
        // gone the sum is 200 before the spacing is added.
        int totalWidth = (viewHolder.btnTransfer.getVisibility() == View.VISIBLE ? viewHolder.btnTransfer.getWidth() : 0) + (viewHolder.btnEditFnf.getVisibility() == View.VISIBLE ? viewHolder.btnEditFnf.getWidth() : 0);
        totalWidth += (viewHolder.btnDeleteFnf.getVisibility() == View.VISIBLE ? viewHolder.btnDeleteFnf.getWidth() : 0);
        // Adds the spacing "25" as converted by BaseMethods.widthAdjustment for this context, so
        // the slide leaves a gap beyond the buttons.
        totalWidth += BaseMethods.widthAdjustment(spaceBetweenButtons, parentFragment.getContext());
        return totalWidth;
    }

    /**
     * Hides the action buttons by sliding the top view back into place.
     */
    private void hideActionLayout(ViewHolderMyPFnFs viewHolder) {
        setActionButtonsAccessibility(viewHolder, false);
        // Moving the top view back to 0 over 300 ms covers the buttons again; showActionLayout
        // moves it the other way.
        viewHolder.bwvTopView.animate().translationX(0).setDuration(300).start();
        // Both the bottom and top containers get the message 13322 hint again, replacing the 13323
        // hint showActionLayout puts on the top view.
        BaseMethods.setDoubleTapMessage(viewHolder.llBottomView, BaseMethods.getMessages(parentFragment.getContext(), "13322"));
        BaseMethods.setDoubleTapMessage(viewHolder.llTopView, BaseMethods.getMessages(parentFragment.getContext(), "13322"));
    }

    /**
     * Makes the action buttons accessible or hides them from accessibility.
     */
    private void setActionButtonsAccessibility(ViewHolderMyPFnFs viewHolder, boolean makeAccessible) {
        // NO_HIDE_DESCENDANTS removes each button and its children from accessibility while they
        // sit under the top view.
        viewHolder.btnTransfer.setImportantForAccessibility(makeAccessible ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        viewHolder.btnEditFnf.setImportantForAccessibility(makeAccessible ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        viewHolder.btnDeleteFnf.setImportantForAccessibility(makeAccessible ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Sets a default profile image chosen by the adapter position.
     *
     * @param viewHolder this is view holder from where all the view ids are found.
     * @param adapterPosition there are only 4 default images, so the image is picked by this position modulo 4.
     */
    private void setDefaultProfileImages(ViewHolderMyPFnFs viewHolder, int adapterPosition) {
        // Only one branch matches for a position, since position % 4 has a single value; position
        // 6 gives 6 % 4 = 2 and so the third drawable.
        if (adapterPosition == 0 || adapterPosition % 4 == 0) {
            viewHolder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage1);
            // The chosen drawable is recorded on the buddy as well as shown in the view.
            fnFList.get(adapterPosition).setProfileImage(R.drawable.ic_profileimage1);
        } if (adapterPosition == 1 || adapterPosition % 4 == 1) {
            viewHolder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage2);
            fnFList.get(adapterPosition).setProfileImage(R.drawable.ic_profileimage2);
        } if (adapterPosition == 2 || adapterPosition % 4 == 2) {
            viewHolder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage3);
            fnFList.get(adapterPosition).setProfileImage(R.drawable.ic_profileimage3);
        } if (adapterPosition == 3 || adapterPosition % 4 == 3) {
            viewHolder.profileImg.getImageView().setImageResource(R.drawable.ic_profileimage4);
            fnFList.get(adapterPosition).setProfileImage(R.drawable.ic_profileimage4);
        }
    }

    /**
     * Slides the top view to reveal the action buttons and closes the previously opened menu.
     */
    private void showActionLayout(final ViewHolderMyPFnFs viewHolder, int position) {
        setActionButtonsAccessibility(viewHolder, true);
        // Slides the top view left by exactly the width of the visible buttons plus spacing, so
        // the buttons behind it come into view.
        viewHolder.bwvTopView.animate().translationX(-(getActionButtonWidth(viewHolder))).setDuration(300).start();

        // Closes the earlier menu only when it is a different, still in-range row with a known
        // holder, so a shrunk list cannot cause an out-of-bounds get. A holder that shows another
        // buddy by now was closed when it was rebound, so it is left alone.
        if (lastOpenedMenuPosition != -1 && lastOpenedMenuPosition < fnFList.size() && position != lastOpenedMenuPosition && lastOpenedMenuHolder != null) {
            if (lastOpenedMenuHolder.getAdapterPosition() == lastOpenedMenuPosition) {
                hideActionLayout(lastOpenedMenuHolder);
            }
            // The flag is cleared even when the holder was not closed here, so that row comes up
            // closed when it is bound again.
            fnFList.get(lastOpenedMenuPosition).setActionMenuVisible(false);
        }
        // The new row becomes the one to close when another menu is opened later.
        lastOpenedMenuHolder = viewHolder;
        lastOpenedMenuPosition = position;
        BaseMethods.setDoubleTapMessage(viewHolder.llTopView, BaseMethods.getMessages(parentFragment.getContext(), "13323"));
    }

    /**
     * Returns "" for a null or empty value; otherwise the text is formatted with
     * Methods.formatDate using the pattern "MMM dd,yyyy".
     */
    public String getFormattedCreationDate(String createdAt) {
        if (!BaseMethods.isNullOrEmptyString(createdAt))
            return Methods.formatDate(createdAt, "MMM dd,yyyy");
        return "";
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return fnFList == null ? 0 : fnFList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        BuddyDao buddyDao = fnFList.get(position);
        // The cast holds because onCreateViewHolder creates only ViewHolderMyPFnFs.
        ViewHolderMyPFnFs viewHolder = (ViewHolderMyPFnFs) holder;
        if (buddyDao != null) {
            if (buddyDao.getBuddyNick() != null)
                viewHolder.tvTitle.setText(buddyDao.getBuddyNick());

            if (buddyDao.getMaskedCardNo() != null)
                viewHolder.tvCardNumber.setText(buddyDao.getMaskedCardNo());

            // Shows message 11463, a space and the formatted date; a field left null keeps
            // whatever a recycled row showed before.
            if (buddyDao.getCreatedOn() != null)
                viewHolder.tvLastAddedInfo.setText(BaseMethods.getMessages(parentFragment.getActivity(), "11463") + " " + getFormattedCreationDate(buddyDao.getCreatedOn()));

            // A default image is always set first, so a row has a picture even when the buddy's
            // own picture is not public or has not loaded.
            setDefaultProfileImages(viewHolder, position);

            if (buddyDao.isPicturePublic()) {
                // Only buddies whose picture is public get their own image loaded into the row,
                // over the default.
                FnfImageUtil.loadProfileImage(parentFragment.getActivity(), buddyDao.getBuddySerialNo(), viewHolder.profileImg, buddyDao, "a");
            }

            // With no type the badge is hidden; with one it is shown again, as a recycled row may
            // have hidden it.
            if (!BaseMethods.isNullOrEmptyString(buddyDao.getFnfType())) {
                viewHolder.lblFnfType.setVisibility(View.VISIBLE);
                // Only "Y" in any letter case marks an external card; any other value, null
                // included, gets the internal colour and message 13418.
                if ("Y".equalsIgnoreCase(buddyDao.getIsExternalCard())) {
                    viewHolder.lblFnfType.setStatusBackgroundColor(parentFragment.activity.getResources().getColor(R.color.external_buddy_color));
                    viewHolder.lblFnfType.setText(BaseMethods.getMessages(parentFragment.activity, "13419"));
                } else {
                    viewHolder.lblFnfType.setStatusBackgroundColor(parentFragment.activity.getResources().getColor(R.color.internal_buddy_color));
                    viewHolder.lblFnfType.setText(BaseMethods.getMessages(parentFragment.activity, "13418"));
                }
            } else
                viewHolder.lblFnfType.setVisibility(View.GONE);

            // A recycled or rebound holder may still show the open menu of the row it showed
            // before; a buddy whose menu is closed gets a closed row.
            if (!buddyDao.isActionMenuVisible()) {
                hideActionLayout(viewHolder);
            }
        }
        // Listeners are set again on every bind, so they always use the buddy and position of the
        // latest bind of this holder.
        viewHolder.btnDeleteFnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete tap does anything only when the adapter sits in FnFList; it closes an
                // open menu first and then asks FnFList for the delete dialog.
                if (parentFragment instanceof FnFList) {
                    if (buddyDao.isActionMenuVisible()) {
                        fnFList.get(position).setActionMenuVisible(false);
                        hideActionLayout(viewHolder); // hide bottom menu
                    }
                    ((FnFList) parentFragment).deleteItemDialog(buddyDao);
                }

            }
        });

        viewHolder.btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buddy goes in the clicked view's tag so the transfer callback can read it
                // from the view it receives; the menu slides shut before the callback runs.
                v.setTag(buddyDao);
                hideActionLayout(viewHolder);
                transferFundsCallBack.onClick(v);
            }
        });
        viewHolder.btnEditFnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as transfer: the buddy is put in the tag and the row closed before
                // the edit callback runs.
                v.setTag(buddyDao);
                hideActionLayout(viewHolder);
                editFnFCallBack.onClick(v);
            }
        });
        viewHolder.llTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a selector callback the row acts only as a picker: the tapped view carries
                // the buddy and the menu never opens.
                if(fnfCardSelectorCallBack!=null){
                    v.setTag(buddyDao);
                    fnfCardSelectorCallBack.onClick(v);
                }else {
                    // The bottom view is given the top view's current height on each tap, so the
                    // revealed buttons span the whole row once it has been laid out.
                    ViewGroup.LayoutParams lp = viewHolder.bwvBottomView.getLayoutParams();
                    lp.height = viewHolder.llTopView.getHeight();
                    viewHolder.bwvBottomView.setLayoutParams(lp);

                    // Toggles on the buddy's flag, and the flag is updated before the slide so
                    // that showActionLayout and later binds see the new state.
                    if (buddyDao.isActionMenuVisible()) {
                        fnFList.get(position).setActionMenuVisible(false);
                        hideActionLayout(viewHolder); // hide bottom menu
                    } else {
                        fnFList.get(position).setActionMenuVisible(true);
                        showActionLayout(viewHolder, position); // show  bottom menu
                    }
                }

            }
        });
        // Tapping the uncovered bottom area toggles the menu the same way as the top view, but
        // without the selector check.
        viewHolder.bwvBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup.LayoutParams lp = viewHolder.bwvBottomView.getLayoutParams();
                lp.height = viewHolder.llTopView.getHeight();
                viewHolder.bwvBottomView.setLayoutParams(lp);

                if (buddyDao.isActionMenuVisible()) {
                    fnFList.get(position).setActionMenuVisible(false);
                    hideActionLayout(viewHolder); // hide bottom menu
                } else {
                    fnFList.get(position).setActionMenuVisible(true);
                    showActionLayout(viewHolder, position); // show  bottom menu
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, since RecyclerView attaches the item view itself.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.item_fnf, parent, false);
        // An empty result is fetched again on the next holder creation; once non-empty, the same
        // map is shared by all later holders.
        if (appWidgetsPropertiesItemFnFList == null || appWidgetsPropertiesItemFnFList.isEmpty()) {
            appWidgetsPropertiesItemFnFList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("FnFListView");
        }
        return new ViewHolderMyPFnFs(rootView, appWidgetsPropertiesItemFnFList, parentFragment);
    }

    public void updateDataSet(List<BuddyDao> fnFList) {
        this.fnFList = fnFList;
        // Rebinds every row; onBindViewHolder then closes any row whose buddy has its menu flag
        // off.
        notifyDataSetChanged();
    }

    /**
     * Inner class, so it can call the adapter's setActionButtonsAccessibility from its
     * constructor.
     */
    private class ViewHolderMyPFnFs extends BaseRecycleViewHolder {
        LabelWidget tvTitle, lblFnfType, tvCardNumber, tvLastAddedInfo;
        ImageWidget profileImg;
        BaseWidgetView btnTransfer, btnEditFnf, btnDeleteFnf;
        LinearLayout llTopView;
        LinearLayout bwvBottomView;
        BaseWidgetView llBottomView;
        BaseWidgetView bwvTopView;

        ViewHolderMyPFnFs(View itemView, Map<String, Map<String, String>> appWidgetsPropertiesItemFnFList, BaseFragment parentFragment) {
            super(itemView, appWidgetsPropertiesItemFnFList, parentFragment);
            // Labels and the profile image are the inner widgets of their BaseWidgetView wrappers,
            // while the buttons and containers below are kept as the views found.
            tvTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvFnfTitle)).getWidgetView();
            lblFnfType = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblFnfType)).getWidgetView();
            tvCardNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvCardNumber)).getWidgetView();
            tvLastAddedInfo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvLastAddedInfo)).getWidgetView();
            profileImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.img_FnfProfile)).getWidgetView();
            lblFnfType.applyMargins("0,17,14,0");

            btnTransfer = itemView.findViewById(R.id.btnTransfer);
            btnEditFnf = itemView.findViewById(R.id.btnEditFnF);
            btnDeleteFnf = itemView.findViewById(R.id.btnDeleteFnF);
            // This id comes from the com.i2c.mobile resources rather than the app's own R.
            llTopView = itemView.findViewById(com.i2c.mobile.R.id.llTopView);
            bwvBottomView = itemView.findViewById(R.id.bwvBottomView);
            llBottomView = itemView.findViewById(R.id.llBottomView);
            bwvTopView = itemView.findViewById(R.id.bwvTopView);
            // action buttons start hidden, so keep them out of accessibility
            setActionButtonsAccessibility(this, false);
            // The bottom container itself is kept out of focus and accessibility, so the action
            // buttons inside it are what accessibility reaches when they are shown.
            bwvBottomView.setFocusable(false);
            bwvBottomView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // New rows start closed, so they get the same message 13322 hint that hideActionLayout
            // sets.
            BaseMethods.setDoubleTapMessage(llBottomView, BaseMethods.getMessages(parentFragment.getContext(), "13322"));
            BaseMethods.setDoubleTapMessage(llTopView, BaseMethods.getMessages(parentFragment.getContext(), "13322"));
        }
    }
}
