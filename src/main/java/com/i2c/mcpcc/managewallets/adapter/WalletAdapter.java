/*
 * Shows the user's wallets in a drag-and-drop list where tapping a row slides its top layer left
 * to uncover enable/disable and delete buttons, and those buttons open the matching dialogs on the
 * WalletList fragment. Which buttons a row gets depends on the wallet's status code, its block and
 * opt-out flags, and whether its currency differs from the selected card's. Whether a row's menu
 * is open is kept on its CardDao, while lastOpenedMenuPosition and lastOpenedMenuHolder remember
 * the last opened row so that opening another row closes it. updateDataSet swaps in a new list and
 * clears the remembered position.
 */
package com.i2c.mcpcc.managewallets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managewallets.dao.CardDaoCustom;
import com.i2c.mcpcc.managewallets.fragments.WalletList;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;
import java.util.Map;

/**
 * This class is the Adapter class used for showing the list of enable and disable wallet
 * with the help of drag and drop view.
 */
public class WalletAdapter extends DragItemAdapter<CardDaoCustom, WalletAdapter.ViewHolderWallets> {

    public static final String ACTIVE_PURSE_STATUS_B = "B";
    public static final String ACTIVE_PURSE_STATUS_S = "S";
    public static final String INACTIVE_PURSE_STATUS = "I";
    private List<CardDaoCustom> walletList;
    private final Context context;
    private final int layoutId;
    private final CardDao selectedCard;
    private final boolean showOrderNumber;
    /**
     * -1 means no row's action menu has been recorded as open; showActionLayout only closes a
     * previous menu when this is not -1.
     */
    private int lastOpenedMenuPosition;
    private ViewHolderWallets lastOpenedMenuHolder;
    private final BaseFragment parentFragment;
    private final int grabHandleId;
    private final boolean dragOnLongPress;
    private Map<String, Map<String, String>> appWidgetsPropertiesItemWalletList;

    /**
     * The same list is kept here and handed to DragItemAdapter through setItemList, so positions
     * in walletList and mItemList refer to the same wallets.
     */
    public WalletAdapter(Context context, List<CardDaoCustom> walletList, CardDao selectedCard, BaseFragment parentFragment, int layoutId,
                         int grabHandleId, boolean dragOnLongPress, boolean showOrderNumber) {
        this.walletList = walletList;
        this.parentFragment = parentFragment;
        this.context = context;
        this.lastOpenedMenuPosition = -1;
        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        this.selectedCard = selectedCard;
        this.showOrderNumber = showOrderNumber;
        setItemList(walletList);
    }

    /**
     * This method is used to set the currency image flag.
     * @param currencyCode currency code
     * @param imageFlag image flag view
     * @param position position
     */
    private void currencyFlag(String currencyCode, ImageWidget imageFlag, int position) {
        // A null currency leaves the flag image untouched, but the order badge below is still
        // applied.
        if (currencyCode != null) {
            imageFlag.setImage(
                    BaseMethods.getFlagFromAssets
                            (currencyCode.toLowerCase(BaseConstants.Values.LOCALE), context));
        }
        if (showOrderNumber) {
            // Badges show the one-based order, so position 0 reads "1".
            imageFlag.setBadgeCount(String.valueOf(position + 1));
        }
    }

    /*
     * Gives the dynamic width which is to be hidden so that we can give the animation effect
     * whereas it will return the total width of items which are shown that need to be hidden
     */
    private int getActionButtonWidth(ViewHolderWallets holder) {
        // The slide distance is the summed width of the visible buttons plus a width adjustment
        // for "25"; for example, both buttons visible at 120 px each gives 240 px plus that
        // adjustment, and a GONE button adds 0.
        return (holder.btnEnableDisableWallet.getVisibility() == View.VISIBLE ? holder.btnEnableDisableWallet.getWidth() : 0) +
                (holder.btnDeleteWallet.getVisibility() == View.VISIBLE ? holder.btnDeleteWallet.getWidth() : 0)
                + BaseMethods.widthAdjustment("25", parentFragment.getContext());
    }

    /**
     * Slides the top layer back to its resting place over 300 ms and turns off button clicks so
     * the covered buttons cannot be tapped; the caller is the one that clears the CardDao's menu
     * flag.
     */
    private void hideActionLayout(ViewHolderWallets holder) {
        holder.bwvTopView.animate()
                .translationX(0)
                .setDuration(300)
                .start();
        holder.btnEnableDisableWallet.setClickable(false);
        holder.btnDeleteWallet.setClickable(false);
    }

    /**
     * DragItemAdapter identifies items by this id while they are being dragged, so it comes from
     * the wallet's screen item id rather than from its position.
     */
    @Override
    public long getUniqueItemId(int position) {
        return walletList.get(position).getScreenItemId();
    }

    /**
     * The remembered position is reset so it cannot index into the new list, which may be shorter
     * than the old one.
     */
    public void updateDataSet(List<CardDaoCustom> updatedWalletList) {
        lastOpenedMenuPosition = -1;
        this.walletList = updatedWalletList;
        notifyDataSetChanged();
        setItemList(walletList);
    }

    @Override
    public ViewHolderWallets onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = layoutInflater.inflate(layoutId, parent, false);

        // The widget property map is loaded once and then reused by later holders; a null or empty
        // result is fetched again for the next holder.
        if (appWidgetsPropertiesItemWalletList == null || appWidgetsPropertiesItemWalletList.isEmpty()) {
            appWidgetsPropertiesItemWalletList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ManageWalletView");
        }

        return new ViewHolderWallets(itemView, appWidgetsPropertiesItemWalletList, parentFragment);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWallets holder, int position) {
        // The base adapter binds the drag state first, and the row is then tagged with the item at
        // the same index of its item list.
        super.onBindViewHolder(holder, position);
        holder.itemView.setTag(mItemList.get(position));

        CardDaoCustom cardDaoCustom = walletList.get(position);
        // The position is kept on the holder so onItemClicked can find this row's wallet.
        holder.position = position;
        if (cardDaoCustom != null && cardDaoCustom.getCardDao() != null) {
            if (!BaseMethods.isNullOrEmptyString(cardDaoCustom.getCardDao().getCardProgrameName())) {
                holder.tvWalletTitle.setText(cardDaoCustom.getCardDao().getCardProgrameName());
            }
            // The amount label is filled only when an account balance exists, and it shows the
            // available balance with the wallet's currency code and symbol.
            if (cardDaoCustom.getCardDao()
                    .getAccountBalance() != null) {
                holder.lblBalanceAmount.setAmountText(
                        cardDaoCustom.getCardDao().getCurrencyCode(),
                        cardDaoCustom.getCardDao().getCurrencySymbol(),
                        cardDaoCustom.getCardDao().getAvailableBalance());
            }
            if (cardDaoCustom.getCardDao().getCurrencyCode() != null) {
                // The message text returned for this key has its $currencyCode$ placeholder
                // replaced with the wallet's currency code.
                String currencyCode = BaseMethods.getMessages(context, "12313")
                        .replace("$currencyCode$",
                                String.valueOf(cardDaoCustom.getCardDao().getCurrencyCode()));
                holder.currencyCode.setText(currencyCode);
            } else {
                holder.currencyCode.setVisibility(View.GONE);
            }
            // Called for every bound wallet, so the order badge is set even when the currency code
            // is null.
            currencyFlag(cardDaoCustom.getCardDao().getCurrencyCode(), holder.img_countryFlag, position);

            // Button visibility must be set before the row is opened, because getActionButtonWidth
            // and onItemClicked both read it.
            setEnableDisableButton(holder, cardDaoCustom);
            setDeleteButton(holder, cardDaoCustom);
        }

        setupItemListeners(holder, walletList.get(position), position);

        // A freshly bound row starts with its action buttons not clickable; showActionLayout and
        // onItemClicked turn them on.
        holder.btnEnableDisableWallet.setClickable(false);
        holder.btnDeleteWallet.setClickable(false);

    }

    private void setDeleteButton(ViewHolderWallets holder, CardDaoCustom cardDaoCustom) {
        // Delete is offered only when the wallet allows opt-out and its currency is not the
        // selected card's.
        if (cardDaoCustom.getCardDao().isOptOutAllowed() && isOtherCurrency(cardDaoCustom.getCardDao())) {
            holder.btnDeleteWallet.setVisibility(View.VISIBLE);
        } else {
            holder.btnDeleteWallet.setVisibility(View.GONE);
        }
    }

    /**
     * True when the wallet's currency differs from the selected card's; a wallet with no currency
     * counts as different.
     */
    private boolean isOtherCurrency(CardDao cardDao) {
        // Comparison ignores case, so a wallet with "usd" and a selected card with "USD" count as
        // the same currency and get neither button.
        return cardDao.getCurrencyCode() == null || !cardDao.getCurrencyCode().equalsIgnoreCase(selectedCard.getCurrencyCode());
    }

    private void setEnableDisableButton(ViewHolderWallets holder, CardDaoCustom cardDaoCustom) {
        // Inactive wallets in another currency get the enable icon and the alternate background;
        // blockable wallets with status B or S get the disable icon and the reset background;
        // every other case hides the button.
        if (INACTIVE_PURSE_STATUS.equalsIgnoreCase(cardDaoCustom.getCardDao().getStatusCode()) && isOtherCurrency(cardDaoCustom.getCardDao())) {
            holder.btnEnableDisableWallet.setVisibility(View.VISIBLE);
            holder.btnEnableDisableWallet.setBackgroundResource(R.drawable.ic_enable_wallet);
            ((ContainerWidget) holder.bwvTopView.getWidgetView()).setAlternateBackground();
        } else if ("Y".equalsIgnoreCase(cardDaoCustom.getCardDao().getAllowBlockCard()) && isOtherCurrency(cardDaoCustom.getCardDao()) && (ACTIVE_PURSE_STATUS_B.equalsIgnoreCase(cardDaoCustom.getCardDao().getStatusCode()) || ACTIVE_PURSE_STATUS_S.equalsIgnoreCase(cardDaoCustom.getCardDao().getStatusCode()))) {
            holder.btnEnableDisableWallet.setVisibility(View.VISIBLE);
            holder.btnEnableDisableWallet.setBackgroundResource(R.drawable.ic_disable_wallet);
            ((ContainerWidget) holder.bwvTopView.getWidgetView()).resetBackgroundColor();
        } else {
            holder.btnEnableDisableWallet.setVisibility(View.GONE);
        }
    }

    public class ViewHolderWallets extends DragItemAdapter.ViewHolder {
        LabelWidget tvWalletTitle;
        LabelWidget lblBalance;
        LabelWidget lblBalanceAmount;
        ImageWidget img_countryFlag;
        LabelWidget currencyCode;

        BaseWidgetView btnEnableDisableWallet;
        BaseWidgetView btnDeleteWallet;
        BaseWidgetView llBottomView;
        LinearLayout llTopView;
        LinearLayout bwvBottomView;
        BaseWidgetView bwvTopView;
        int position;

        ViewHolderWallets(View itemView, Map<String, Map<String, String>> appWidgetsPropertiesItemWalletList, BaseFragment parentFragment) {
            // The grab handle id and the long-press flag are passed to the base holder, which uses
            // them to decide how a drag starts.
            super(itemView, grabHandleId, dragOnLongPress);

            // Widget properties are applied to the row's views before any of them are looked up.
            if (appWidgetsPropertiesItemWalletList != null) {
                BaseMethods.assignWidgetProperties((ViewGroup) itemView, appWidgetsPropertiesItemWalletList, parentFragment);
            }

            tvWalletTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvWalletTitle)).getWidgetView();
            lblBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBalance)).getWidgetView();
            lblBalanceAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBalanceAmount)).getWidgetView();
            img_countryFlag = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.img_countryFlag)).getWidgetView();
            currencyCode = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvCurrencyCode)).getWidgetView();
            btnEnableDisableWallet = (BaseWidgetView) itemView.findViewById(R.id.btnEnableDisableWallet);
            btnDeleteWallet = (BaseWidgetView) itemView.findViewById(R.id.btnDeleteWallet);
            llTopView = itemView.findViewById(com.i2c.mobile.R.id.llTopView);
            bwvBottomView = itemView.findViewById(R.id.bwvBottomView);
            // llBottomView and bwvTopView are both looked up with the bwvTopView id.
            llBottomView = itemView.findViewById(R.id.bwvTopView);
            bwvTopView = itemView.findViewById(R.id.bwvTopView);
        }

        @Override
        public void onItemClicked(View view) {
            // The bottom layer's height is set to the current top row's height on every tap, so
            // the uncovered buttons line up with the row.
            ViewGroup.LayoutParams params = bwvBottomView.getLayoutParams();
            params.height = llTopView.getHeight();
            bwvBottomView.setLayoutParams(params);

            // A row with no visible action buttons has nothing to reveal, so the tap does nothing
            // more.
            if (btnEnableDisableWallet.getVisibility() == View.GONE && btnDeleteWallet.getVisibility() == View.GONE) {
                return;
            }

            // The open or closed state is read from the wallet's CardDao, so each tap toggles that
            // row's menu.
            if (walletList.get(position).getCardDao().isActionMenuVisible()) {
                walletList.get(position).getCardDao().setActionMenuVisible(false);
                hideActionLayout(this);
            } else {
                btnEnableDisableWallet.setClickable(true);
                btnDeleteWallet.setClickable(true);

                walletList.get(position).getCardDao().setActionMenuVisible(true);
                showActionLayout(this, position);
            }
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true consumes the long click after the toast is shown.
            Toast.makeText(view.getContext(), "Item long clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * The method is used to initialize the click listeners of the enable/disable and delete buttons.
     * A click hides the open action menu and shows the matching enable, disable or delete dialog.
     * @param holder view holder
     * @param cardDaoCustom custom wallet card
     * @param position item position
     */
    private void setupItemListeners(ViewHolderWallets holder, CardDaoCustom cardDaoCustom, int position) {
        // Listeners are set again on every bind and capture the position of that bind, which is
        // later used to clear the menu flag in walletList.
        holder.btnEnableDisableWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the parent is a WalletList, because that fragment owns
                // the dialogs.
                if (parentFragment instanceof WalletList) {
                    if (cardDaoCustom.getCardDao().isActionMenuVisible()) {
                        walletList.get(position).getCardDao().setActionMenuVisible(false);
                        hideActionLayout(holder);
                    }
                    if (INACTIVE_PURSE_STATUS.equalsIgnoreCase(cardDaoCustom.getCardDao().getStatusCode())) {
                        ((WalletList) WalletAdapter.this.parentFragment).enableWalletDialog(cardDaoCustom);
                    }

                    if (ACTIVE_PURSE_STATUS_B.equalsIgnoreCase(cardDaoCustom.getCardDao().getStatusCode()) || ACTIVE_PURSE_STATUS_S.equalsIgnoreCase(cardDaoCustom.getCardDao().getStatusCode())) {
                        ((WalletList) WalletAdapter.this.parentFragment).disableWalletDialog(cardDaoCustom);
                    }
                }
            }
        });
        // Delete first closes an open menu and then always asks WalletList to show the delete
        // dialog.
        holder.btnDeleteWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentFragment instanceof WalletList) {
                    if (cardDaoCustom.getCardDao().isActionMenuVisible()) {
                        walletList.get(position).getCardDao().setActionMenuVisible(false);
                        hideActionLayout(holder);
                    }
                    ((WalletList) parentFragment).deleteWalletDialog(cardDaoCustom);
                }
            }
        });
    }

    /**
     * The method is used to show the layout of enable/disable and delete wallets on item click
     * @param holder view holder
     * @param position item position
     */
    private void showActionLayout(ViewHolderWallets holder, int position) {
        // The top layer moves left by the width of the visible buttons plus the adjustment, taking
        // 300 ms.
        holder.bwvTopView.animate()
                .translationX(-getActionButtonWidth(holder))
                .setDuration(300)
                .start();

        // Tapping a different row closes the previously opened one and clears its flag; reopening
        // the same position closes nothing.
        if (lastOpenedMenuPosition != -1 && position != lastOpenedMenuPosition) {
            if (lastOpenedMenuHolder != null) {
                hideActionLayout(lastOpenedMenuHolder);
                walletList.get(lastOpenedMenuPosition).getCardDao().setActionMenuVisible(false);
            }
        }
        lastOpenedMenuHolder = holder;
        lastOpenedMenuPosition = position;

        // The buttons become clickable only once the menu has been opened.
        holder.btnEnableDisableWallet.setClickable(true);
        holder.btnDeleteWallet.setClickable(true);
    }
}
