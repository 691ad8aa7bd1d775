/*
 * Shows the wallet items in a multi-currency load cart. Each row has a flag, the amount received,
 * exchange rates in both directions and the amount to pay. Tapping a row slides it left to reveal
 * a delete button. Only one row is open at a time: previousHolder remembers the open holder, a tap
 * on another row closes that one first, and a second tap on the open row closes it and clears the
 * reference. Delete taps hand the bound item to the MultiLoadFndsCart parent. Each row's content
 * description is rebuilt from its labels, ending with a message that differs between the closed
 * and open states.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsCart;
import com.i2c.mcpcc.loadfundsmulticurrency.model.WalletCartItem;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TalkBackStyle;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WalletCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Duration in milliseconds for both the slide-open and slide-closed animations.
     */
    private static final int ANIMATION_DURATION = 300;
    private List<WalletCartItem> walletList;
    private Map<String, Map<String, String>> appWidgetsProperties;
    private final MCPBaseFragment parentFragment;
    private final Context mContext;
    /**
     * Holder whose delete button is currently shown, or null when every row is closed; it is set
     * and cleared only in the row click listener.
     */
    private WalletCartItemViewHolder previousHolder;

    public WalletCartAdapter(Context mContext, List<WalletCartItem> walletList, MCPBaseFragment parentFragment) {
        this.mContext = mContext;
        this.walletList = walletList;
        this.parentFragment = parentFragment;
        previousHolder = null;
    }


    @Override
    public int getItemCount() {
        return walletList == null ? 0 : walletList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        WalletCartItem walletCartItem = walletList.get(position);
        WalletCartItemViewHolder viewHolder = (WalletCartItemViewHolder) holder;
        // Animates a recycled container back to translation 0, so a row reused from an open one
        // starts closed.
        hideActionLayout(viewHolder.walletCartItem);

        // Same flag rule as the review list: a null or empty code uses the placeholder; otherwise
        // the code, lowercased with Locale.US, names the asset.
        Drawable flag = BaseMethods.isNullOrEmptyString(walletCartItem.getCard().getCurrencyCode()) ?
                mContext.getDrawable(R.drawable.ic_flag_empty) :
                BaseMethods.getFlagFromAssets(walletCartItem.getCard().getCurrencyCode().toLowerCase(Locale.US), mContext);

        viewHolder.flagImg.setImage(flag);
        viewHolder.amountLbl.setAmountText(walletCartItem.getCard().getCurrencyCode(), walletCartItem.getCard().getCurrencySymbol(), walletCartItem.getAmountToGet());
        viewHolder.lblToCurrencyDesc.setText(walletCartItem.getCard().getCurrencyCode());
        // exchangeRate reads card-to-source with the inverse rate, while exchangeRate2 reads
        // source-to-card with getExchangeRate, so the two lines show the same conversion from
        // opposite sides.
        viewHolder.exchangeRate.setExchangeRateText(walletCartItem.getCard().getCurrencyCode(), walletCartItem.getCard().getCurrencySymbol(), walletCartItem.getInverseExchangeRate(),
                walletCartItem.getFromCurrencyCode(), walletCartItem.getFromCurrencySymbol(), "ic_ex_rate_arrow");

        viewHolder.exchangeRate2.setExchangeRateText(walletCartItem.getFromCurrencyCode(), walletCartItem.getFromCurrencySymbol(), walletCartItem.getExchangeRate(),
                walletCartItem.getCard().getCurrencyCode(), walletCartItem.getCard().getCurrencySymbol(), "ic_ex_rate_arrow");
        viewHolder.amtToPay.setAmountText(walletCartItem.getFromCurrencyCode(), walletCartItem.getFromCurrencySymbol(), walletCartItem.getAmounToPay());

        viewHolder.lblCurrencyCode.setText(walletCartItem.getFromCurrencyCode());

        // The listeners capture this bind's position and holder, and each rebind replaces them.
        setupListener(viewHolder, position);

        // Accessibility data for both amount labels is set before the content description is
        // built, because that builder reads each label's description.
        viewHolder.amountLbl.setAccessibilityData();
        viewHolder.amtToPay.setAccessibilityData();

        // Passing true selects the closed-state message.
        setWalletCartItemContentDesc(viewHolder, true);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wallet_cart_item, parent, false);

        if(appWidgetsProperties == null){
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("WalletCartItemView");
        }
        return new WalletCartItemViewHolder(view);
    }

    public void updateDataSet(List<WalletCartItem> walletList) {
        this.walletList = walletList;
        notifyDataSetChanged();
    }

    private class WalletCartItemViewHolder extends BaseRecycleViewHolder {

        ImageWidget flagImg;
        LabelWidget amountLbl;
        LabelWidget lblToCurrencyDesc;
        LabelWidget exchangeRate;
        LabelWidget exchangeRate2;
        LabelWidget amtToPay;
        LabelWidget lblCurrencyCode;
        LabelWidget lblFundingAmount;
        BaseWidgetView walletCartItem;
        ButtonWidget deleteBtn;

        /**
         * Resolves every widget once per holder and sets the TalkBack style on both currency
         * labels. It starts the delete button invisible, so getActionButtonWidth counts no width
         * for the button until a tap reveals it.
         */
        public WalletCartItemViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            flagImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgFlag)).getWidgetView();
            lblToCurrencyDesc = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblToCurrencyDesc)).getWidgetView();
            amountLbl = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblAmount)).getWidgetView();
            exchangeRate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.toExchangeRate)).getWidgetView();
            exchangeRate2 = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.fromExchangeRate)).getWidgetView();
            amtToPay = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblAmountToPay)).getWidgetView();
            lblCurrencyCode = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCurrencyCode)).getWidgetView();
            lblFundingAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblFundingAmount)).getWidgetView();
            walletCartItem = itemView.findViewById(R.id.WalletItemContainer);
            deleteBtn = (ButtonWidget) ((BaseWidgetView)itemView.findViewById(R.id.deleteWalletBtn)).getWidgetView();

            lblToCurrencyDesc.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.ALL_SEPARATE.getValue());
            lblCurrencyCode.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.ALL_SEPARATE.getValue());
            deleteBtn.setVisibility(View.INVISIBLE);
            deleteBtn.adjustTouchTarget("10,0,10,0");
        }
    }

    /**
     * Joins each label's description followed by a space, skipping any description that is null.
     * It then appends message 13212 when isFirstSelection is true (at bind time and when a row
     * closes) or message 13211 when a row opens. For example, if the only descriptions are "10.00"
     * and "EUR", the result is "10.00 EUR " followed by the message text.
     */
    private void setWalletCartItemContentDesc(WalletCartItemViewHolder viewHolder, boolean isFirstSelection) {
        String lblAmount = viewHolder.amountLbl.getLabelDescription() != null ? viewHolder.amountLbl.getLabelDescription() + " " : "";
        String lblToCurrencyDesc = viewHolder.lblToCurrencyDesc.getLabelDescription() != null ? viewHolder.lblToCurrencyDesc.getLabelDescription() + " " : "";
        String toExchangeRate = viewHolder.exchangeRate.getLabelDescription() != null ? viewHolder.exchangeRate.getLabelDescription() + " " : "";
        String fromExchangeRate = viewHolder.exchangeRate2.getLabelDescription() != null ? viewHolder.exchangeRate2.getLabelDescription() + " " : "";
        String lblFundingAmount = viewHolder.lblFundingAmount.getLabelDescription() != null ? viewHolder.lblFundingAmount.getLabelDescription() + " " : "";
        String amtToPayDescription = viewHolder.amtToPay.getLabelDescription() != null ? viewHolder.amtToPay.getLabelDescription() + " " : "";
        String lblCurrencyCode = viewHolder.lblCurrencyCode.getLabelDescription() != null ? viewHolder.lblCurrencyCode.getLabelDescription() + " " : "";
        if (isFirstSelection) {
            viewHolder.walletCartItem.setContentDescription(lblAmount
                    + lblToCurrencyDesc
                    + toExchangeRate
                    + fromExchangeRate
                    + lblFundingAmount
                    + amtToPayDescription
                    + lblCurrencyCode
                    + BaseMethods.getMessages(mContext, "13212"));
        } else {
            viewHolder.walletCartItem.setContentDescription(lblAmount
                    + lblToCurrencyDesc
                    + toExchangeRate
                    + fromExchangeRate
                    + lblFundingAmount
                    + amtToPayDescription
                    + lblCurrencyCode
                    + BaseMethods.getMessages(mContext, "13211"));
        }
    }

    /**
     * When the delete button is visible, its measured width is added to widthAdjustment("25"). For
     * example, a 96 px button with an adjustment of 30 gives 126, so the row slides to -126. When
     * the button is hidden, only the adjustment counts, which is why the click handler makes the
     * button visible before calling showActionLayout.
     */
    private int getActionButtonWidth(WalletCartItemViewHolder viewHolder) {
        int deleteBtnWidth = viewHolder.deleteBtn.getVisibility() == View.VISIBLE ? viewHolder.itemView.findViewById(R.id.deleteWalletBtn).getWidth() : 0;
        return deleteBtnWidth + BaseMethods.widthAdjustment("25", mContext);
    }

    /**
     * Slides the container left by the full action width computed at this moment.
     */
    private void showActionLayout(BaseWidgetView view, WalletCartItemViewHolder viewHolder) {
        view.animate()
                .translationX(-getActionButtonWidth(viewHolder))
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    private void hideActionLayout(BaseWidgetView view) {
        view.animate()
                .translationX(0)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    private void setupListener(WalletCartItemViewHolder viewHolder, int pos) {
        // The parent fragment must be a MultiLoadFndsCart, because this cast is unchecked. The
        // item is read from the current list at the position captured at bind time.
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MultiLoadFndsCart)parentFragment).deleteItemDialog(walletList.get(pos));
            }
        });

        viewHolder.walletCartItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First closes whichever row is open, hiding its button and restoring zero
                // translation and the closed-state description.
                if (previousHolder != null) {
                    previousHolder.deleteBtn.setVisibility(View.INVISIBLE);
                    hideActionLayout(previousHolder.walletCartItem);
                    setWalletCartItemContentDesc(previousHolder, true);
                }

                // A second tap on the open row only closes it; a tap on any other row goes on to
                // open that row.
                if (previousHolder == viewHolder) {
                    previousHolder = null;
                } else {
                    // Opening shows the button, slides the row, switches to the open-state
                    // description, then moves accessibility focus onto the delete button.
                    viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                    showActionLayout(viewHolder.walletCartItem, viewHolder);
                    setWalletCartItemContentDesc(viewHolder, false);
                    viewHolder.deleteBtn.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
                    previousHolder = viewHolder;
                }
            }
        });
    }
}
