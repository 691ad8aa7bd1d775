/*
 * Toggles a payee group's category list between its expanded and collapsed states and switches the
 * show more/less button to match. The list's height is captured before the adapter refresh, and a
 * CategoriesLayoutChangeListener added before notifyDataSetChanged animates from that height to
 * the new one.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.view.View;

import com.i2c.mobile.base.widget.ButtonWidget;

class ShowMoreLessClickListener implements View.OnClickListener {

    final SystemPayeeAdapter.ViewHolderSystemPayee payee;
    final SystemPayeeCategoriesAdapter categoriesAdapter;

    ShowMoreLessClickListener(SystemPayeeAdapter systemPayeeAdapter, SystemPayeeAdapter.ViewHolderSystemPayee payee, SystemPayeeCategoriesAdapter categoriesAdapter) {
        this.payee = payee;
        this.categoriesAdapter = categoriesAdapter;
    }

    @Override

    public void onClick(View v) {
        final int initialHeight = payee.rvSystemPayeeCategories.getHeight();
        categoriesAdapter.setExpanded(!categoriesAdapter.isExpanded());
        // Added before the refresh so it catches the layout pass that the refresh causes.
        payee.rvSystemPayeeCategories.addOnLayoutChangeListener(new CategoriesLayoutChangeListener(this, initialHeight));
        categoriesAdapter.notifyDataSetChanged();
        // The button's current state tells which label it shows; it is flipped after the list so
        // the two stay paired.
        if (payee.btnShowMoreLess.getCurrentState() == ButtonWidget.SELECTED_STATE) {
            payee.btnShowMoreLess.setButtonState(ButtonWidget.ACTIVE_STATE);//Show More
        } else {
            payee.btnShowMoreLess.setButtonState(ButtonWidget.SELECTED_STATE);//Show less
        }
    }

}
