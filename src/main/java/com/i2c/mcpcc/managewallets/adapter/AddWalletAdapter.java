package com.i2c.mcpcc.managewallets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managewallets.fragments.AddWallet;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is the Adapter class for the AddWallet screen which is used to show
 * the list of wallets that can be added.
 */
public class AddWalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    List<CardDao> walletList;
    private BaseFragment parentFragment;
    /**
     * Holds the wallets the user has ticked, in tick order; the fragment reads its size to enforce
     * the adding limit.
     */
    private List<CardDao> walletsToBeAdded = new ArrayList<>();
    private Map<String, Map<String, String>> appWidgetsPropertiesItemWalletList;

    public AddWalletAdapter() {}

    /**
     * Constructor for initiating the adapter.
     * @param context context
     * @param walletList wallet list
     * @param parentFragment parent fragment
     */
    public AddWalletAdapter(Context context, List<CardDao> walletList, BaseFragment parentFragment) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.walletList = walletList;
    }

    /**
     * The method is used to update currency flag image.
     * @param currencyCode currency code
     * @param img_countryFlag image country flag
     */
     private void currencyFlag(String currencyCode, ImageWidget img_countryFlag) {
        // Throws if currencyCode is null; the caller checks the code before passing it.
        img_countryFlag.setImage(BaseMethods.getFlagFromAssets(
                currencyCode.toLowerCase(BaseConstants.Values.LOCALE), context));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return walletList == null ? 0 : walletList.size();
    }

    public List<CardDao> getWalletsToBeAdded() {
        return walletsToBeAdded;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardDao cardDao = walletList.get(position);
        ViewHolderWallets viewHolderWallets = (ViewHolderWallets) holder;
        if (cardDao != null) {
            if (cardDao.getCardHolderName() != null) {
                // The guard checks the card holder name but the text set is the program name, so
                // the title stays unset whenever the holder name is null.
                viewHolderWallets.tvWalletTitle.setText(cardDao.getCardProgrameName());
            }
            if (cardDao.getCurrencyCode() != null) {
                viewHolderWallets.lblBalanceAmount.setText(cardDao.getCurrencyCode());
                // Only reached when the currency code is present.
                currencyFlag(cardDao.getCurrencyCode(), viewHolderWallets.img_countryFlag);
            }
            // Listeners are set on every bind because holders are recycled and must point at the
            // current wallet.
            setupItemListeners(viewHolderWallets, cardDao);
            viewHolderWallets.selectorButton.setButtonState(walletsToBeAdded.contains(cardDao) ? 1 : 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.item_add_wallet, parent, false);
        // The widget properties are loaded once, on the first view holder, and then reused; an
        // empty map is treated as not yet loaded and fetched again.
        if (appWidgetsPropertiesItemWalletList == null || appWidgetsPropertiesItemWalletList.isEmpty()) {
            appWidgetsPropertiesItemWalletList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AddWallet");
        }
        return new ViewHolderWallets(itemView, appWidgetsPropertiesItemWalletList, parentFragment);
    }

    /**
     * View holder for each item or row in the list.
     */
    public class ViewHolderWallets extends BaseRecycleViewHolder {

        LabelWidget tvWalletTitle;
        LabelWidget lblBalance;
        LabelWidget lblBalanceAmount;
        ImageWidget img_countryFlag;
        ButtonWidget selectorButton;

        ViewHolderWallets(@NonNull View itemView, Map<String, Map<String, String>> appWidgetsPropertiesItemWalletList, BaseFragment parentFragment) {
            super(itemView, appWidgetsPropertiesItemWalletList, parentFragment);

            tvWalletTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvWalletTitle)).getWidgetView();
            lblBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBalance)).getWidgetView();
            lblBalanceAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBalanceAmount)).getWidgetView();
            img_countryFlag = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.img_countryFlag)).getWidgetView();
            selectorButton = (ButtonWidget) ((BaseWidgetView) itemView
                    .findViewById(R.id.btnSelectorBtn))
                    .getWidgetView();
        }
    }

    public void setWalletsToBeAdded(List<CardDao> walletsToBeAdded) {
        this.walletsToBeAdded = walletsToBeAdded;
    }

    /**
     * The method is used to initialize the click listener for each item of the adapter.
     * According to click event it selects or deselects the wallet and updates the
     * list of wallets to be added.
     * @param holder item view
     * @param customCardDao wallet card
     */
    private void setupItemListeners(ViewHolderWallets holder, CardDao customCardDao) {
        holder.selectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1 means selected; any other state counts as unselected, so the first tap
                // always selects.
                if (holder.selectorButton.getCurrentState() != ButtonWidget.SELECTED_STATE) {
                    holder.selectorButton.setButtonState(ButtonWidget.SELECTED_STATE);
                    // A wallet is added once per select tap; deselect removes one equal entry,
                    // keeping the list in step with the button state.
                    walletsToBeAdded.add(customCardDao);
                    // Reassigns the same list to itself, so nothing else changes here.
                    setWalletsToBeAdded(walletsToBeAdded);
                    ((AddWallet)parentFragment).updateAddedWalletList(customCardDao, true);
                } else {
                    holder.selectorButton.setButtonState(ButtonWidget.ACTIVE_STATE);
                    walletsToBeAdded.remove(customCardDao);
                    setWalletsToBeAdded(walletsToBeAdded);
                    ((AddWallet)parentFragment).updateAddedWalletList(customCardDao, false);
                 }
                // Runs after both select and deselect so the limit check sees the updated count.
                if (parentFragment instanceof AddWallet) {
                   ((AddWallet)parentFragment).checkMaxAddingCapacity(getWalletsToBeAdded().size());
                }
            }
        });
    }
}
