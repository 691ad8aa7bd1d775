/*
 * View model between the account detail screen and its repository. init must run first: until then
 * getAccountDetails returns null, and the request and copy methods do nothing. Copying reads a
 * LabelWidget's text and puts it on the clipboard under a fixed label, then shows a toast message.
 */
package com.i2c.mcpcc.accountdetails.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.i2c.mcpcc.accountdetails.models.AccountDetailsDao;
import com.i2c.mcpcc.accountdetails.respository.AccountDetailRepository;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.LabelWidget;

public class AccountDetailsViewModel extends ViewModel {
    private AccountDetailRepository adRepository;
    private Context ctx;
    /**
     * Clip label used for every value copied from this screen.
     */
    private static final String bankNo = "bankNo";

    public MutableLiveData<AccountDetailsDao> getAccountDetails() {
        if (adRepository != null) {
            return adRepository.getAccountDetailsLiveData();
        }
        return null;
    }

    public void init(final Context ctx) {
        this.ctx = ctx;
        this.adRepository = new AccountDetailRepository(ctx);
    }

    public void initializeAccountDetailRequest() {
        if (adRepository != null) {
            adRepository.fetchAccountDetails();
        }
    }

    /**
     * Fits a long-click handler signature; it always returns true so the press counts as handled.
     */
    public boolean onLongClickOnHandling(View view) {
        copyFieldData(view);
        return true;
    }

    public void copyFieldData(View view) {
        // Views of any other type, or a missing repository, produce neither a copy nor a toast.
        if (!(view instanceof LabelWidget) || adRepository == null) {
            return;
        }
        String value = ((LabelWidget) view).getText();
        adRepository.copyDataToClipBoard(bankNo, value);
        Toast.makeText(ctx, BaseMethods.getMessages(ctx, "11141"), Toast.LENGTH_SHORT).show();
    }
}
