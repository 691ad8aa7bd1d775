/*
 * Delays search input: each edit cancels the pending timer and schedules a SearchDebounceTask 500
 * ms later, so the owner's list is filtered only after typing stops for half a second; typing "vi"
 * quickly and then waiting runs one search for "vi".
 */
package com.i2c.mcpcc.managecards.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Timer;

class SearchTextWatcher implements TextWatcher {
    final ManageCreditDebitCards owner;
    final EditText text;
    private Timer timer;

    SearchTextWatcher(ManageCreditDebitCards owner, EditText text) {
        this.owner = owner;
        this.text = text;
        this.timer = new Timer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A cancelled Timer cannot take new tasks, so a new Timer is made for every change.
        this.timer.cancel();
        this.timer = new Timer();
        this.timer.schedule(new SearchDebounceTask(this), 500);
    }
}
