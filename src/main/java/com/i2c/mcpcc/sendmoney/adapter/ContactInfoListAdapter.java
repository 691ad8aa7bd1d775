/*
 * Shows a contact's phone numbers and email addresses as RecyclerView rows. Each row shows the
 * entry's contact text, its type and an icon chosen by its send-money option. A tap stores that
 * option in SendMoney's static state and passes a value to the parent fragment's
 * adapterItemClicked. For mobile entries, that value is the number with formatting removed, "+"
 * written as "00", and only the last ten characters kept. For other options, it is the contact
 * text unchanged.
 */
package com.i2c.mcpcc.sendmoney.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.sendmoney.fragments.SendMoney;
import com.i2c.mcpcc.sendmoney.fragments.SendMoneyContactList;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.bo.PhoneBO;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class ContactInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The list is held by reference, and taps read the entry from it again at click time.
     */
    private final List<PhoneBO> contacts;
    private final LayoutInflater layoutInflater;
    private final SendMoneyContactList parentFragment;
    private final Map<String, Map<String, String>> appWidgetsProperties;

    public ContactInfoListAdapter(Context context, List<PhoneBO> contacts, Map<String, Map<String, String>> appWidgetsProperties, SendMoneyContactList framgent) {
        this.context = context;
        this.contacts = contacts;
        this.layoutInflater = LayoutInflater.from(context);
        this.parentFragment = framgent;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    private String lastDigitsOfMobile(String mobileNo) {
        // Keeps only the last ten characters; for example, "0015551234567" (13 characters) becomes
        // "5551234567", while ten or fewer characters come back unchanged.
        return mobileNo.length() > 10 ? mobileNo.substring(mobileNo.length() - 10) : mobileNo;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        if (contacts != null) {
            return contacts.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            ContactsViewHolder contactsHolder = (ContactsViewHolder) holder;
            // Only the first row hides its separator line.
            if (position == 0) {
                contactsHolder.imgSep.setVisibility(View.GONE);
            }

            final PhoneBO contact = contacts.get(position);
            // Options are compared ignoring case; an entry whose option is neither "M" nor "E"
            // keeps whatever icon the holder already had.
            if ("M".equalsIgnoreCase(contact.getSendMoneyOption())) {
                contactsHolder.setImage(ContextCompat.getDrawable(context, R.drawable.ic_mobile_number));
            } else if ("E".equalsIgnoreCase(contact.getSendMoneyOption())) {
                contactsHolder.setImage(ContextCompat.getDrawable(context, R.drawable.ic_mail_address));
            }

            contactsHolder.setTxt(contact.getUserContactInfo());
            contactsHolder.setType(contact.getType());
            contactsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is used to read the list again when the
                    // row is tapped.
                    PhoneBO phoneBO = contacts.get(position);
                    SendMoney.setSelectedSendMoneyOption(phoneBO.getSendMoneyOption());
                    // The option is read back from SendMoney just after being stored. For "M", "+1
                    // (555) 123-4567" loses "-", spaces and brackets to give "+15551234567", then
                    // "+" becomes "00" to give "0015551234567", which trims to "5551234567".
                    String mobile = "M".equalsIgnoreCase(SendMoney.getSelectedSendMoneyOption())
                            ? lastDigitsOfMobile(phoneBO.getUserContactInfo().replace("-", "").replace(" ", "").replace("(", "").replace(")", "").replace("+", "00"))
                            : phoneBO.getUserContactInfo();
                    parentFragment.adapterItemClicked(mobile);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewContact;
        viewContact = this.layoutInflater.inflate(R.layout.item_contact_detail, parent, false);
        return new ContactsViewHolder(viewContact);
    }

    private class ContactsViewHolder extends BaseRecycleViewHolder {

        LabelWidget txtPhoneEmail;
        LabelWidget type;
        ImageWidget contactLogo;
        ImageView imgSep;

        ContactsViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            // The contact text goes to the view with id txtCategory and the type to the view with
            // id txtPhoneEmail; each is unwrapped from its BaseWidgetView with getWidgetView.
            txtPhoneEmail = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtCategory)).getWidgetView();
            type = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtPhoneEmail)).getWidgetView();
            contactLogo = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgType)).getWidgetView();
            imgSep = itemView.findViewById(R.id.custImgSeperator);
        }

        void setImage(Drawable resId) {
            contactLogo.setImage(resId);
        }

        public void setTxt(String txtPhoneEmail) {
            this.txtPhoneEmail.setText(txtPhoneEmail);
        }

        public void setType(String type) {
            this.type.setText(type);
        }
    }

}
