/*
 * Shows a list of purse preferences as rows in a RecyclerView, each row with the program name as
 * its title, the currency code in the amount label, and a flag image with a 1-based order badge.
 * onCreateViewHolder inflates the row layout and gives each holder a widget-property map, which is
 * loaded once under the key "DefaultFundingOrder" and cached in a field for later holders.
 * onBindViewHolder reads the purse at the bound position and fills that holder's widgets, leaving
 * the flag and badge to currencyFlag. The adapter keeps the list reference from its constructor,
 * so rows show whatever that list holds when they are bound.
 */
package com.i2c.mcpcc.managewallets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managewallets.response.PursePreference;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class WalletFundingOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PursePreference> walletList;
    private final Context context;
    /**
     * Widget properties shared by every holder; null until the first onCreateViewHolder call loads
     * them, and reloaded there only while null or empty.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesItemWalletList;

    /**
     * Resolves every widget once, when the holder is created, so binding only sets values. The
     * label and image fields unwrap the inner widget from its BaseWidgetView container through
     * getWidgetView, while the button and layout fields keep the container itself.
     */
    public class ViewHolderWallets extends BaseRecycleViewHolder {
        LabelWidget tvWalletTitle;
        ImageWidget img_countryFlag;
        LabelWidget countryCode;
        LabelWidget lblBalance; //lblCurrency
        LabelWidget lblBalanceAmount;
        BaseWidgetView btnDeleteWallet, btnEnableDisableWallet;
        LinearLayout bwvBottomView;
        LinearLayout llTopView;
        BaseWidgetView llBottomView;
        BaseWidgetView bwvTopView;

        ViewHolderWallets(View itemView, Map<String, Map<String, String>> appWidgetsPropertiesItemWalletList) {
            super(itemView, appWidgetsPropertiesItemWalletList);
            // Each cast requires the layout to hold a BaseWidgetView with this id whose inner
            // widget has the cast type; any other type throws ClassCastException when the holder
            // is built.
            tvWalletTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvWalletTitle)).getWidgetView();
            lblBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCurrency)).getWidgetView();
            lblBalanceAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCurrencyValue)).getWidgetView();
            img_countryFlag = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.img_countryFlag)).getWidgetView();
            countryCode = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvCountryCode)).getWidgetView();
            btnEnableDisableWallet = itemView.findViewById(R.id.btnEnableDisableWallet);
            btnDeleteWallet = itemView.findViewById(R.id.btnDeleteWallet);
            // This id comes from the base library's R class, not the app's.
            llTopView = itemView.findViewById(com.i2c.mobile.R.id.llTopView);
            bwvBottomView = itemView.findViewById(R.id.bwvBottomView);
            llBottomView = itemView.findViewById(R.id.bwvTopView);
            bwvTopView = itemView.findViewById(R.id.bwvTopView);
        }
    }

    public WalletFundingOrderAdapter(Context context, List<PursePreference> walletList) {
        this.walletList = walletList;
        this.context = context;
    }

    /**
     * The currency is lower-cased with the app's fixed locale before the flag lookup, so a
     * locale-sensitive lowercase cannot change the asset name. A null currency gets the empty flag.
     */
    private void currencyFlag(String currency, ImageWidget mimageView, int position) {
        String valueCurrency = currency != null ? currency.toLowerCase(BaseConstants.Values.LOCALE) : null;
        mimageView.setImage(BaseMethods.getFlagFromAssets(valueCurrency, context));
        // The badge is the 1-based position, for example position 0 shows "1". setBadgeCount parses
        // it as a number.
        mimageView.setBadgeCount(String.valueOf(position+1));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView binds no rows and onBindViewHolder never
        // reads the null list.
        return walletList == null ? 0 : walletList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position is always below getItemCount, because RecyclerView binds only those positions.
        // A null entry skips all binding, so a recycled row keeps what it showed for its previous
        // item.
        PursePreference data = walletList.get(position);
        // The cast holds because onCreateViewHolder creates a ViewHolderWallets for every view
        // type.
        ViewHolderWallets holder1 = (ViewHolderWallets) holder;
        if (data != null) {
            // A null field skips its setText, so a reused holder keeps the text from the row it
            // showed before.
            if (data.getCardPrgName() != null) {
                holder1.tvWalletTitle.setText(data.getCardPrgName());
            }
            if (data.getCurrencyCode() != null) {
                holder1.lblBalanceAmount.setText(data.getCurrencyCode());
            }
            // This runs even when the currency code is null, so the row still gets its flag and badge.
            currencyFlag(data.getCurrencyCode(), holder1.img_countryFlag, position);
        }
    }

    @NonNull
    @Override
    public ViewHolderWallets onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.
                inflate(R.layout.item_manage_wallet_default, parent, false);
        // Loaded when the first holder is created and reused for the rest; an empty result is
        // fetched again at the next holder creation.
        if(appWidgetsPropertiesItemWalletList ==null || appWidgetsPropertiesItemWalletList.isEmpty())
            appWidgetsPropertiesItemWalletList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DefaultFundingOrder");
        return new ViewHolderWallets(itemView, appWidgetsPropertiesItemWalletList);
    }
}
