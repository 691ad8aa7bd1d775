/*
 * Searches a view tree depth first and returns the first view whose id matches, or null when there
 * is none.
 */
package com.i2c.mcpcc.history;

import android.view.View;
import android.view.ViewGroup;

/** The visible view with that id under a view. */
final class Views {
    static View visible(View view, int id) {
        // A null view, or one that is not VISIBLE, ends its whole branch, so views under a hidden
        // parent are never returned.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
