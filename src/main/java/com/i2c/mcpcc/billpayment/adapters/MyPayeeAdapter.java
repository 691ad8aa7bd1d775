/*
 * Binds a list of payees into rows that show the nickname, account number, address, name and, when
 * both are present, the last payment's date and amount. Tapping a row's top layer slides it left
 * to reveal pay, edit and delete buttons. The open state is stored on each payee, so a recycled
 * holder shows the same state on rebind. `lastOpenedMenuHolder` and `lastOpenedMenuPosition` track
 * the one open row so that opening another row closes it. The widget property map is loaded in
 * `onCreateViewHolder`, and `onBindViewHolder` reads it, so a holder must be created before any
 * bind.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.fragments.payees.MyPayee;
import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Edit and pay-bill taps go to caller-supplied listeners with the payee set as the view's tag.
 * Delete goes through a dialog whose result is forwarded to `deletePayeeCallBack`.
 */
public class MyPayeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CardHolderPayee> payeeList;
    private final BaseFragment parentFragment;
    final private DialogCallback deletePayeeCallBack;
    final private View.OnClickListener editPayeeCallBack;
    private final View.OnClickListener payBillCallBack;
    /**
     * Loaded lazily from the Room database under the `MyPayee` simple class name. All holders
     * share it, and binding reads its "6" entry for the last-transaction background tint.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesItemMyPayee;
    /**
     * Holder of the row whose action menu was opened last, or null. It lets a later open slide
     * that row closed. It is cleared, together with the position, when the delete dialog returns
     * button "7".
     */
    private ViewHolderMyPayee lastOpenedMenuHolder;
    /**
     * Adapter position of the open row, or -1 when none is tracked. Starts at -1 in the
     * constructor.
     */
    private int lastOpenedMenuPosition;

    public MyPayeeAdapter(List<CardHolderPayee> payeeList, BaseFragment parentFragment, DialogCallback deletePayeeCallBack, View.OnClickListener editPayeeCallBack, View.OnClickListener payBillCallBack) {
        this.payeeList = payeeList;
        this.parentFragment = parentFragment;
        this.deletePayeeCallBack = deletePayeeCallBack;
        this.editPayeeCallBack = editPayeeCallBack;
        this.lastOpenedMenuPosition = -1;
        this.payBillCallBack = payBillCallBack;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never calls bind against it.
        return payeeList == null ? 0 : payeeList.size();
    }

    /**
     * Each text field unwraps its `BaseWidgetView` through `getWidgetView()`. The three buttons
     * keep both the wrapper, whose visibility and width size the slide, and the inner button,
     * which receives the touch listeners.
     */
    private class ViewHolderMyPayee extends BaseRecycleViewHolder {
        final LabelWidget tvTitle;
        final LabelWidget tvAccountNumber;
        final LabelWidget tvLastTransactionDate;
        final LabelWidget tvLastTransactionAmount;
        final LabelWidget myPayeeName;
        final LabelWidget tvAddress;
        final BaseWidgetView bvwPayBill;
        final BaseWidgetView bvwEditPayee;
        final BaseWidgetView bvwDeletePayee;
        final ButtonWidget btnPayBill;
        final ButtonWidget btnEditPayee;
        final ButtonWidget btnDeletePayee;
        final LinearLayout llTopView;
        final BaseWidgetView bwvBottomView;
        final LinearLayout llBottomView;
        final BaseWidgetView bwvTopView;
        final RelativeLayout bwvLastTransaction;

        ViewHolderMyPayee(View itemView, Map<String, Map<String, String>> appWidgetsPropertiesItemMyPayee, BaseFragment parentFragment) {
            super(itemView, appWidgetsPropertiesItemMyPayee, parentFragment);
            tvTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvTitle)).getWidgetView();
            tvAccountNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvAccountNumber)).getWidgetView();
            myPayeeName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.myPayeeName)).getWidgetView();
            tvAddress = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvAddress)).getWidgetView();
            tvLastTransactionAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvLastTransactionAmount)).getWidgetView();
            tvLastTransactionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvLastTransactionDate)).getWidgetView();
            bvwPayBill = (BaseWidgetView) itemView.findViewById(R.id.btnPayBill);
            bvwEditPayee = (BaseWidgetView) itemView.findViewById(R.id.btnEditPayee);
            bvwDeletePayee = (BaseWidgetView) itemView.findViewById(R.id.btnDeletePayee);
            btnPayBill = (ButtonWidget) bvwPayBill.getWidgetView();
            btnEditPayee = (ButtonWidget) bvwEditPayee.getWidgetView();
            btnDeletePayee = (ButtonWidget) bvwDeletePayee.getWidgetView();
            // This id is resolved from the `com.i2c.mobile` resource class, not the app's `R` like
            // the other lookups.
            llTopView = itemView.findViewById(com.i2c.mobile.R.id.llTopView);
            bwvBottomView = itemView.findViewById(R.id.bwvBottomView);
            llBottomView = itemView.findViewById(R.id.llBottomView);
            bwvTopView = itemView.findViewById(R.id.bwvTopView);
            bwvLastTransaction = itemView.findViewById(R.id.bwvLastTransaction);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final CardHolderPayee cardHolderPayee = payeeList.get(position);
        final ViewHolderMyPayee viewHolder = (ViewHolderMyPayee) holder;
        if (cardHolderPayee != null) {
            // Fields are written when present and cleared otherwise, so a recycled holder does not
            // keep text from an earlier payee.
            if (cardHolderPayee.getPayeeNick() != null)
                viewHolder.tvTitle.setText(cardHolderPayee.getPayeeNick());
            else
                viewHolder.tvTitle.setText("");
            if (cardHolderPayee.getConsumerAccountNumber() != null)
                viewHolder.tvAccountNumber.setText(cardHolderPayee.getConsumerAccountNumber());
            else
                viewHolder.tvAccountNumber.setText("");
            if (cardHolderPayee.getAddressInfo() != null) {
                viewHolder.tvAddress.setText(cardHolderPayee.getAddressInfo().getAddressForMyPayees());
            } else {
                viewHolder.tvAddress.setText("");
            }
           if (!BaseMethods.isNullOrEmptyString(cardHolderPayee.getPayeeName()))
                viewHolder.myPayeeName.setText(cardHolderPayee.getPayeeName());
           else
                viewHolder.myPayeeName.setText("");

            // The last-transaction block is shown only when both the processed date and the amount
            // are non-empty. Otherwise it is set to GONE, so a recycled row does not keep an old
            // block.
            if (!BaseMethods.isNullOrEmptyString(cardHolderPayee.getLastProcessedOn()) && !BaseMethods.isNullOrEmptyString(cardHolderPayee.getLastProcessedAmount())) {

                Drawable currentBackGround = parentFragment.getContext().getDrawable(R.drawable.layout_bottom_round_corners);
                Map<String, String> properties = appWidgetsPropertiesItemMyPayee.get("6");
                // `Color.parseColor` throws `IllegalArgumentException` on an unrecognised colour
                // string. The tint is applied only when a background colour property exists.
                if (properties.get(PropertyId.BG_COLOR.getPropertyId()) != null) {
                    currentBackGround.setTint(Color.parseColor(properties.get(PropertyId.BG_COLOR.getPropertyId())));
                }
                viewHolder.bwvLastTransaction.setVisibility(View.VISIBLE);
                viewHolder.bwvLastTransaction.setBackground(currentBackGround);
                setLastTransactionDateFormat(viewHolder.tvLastTransactionDate, cardHolderPayee.getLastProcessedOn());
                // Currency code and symbol come from the shared `CacheManager` widget data, not
                // from the payee. Every row therefore formats its amount with the same currency.
                String currCode = CacheManager.getInstance().getWidgetData().get("currCode");
                String currSymbol = CacheManager.getInstance().getWidgetData().get("currSymbol");
                viewHolder.tvLastTransactionAmount.setAmountText(currCode, currSymbol, cardHolderPayee.getLastProcessedAmount());
                viewHolder.tvLastTransactionAmount.applyAmountTheme(currSymbol, currCode);
            } else
                viewHolder.bwvLastTransaction.setVisibility(View.GONE);

            // Reapplies the stored open flag. `showActionLayout` also records this row as the open
            // one, closing any other tracked row.
            if (cardHolderPayee.isActionMenuVisible()) {
                showActionLayout(viewHolder, position);
            } else {
                hideActionLayout(viewHolder);
            }
        }
        // The dialog label is the nickname, then a space if text already exists, then the account
        // number. An account longer than four characters is cut to a bullet plus its last four
        // characters. For example, nick "Rent" with account "123456789" gives "Rent •6789", and
        // account "1234" gives "Rent 1234".
        viewHolder.btnDeletePayee.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                StringBuilder alertText = new StringBuilder();
                if (!BaseMethods.isNullOrEmptyString(cardHolderPayee.getPayeeNick()))
                    alertText.append(cardHolderPayee.getPayeeNick());
                if (!BaseMethods.isNullOrEmptyString(cardHolderPayee.getConsumerAccountNumber())) {
                    if (!BaseMethods.isNullOrEmptyString(alertText.toString()))
                        alertText.append(' ');
                    if (cardHolderPayee.getConsumerAccountNumber().length() > 4) {
                        alertText.append('\u2022');
                        alertText.append(cardHolderPayee.getConsumerAccountNumber().substring(cardHolderPayee.getConsumerAccountNumber().length() - 4));
                    } else {
                        alertText.append(cardHolderPayee.getConsumerAccountNumber());
                    }
                }
                // The label is passed as "message0" through the cache, and the row position goes
                // to the module container as a string, before the "DeletePayee" dialog opens.
                CacheManager.getInstance().addWidgetData("message0", alertText.toString());
                ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("position", String.valueOf(position));
                ((MCPBaseFragment) parentFragment).moduleContainerCallback.showDialogVC("DeletePayee", new DialogCallback() {

                    @Override
                    public void onButtonClick(String buttonId, String deepLink) {
                        // For button "7" the open-menu tracking is reset before forwarding. Every
                        // button id, including "7", is still passed on to `deletePayeeCallBack`.
                        if (buttonId != null && buttonId.equals("7")) {
                            lastOpenedMenuPosition = -1;
                            lastOpenedMenuHolder = null;
                        }
                        deletePayeeCallBack.onButtonClick(buttonId, deepLink);
                    }

                    @Override
                    public void onTextChange(String text) {
                        deletePayeeCallBack.onTextChange(text);
                    }
                });
            }
        });
        viewHolder.btnEditPayee.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // The tag lets one shared listener tell which payee was tapped. The same is done
                // for pay-bill below.
                v.setTag(cardHolderPayee);
                editPayeeCallBack.onClick(v);
            }
        });
        viewHolder.btnPayBill.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                v.setTag(cardHolderPayee);
                payBillCallBack.onClick(v);
            }
        });
        // `position` and `cardHolderPayee` are captured at bind time. The toggle writes the flag
        // on the list entry at that position, then animates.
        viewHolder.llTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom layer is resized to the top layer's current height, so the revealed
                // buttons fill the row's height.
                ViewGroup.LayoutParams params = viewHolder.llBottomView.getLayoutParams();
                params.height = viewHolder.llTopView.getHeight();
                viewHolder.llBottomView.setLayoutParams(params);
                if (cardHolderPayee.isActionMenuVisible()) {
                    payeeList.get(position).setActionMenuVisible(false);
                    hideActionLayout(viewHolder);
                } else {
                    payeeList.get(position).setActionMenuVisible(true);
                    showActionLayout(viewHolder, position);
                }
            }
        });
    }

    /**
     * Slides the top layer left by the width of the visible action buttons over 300 ms. If a
     * different row was open and its holder is known, that row is slid back and its payee flag
     * cleared. This row then becomes the tracked one. Reopening the same position skips the close
     * step.
     */
    private void showActionLayout(ViewHolderMyPayee viewHolder, int position) {
        viewHolder.bwvTopView
                .animate()
                .translationX(-getActionButtonWidth(viewHolder))
                .setDuration(300)
                .start();
        if (lastOpenedMenuPosition != -1 && position != lastOpenedMenuPosition && lastOpenedMenuHolder != null) {
            hideActionLayout(lastOpenedMenuHolder);
            payeeList.get(lastOpenedMenuPosition).setActionMenuVisible(false);
        }
        lastOpenedMenuHolder = viewHolder;
        lastOpenedMenuPosition = position;

    }

    /**
     * Only animates the top layer back to offset 0. The payee flag and the tracking fields are
     * left to the callers.
     */
    private void hideActionLayout(ViewHolderMyPayee viewHolder) {
        viewHolder.bwvTopView.animate()
                .translationX(0)
                .setDuration(300)
                .start();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_my_payee, parent, false);
        // The property lookup runs when the map is still null or empty, and the map is then reused
        // for every later holder. A load that returns an empty map is retried on the next holder
        // creation.
        if (appWidgetsPropertiesItemMyPayee == null || appWidgetsPropertiesItemMyPayee.isEmpty()) {
            appWidgetsPropertiesItemMyPayee = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(MyPayee.class.getSimpleName());
        }
        return new ViewHolderMyPayee(view, appWidgetsPropertiesItemMyPayee, parentFragment);
    }

    /**
     * Reformats the transaction date from the label's "from" pattern to its "to" pattern. Both
     * patterns are read from the label's configured properties and applied with `SimpleDateFormat`
     * in the default locale. If either pattern or the date is missing, or parsing throws
     * `ParseException`, the stored value is an empty string.
     */
    private void setLastTransactionDateFormat(LabelWidget tvLastTransactionDate, String transactionDate) {
        StringBuilder lastTransactionDate = new StringBuilder();
        if (tvLastTransactionDate.isPropertyConfigured(PropertyId.DATE_FROM_FORMAT.getPropertyId())
                && tvLastTransactionDate.isPropertyConfigured(PropertyId.DATE_TO_FORMAT.getPropertyId())) {
            String dateOfBirthFormat = tvLastTransactionDate.getPropertyValue(PropertyId.DATE_FROM_FORMAT.getPropertyId());
            String dateToFormat = tvLastTransactionDate.getPropertyValue(PropertyId.DATE_TO_FORMAT.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(transactionDate) && !BaseMethods.isNullOrEmptyString(dateOfBirthFormat) && !BaseMethods.isNullOrEmptyString(dateToFormat)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(dateOfBirthFormat);
                SimpleDateFormat dateToFormatFunc = new SimpleDateFormat(dateToFormat);
                try {
                    Date date = dateFormat.parse(transactionDate);
                    lastTransactionDate.append(dateToFormatFunc.format(date));

                } catch (ParseException e) {
                }
            }
        }
        // The formatted date is written to shared widget data under `$PaymentDate$` before
        // `replacePlaceHolder` is called on the label.
        parentFragment.baseModuleCallBack.addWidgetSharedData("$PaymentDate$",lastTransactionDate.toString());
        tvLastTransactionDate.replacePlaceHolder(true);
    }

    /**
     * Only buttons that are currently VISIBLE count, and `getWidth()` is 0 until the view has been
     * laid out. For example, three visible 80 px buttons give 240 plus the pixel value
     * `BaseMethods.widthAdjustment` returns for "25". With only delete visible, the result is 80
     * plus that adjustment.
     */
    private int getActionButtonWidth(ViewHolderMyPayee viewHolder) {
        int btnPayBillWidth = 0;
        int btnEditWidth = 0;
        int btnDeleteWidth = 0;
        if (viewHolder.bvwPayBill.getVisibility() == View.VISIBLE) {
            btnPayBillWidth = viewHolder.bvwPayBill.getWidth();
        }
        if (viewHolder.bvwEditPayee.getVisibility() == View.VISIBLE) {
            btnEditWidth = viewHolder.bvwEditPayee.getWidth();
        }
        if (viewHolder.bvwDeletePayee.getVisibility() == View.VISIBLE) {
            btnDeleteWidth = viewHolder.bvwDeletePayee.getWidth();
        }
        return btnPayBillWidth + btnDeleteWidth + btnEditWidth + BaseMethods.widthAdjustment("25", parentFragment.getContext());
    }

}
