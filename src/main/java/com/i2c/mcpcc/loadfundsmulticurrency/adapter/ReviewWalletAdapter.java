/*
 * Renders each WalletCartItem as a read-only review row showing the flag for the card's currency,
 * the amount received in that currency, an exchange-rate line, and the amount paid in the source
 * currency. The row's widget properties are fetched once, on the first onCreateViewHolder, from
 * the view-config store under WALLET_REVIEW_VC, and every later holder reuses that map.
 * updateDataSet swaps the list and rebinds all rows.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.model.WalletCartItem;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TalkBackStyle;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReviewWalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WalletCartItem> walletList;
    /**
     * Null until the first onCreateViewHolder loads it. Holders read it in their constructor, so
     * it must be filled before any holder is created.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * View-config name used as the key when loading this row's widget properties.
     */
    public static final String WALLET_REVIEW_VC = "CurrExchAmtViewWthoutFlag";
    private final Context mContext;

    public ReviewWalletAdapter(Context mContext, List<WalletCartItem> walletList) {
        this.mContext = mContext;
        this.walletList = walletList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound until updateDataSet supplies one.
        return walletList == null ? 0 : walletList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        WalletCartItem walletCartItem = walletList.get(position);
        WalletSelectionViewHolder viewHolder = (WalletSelectionViewHolder) holder;

        // A null or empty card currency code falls back to the empty-flag drawable. Otherwise the
        // flag asset is looked up by the code lowercased with Locale.US, so "USD" becomes "usd"
        // whatever the device locale.
        Drawable flag = BaseMethods.isNullOrEmptyString(walletCartItem.getCard().getCurrencyCode()) ?
                mContext.getDrawable(R.drawable.ic_flag_empty) :
                BaseMethods.getFlagFromAssets(walletCartItem.getCard().getCurrencyCode().toLowerCase(Locale.US), mContext);


        // Both currency-code labels get the ALL_SEPARATE TalkBack style on every bind.
        viewHolder.lblToCurrencyCode.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.ALL_SEPARATE.getValue());
        viewHolder.lblFromCurrencyCode.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.ALL_SEPARATE.getValue());

        viewHolder.flagImg.setImage(flag);
        // The receiving side uses the card's currency with getAmountToGet; the paying side below
        // uses the item's from-currency with getAmounToPay.
        viewHolder.lblToAmount.setAmountText(walletCartItem.getCard().getCurrencyCode(), walletCartItem.getCard().getCurrencySymbol(), walletCartItem.getAmountToGet());
        viewHolder.lblToCurrencyCode.setText(walletCartItem.getCard().getCurrencyCode());
        // Rate reads from the card currency to the source currency, using getInverseExchangeRate.
        viewHolder.lblExchRate.setExchangeRateText(walletCartItem.getCard().getCurrencyCode(), walletCartItem.getCard().getCurrencySymbol(), walletCartItem.getInverseExchangeRate(),
                walletCartItem.getFromCurrencyCode(), walletCartItem.getFromCurrencySymbol(), "ic_ex_rate_arrow");

        viewHolder.lblFromAmount.setAmountText(walletCartItem.getFromCurrencyCode() , walletCartItem.getFromCurrencySymbol(), walletCartItem.getAmounToPay());
        viewHolder.lblFromCurrencyCode.setText(walletCartItem.getFromCurrencyCode());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.review_wallet_item, parent, false);

        // Loaded lazily and only once. This check must run before the holder is built, because
        // WalletSelectionViewHolder passes this map to its superclass.
        if(appWidgetsProperties == null){
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(WALLET_REVIEW_VC);
        }
        return new WalletSelectionViewHolder(view);
    }

    public void updateDataSet(List<WalletCartItem> walletList) {
        this.walletList = walletList;
        notifyDataSetChanged();
    }

    /**
     * Unwraps each BaseWidgetView in review_wallet_item to its concrete ImageWidget or LabelWidget
     * so onBindViewHolder can set values directly; the casts require the layout to hold those
     * widget types at these ids.
     */
    private class WalletSelectionViewHolder extends BaseRecycleViewHolder {

        ImageWidget flagImg;
        LabelWidget lblToAmount;
        LabelWidget lblToCurrencyCode;
        LabelWidget lblExchRate;
        LabelWidget lblFromAmount;
        LabelWidget lblFromCurrencyCode;
        BaseWidgetView walletItem;

        public WalletSelectionViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            flagImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgFlag)).getWidgetView();
            lblToAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblToAmount)).getWidgetView();
            lblToCurrencyCode = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblToCurrencyCode)).getWidgetView();
            lblExchRate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblExchRate)).getWidgetView();
            lblFromAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblFromAmount)).getWidgetView();
            lblFromCurrencyCode = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblFromCurrencyCode)).getWidgetView();
        }
    }
}
