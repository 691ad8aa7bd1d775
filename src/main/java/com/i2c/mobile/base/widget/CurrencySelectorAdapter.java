/*
 * Binds wallet entries to rows showing a currency flag, title and abbreviation, plus a balance for
 * entries that aren't an available purse. Row taps go back to the owning CurrencySelectorWidget by
 * position. The list is held by reference, so selection flags the widget changes show up once it
 * calls notifyDataSetChanged. Row widgets are built from the WalletSelectionView view component's
 * properties, which are loaded on the first onCreateViewHolder and passed to every holder.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.model.BaseCardDao;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

public class CurrencySelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View component key whose properties style each row's widgets.
     */
    private static final String VC_ID = "WalletSelectionView";
    private final List<KeyValuePair> walletList;
    private final Context mContext;
    private final CurrencySelectorWidget currencySelectorWidget;
    /**
     * Loaded lazily in onCreateViewHolder and shared by every holder.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;

    public CurrencySelectorAdapter(Context mContext, List<KeyValuePair> networks, CurrencySelectorWidget currencySelectorWidget) {
        // Stable ids here are simply positions (see getItemId).
        setHasStableIds(true);
        this.mContext = mContext;
        this.walletList = networks;
        this.currencySelectorWidget = currencySelectorWidget;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return walletList == null ? 0 : walletList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows whose custom data isn't a BaseCardDao are left unbound.
        BaseCardDao cardData = walletList.get(position).getCustomData() instanceof BaseCardDao ? (BaseCardDao) walletList.get(position).getCustomData() : null;
        WalletSelectionViewHolder walletSelectionHolder = (WalletSelectionViewHolder) holder;
        Drawable flagDrawable;
        if (cardData != null) {

            // The flag is looked up by the currency code lower-cased with the app locale; with no
            // code, a blank flag drawable is used.
            flagDrawable = !BaseMethods.isNullOrEmptyString(cardData.getCurrencyCode()) ?
                    BaseMethods.getFlagFromAssets(cardData.getCurrencyCode().toLowerCase(BaseConstants.Values.LOCALE), mContext) :
                    mContext.getDrawable(R.drawable.ic_flag_empty);
            walletSelectionHolder.flagImg.setImage(flagDrawable);
            if (!BaseMethods.isNullOrEmptyString(cardData.getCurrencyTitle())) {
                walletSelectionHolder.currencyTitle.setText(cardData.getCurrencyTitle().trim());
            } else {
                // Cleared explicitly so a rebind doesn't keep text from earlier data.
                walletSelectionHolder.currencyTitle.setText("");
            }
            if (!BaseMethods.isNullOrEmptyString(cardData.getCurrencyAbrv())) {
                // Wrapped and trimmed, e.g. " EUR " shows as "(EUR)".
                walletSelectionHolder.currencyAbbrv.setText("(" + cardData.getCurrencyAbrv().trim() + ")");
            } else {
                walletSelectionHolder.currencyAbbrv.setText("");
            }
            // The abbreviation is excluded from accessibility services.
            walletSelectionHolder.currencyAbbrv.setTextAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // An available purse hides the balance. Other entries show it, falling back to 0.00
            // and an empty code and symbol.
            if (cardData.isAvailablePurse()) {
                walletSelectionHolder.lblBlncTxt.setVisibility(View.GONE);
                walletSelectionHolder.amountLbl.setVisibility(View.GONE);
            } else {
                walletSelectionHolder.lblBlncTxt.setVisibility(View.VISIBLE);
                walletSelectionHolder.amountLbl.setVisibility(View.VISIBLE);

                String amount = !BaseMethods.isNullOrEmptyString(cardData.getAmount()) ? cardData.getAmount() : "0.00";
                String currencyCode = !BaseMethods.isNullOrEmptyString(cardData.getCurrencyCode()) ? cardData.getCurrencyCode() : "";
                String amountSymbol = !BaseMethods.isNullOrEmptyString(cardData.getSymbol()) ? cardData.getSymbol() : "";
                walletSelectionHolder.amountLbl.setAmountText(currencyCode, amountSymbol, amount);
            }
            walletSelectionHolder.walletItem.setSelectedView(cardData.isSelected());
            walletSelectionHolder.walletItem.applyProperties();
            walletSelectionHolder.walletItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time. notifyDataSetChanged rebinds
                    // every row and so refreshes it.
                    currencySelectorWidget.onItemSelected(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.currency_item_selector, parent, false);
        // Loaded before building the holder because the holder's constructor passes these
        // properties to BaseRecycleViewHolder.
        if (appWidgetsProperties == null)
            this.appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VC_ID);

        return new WalletSelectionViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    public void setSelectedOption(KeyValuePair selectedData) {
    }

    private class WalletSelectionViewHolder extends BaseRecycleViewHolder {
        ContainerWidget walletItem;
        ImageWidget flagImg;
        LabelWidget currencyTitle, amountLbl, currencyAbbrv, lblBlncTxt;

        public WalletSelectionViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            // Each layout slot is a BaseWidgetView; getWidgetView returns the wrapped widget, cast
            // to its expected type.
            flagImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgFlag)).getWidgetView();
            currencyTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.currencyTitle)).getWidgetView();
            currencyAbbrv = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.currencyAbbrv)).getWidgetView();
            amountLbl = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblAmount)).getWidgetView();
            lblBlncTxt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBlncTxt)).getWidgetView();
            walletItem = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.walletItem)).getWidgetView();
        }
    }
}
