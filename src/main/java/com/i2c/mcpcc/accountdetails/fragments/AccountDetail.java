/*
 * Fragment that shows an account's bank account number and IBAN in two labels, with long-press
 * copying to the clipboard. onCreate gets the view model and calls init on it. onCreateView
 * inflates the layout, and onViewCreated registers the observer that fills the labels.
 * onActivityCreated binds the labels and their listeners. Each non-null card load shows a progress
 * dialog and asks the view model to fetch the details. The observer hides the dialog and fills or
 * clears the labels from whatever value the repository posts.
 */
package com.i2c.mcpcc.accountdetails.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.i2c.mcpcc.accountdetails.viewmodel.AccountDetailsViewModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class AccountDetail extends MCPBaseFragment {

    /**
     * Set up in onCreate, before onViewCreated needs it; getAccountDetails returns null until init
     * has given it a repository.
     */
    private AccountDetailsViewModel vmAccountDetails;
    private LabelWidget
            lblBAN,
            lblIBAN;

    /**
     * Unwraps the label widgets from their BaseWidgetView containers, so contentView from
     * onCreateView must already exist.
     */
    private void initialize() {
        lblBAN = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblBANVal)).getWidgetView();
        lblIBAN = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblIBANVal)).getWidgetView();
    }

    /**
     * Returning true marks each long press as handled after the label's current text is copied.
     */
    private void setupClickListeners() {
        lblBAN.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vmAccountDetails.copyFieldData(lblBAN);
                return true;
            }
        });
        lblIBAN.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vmAccountDetails.copyFieldData(lblIBAN);
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Labels are bound before listeners are attached, because setupClickListeners dereferences
        // both label fields.
        initialize();
        setupClickListeners();
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // A null card sends no request, and the labels keep whatever text they already show.
        if (cardDao == null) {
            return;
        }
        // The observer set in onViewCreated closes this dialog once the repository posts a result
        // or null.
        showProgressDialog();
        vmAccountDetails.initializeAccountDetailRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AccountDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
        vmAccountDetails = new ViewModelProvider(this).get(AccountDetailsViewModel.class);
        // Every onCreate runs init again, so a retained view model gets a new repository and
        // LiveData built with this fragment's context.
        vmAccountDetails.init(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // contentView is kept so initialize can look up the label containers later.
        return contentView = inflater.inflate(R.layout.fragment_account_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is tied to the view lifecycle so it is dropped when the view is destroyed;
        // it is registered once per view and shared by every card load.
        vmAccountDetails.getAccountDetails().observe(getViewLifecycleOwner(), accountDetailsDao -> {
            hideProgressDialog();
            // Both failure callbacks post null, so this path closes the progress dialog and
            // clears the labels.
            if (accountDetailsDao == null) {
                lblBAN.setText("");
                lblIBAN.setText("");
                return;
            }

            // Empty fields clear the label instead of showing a decrypted empty value.
            if (!BaseMethods.isNullOrEmptyString(accountDetailsDao.getAccountNumber())) {
                lblBAN.setText(EncryptionUtils.getInstance().decryptField(accountDetailsDao.getAccountNumber()));
            } else {
                lblBAN.setText("");
            }
            if (!BaseMethods.isNullOrEmptyString(accountDetailsDao.getIban())) {
                lblIBAN.setText(EncryptionUtils.getInstance().decryptField(accountDetailsDao.getIban()));
            } else {
                lblIBAN.setText("");
            }
        });
    }
}
