/*
 * When the search field holds text after a typing pause, filters the owner's cards into its search
 * result on the Timer's own background thread.
 */
package com.i2c.mcpcc.managecards.fragments;

import com.i2c.mobile.base.util.BaseMethods;

import java.util.TimerTask;

class SearchDebounceTask extends TimerTask {
    final SearchTextWatcher watcher;

    SearchDebounceTask(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        if (!BaseMethods.isNullOrEmptyString(watcher.text.getText().toString())) {
            watcher.owner.searchFromList(watcher.text.getText());
        }
    }
}
