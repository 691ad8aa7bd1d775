/*
 * Shows bank accounts in a RecyclerView, one PlaidAccountResponse per row of the
 * item_plaid_bank_accounts layout. onCreateViewHolder inflates a row, and MyViewHolder unwraps
 * each BaseWidgetView into the widget inside it. onBindViewHolder fills in the account title, the
 * last four characters of the masked number, the bank name and a coloured type label, then wires a
 * click on the row. The click hands the label's shown text and the row position to the
 * ResultCallback. The list is stored as the reference passed in, so the rows follow whatever the
 * caller does to that list.
 */
package com.i2c.mcpcc.manage_bank_account.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.callbacks.ResultCallback;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse;
import com.i2c.mcpcc.status.VerificationState;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class PlaidAccountAdapter extends RecyclerView.Adapter<PlaidAccountAdapter.MyViewHolder> {
    private final ResultCallback callback;
    /**
     * Read directly by getItemCount and onBindViewHolder; positions index straight into it.
     */
    private final List<PlaidAccountResponse> bankAccountList;
    private final Context context;
    private final BaseFragment fragment;
    /**
     * Passed, together with fragment, to every MyViewHolder through the BaseRecycleViewHolder
     * constructor.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;

    public PlaidAccountAdapter(Context context, ResultCallback callback, List<PlaidAccountResponse> bankAccountList,
                               Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment) {
        this.context = context;
        this.bankAccountList = bankAccountList;
        this.callback = callback;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
    }

    /**
     * Only the codes "11" and "01" go through VerificationState.fromCode, which gives both the
     * message text and the colour. Any other value is upper-cased with BaseConstants.Values.LOCALE
     * and shown in the fixed hex colour, on both the label and the icon. The equals calls are
     * written constant-first, so a null status is safe there but then throws in toUpperCase.
     */
    private void setAccountType(MyViewHolder itemHolder, String status) {
        // The colour goes to the icon of the holder being bound. The background must be a
        // GradientDrawable or this cast throws.
        GradientDrawable drawable = (GradientDrawable) itemHolder.accountTypeIcon.getBackground().mutate();
        if ("11".equals(status) || "01".equals(status)) {
            VerificationState verifyStatus = VerificationState.fromCode(status);
            itemHolder.myBankAccountType.setText(verifyStatus.getMessage(context));
            itemHolder.myBankAccountType.setTextColor(Color.parseColor(verifyStatus.getColor()));
            drawable.setColor(Color.parseColor(verifyStatus.getColor()));
        } else {
            itemHolder.myBankAccountType.setText(status.toUpperCase(BaseConstants.Values.LOCALE));
            itemHolder.myBankAccountType.setTextColor(Color.parseColor("#494949"));
            drawable.setColor(Color.parseColor("#494949"));
        }
    }

    @Override
    public int getItemCount() {
        return bankAccountList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Recycling is turned off for every row, so each position gets its own holder.
        holder.setIsRecyclable(false);
        PlaidAccountResponse response = bankAccountList.get(position);
        holder.myBankAccountUserName.setText(response.getAccountTitle());
        // Only the last four characters are kept behind a "*** " prefix: "12345678" becomes "***
        // 5678". A value of four characters or fewer, such as "123", is shown unchanged. A null
        // value throws here.
        if (response.getMaskedAccountNo().length() > 4) {
            holder.myBankAccountNumber.setText("*** " +
                    response.getMaskedAccountNo().substring(response.getMaskedAccountNo().length() - 4));
        } else {
            holder.myBankAccountNumber.setText(response.getMaskedAccountNo());
        }
        holder.myBankAccountBankName.setText(response.getBankName());
        setAccountType(holder, response.getAccountType());
        // The callback gets the label text, which is the VerificationState message or the
        // upper-cased type, not the raw code. The position is captured at bind time, which holds
        // because these holders are never reused for another row.
        holder.myBankAccountContainer.setOnClickListener(v -> callback.callback(holder.myBankAccountType.getText(), position));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plaid_bank_accounts, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Declared as an inner class so its constructor can hand the adapter's appWidgetsProperties
     * and fragment to the base holder.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {

        ContainerWidget myBankAccountContainer;

        LabelWidget myBankAccountUserName;

        LabelWidget myBankAccountNumber;

        LabelWidget myBankAccountBankName;

        LabelWidget myBankAccountType;

        View accountTypeIcon;

        public MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties, fragment);

            // Each of these ids must be a BaseWidgetView whose getWidgetView() returns the widget
            // type cast here, or the cast throws. accountTypeIcon is a plain view; setAccountType
            // recolours only its background.
            myBankAccountContainer = ((ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.myBankAccountContainer)).getWidgetView());
            myBankAccountUserName = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.myBankAccountUserName)).getWidgetView());
            myBankAccountNumber = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.myBankAccountNumber)).getWidgetView());
            myBankAccountBankName = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.myBankAccountBankName)).getWidgetView());
            myBankAccountType = ((LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.myBankAccountType)).getWidgetView());
            accountTypeIcon = itemView.findViewById(R.id.accountTypeIcon);
        }
    }
}
