/*
 * Shows a list of CardDao wallets in a RecyclerView, one row per wallet with a currency flag,
 * description, code in parentheses and, for some wallets, a balance. The widget properties map is
 * loaded once in the constructor and handed to every view holder through its super constructor.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from the wallet at
 * that position. A tap on a row sends that wallet to the parent fragment's onWalletSelected.
 * updateDataSet swaps in a new list and redraws every row.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsPurseSelection;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WalletSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final MCPBaseFragment parentFragment;
    private List<CardDao> walletList;
    private Map<String, Map<String, String>> appWidgetsProperties;

    public WalletSelectionAdapter(Context context, List<CardDao> walletList, MCPBaseFragment parentFragment) {
        mContext = context;
        this.walletList = walletList;
        this.parentFragment = parentFragment;
        // Fetched once for this adapter, so every view holder created later receives the same map
        // of widget properties.
        appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("WalletSelectionView");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be built before the wallets arrive and
        // filled later through updateDataSet.
        return walletList == null ? 0 : walletList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CardDao wallet = walletList.get(position);
        WalletSelectionViewHolder walletHolder = ((WalletSelectionViewHolder) holder);
        // A null or empty currency code falls back to the empty-flag drawable. Otherwise the code
        // is lower-cased with Locale.US before the asset lookup, so "USD" becomes "usd" whatever
        // the device locale is.
        Drawable flag = BaseMethods.isNullOrEmptyString(wallet.getCurrencyCode()) ? mContext.getDrawable(R.drawable.ic_flag_empty) : BaseMethods.getFlagFromAssets(wallet.getCurrencyCode().toLowerCase(Locale.US), mContext);
        walletHolder.flagImg.setImage(flag);

        // Both branches set visibility because view holders are recycled. Without the GONE branch,
        // a row that once showed a balance would keep showing it for an available purse bound
        // later.
        if (wallet.isAvailablePurse()) {
            walletHolder.lblBlncTxt.setVisibility(View.GONE);
            walletHolder.amountLbl.setVisibility(View.GONE);
        } else {
            walletHolder.lblBlncTxt.setVisibility(View.VISIBLE);
            walletHolder.amountLbl.setVisibility(View.VISIBLE);
            // Missing values get defaults: a null or empty balance shows "0.00", and a missing
            // code or symbol becomes "" before setAmountText formats them.
            String balanceAmt = BaseMethods.isNullOrEmptyString(wallet.getAvailableBalance()) ? "0.00" : wallet.getAvailableBalance();
            String currencyCode = BaseMethods.isNullOrEmptyString(wallet.getCurrencyCode()) ? "" : wallet.getCurrencyCode();
            String currencySymbol = BaseMethods.isNullOrEmptyString(wallet.getCurrencySymbol()) ? "" : wallet.getCurrencySymbol();
            walletHolder.amountLbl.setAmountText(currencyCode, currencySymbol, balanceAmt);
        }
        walletHolder.currencyTitle.setText(wallet.getCurrencyDesc().trim());
        // The raw code is shown in brackets, e.g. "EUR" gives "(EUR)".
        walletHolder.currencyAbbrv.setText("(" + wallet.getCurrencyCode() + ")");
        walletHolder.currencyAbbrv.setTextAccessibility(2);

        // The listener captures the wallet bound here, so a later tap reports this row's wallet.
        // The parent fragment must be a MultiLoadFndsPurseSelection, because the click casts it to
        // that type.
        walletHolder.walletItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MultiLoadFndsPurseSelection) parentFragment).onWalletSelected(wallet);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = layoutInflater.inflate(R.layout.wallet_selection_item, parent, false);
        return new WalletSelectionViewHolder(view);
    }

    /**
     * Stores the given list reference rather than a copy, then redraws all rows, since no finer
     * change notification is made.
     */
    public void updateDataSet(List<CardDao> walletList) {
        this.walletList = walletList;
        notifyDataSetChanged();
    }

    /**
     * Each id in the row layout wraps a BaseWidgetView, and getWidgetView unwraps it to the inner
     * ImageWidget or LabelWidget. walletItem stays as the wrapper and receives the click listener.
     */
    private class WalletSelectionViewHolder extends BaseRecycleViewHolder {
        ImageWidget flagImg;
        LabelWidget currencyTitle, currencyAbbrv, amountLbl, lblBlncTxt;
        BaseWidgetView walletItem;

        public WalletSelectionViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            flagImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgFlag)).getWidgetView();
            currencyTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.currencyTitle)).getWidgetView();
            currencyAbbrv = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.currencyAbbrv)).getWidgetView();
            amountLbl = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblAmount)).getWidgetView();
            lblBlncTxt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBlncTxt)).getWidgetView();
            walletItem = (BaseWidgetView) itemView.findViewById(R.id.walletItem);
        }
    }
}
