/*
 * The chained setters collect the views, and handle() wires the trigger's click and the fragment's
 * destroy event to a Handle. Handle is an inner class that reads the outer fields each time it
 * acts, so setters called after handle() still take effect. On its first show it adds the
 * accessory view to the activity's content frame, full width and pinned to the bottom, and records
 * that in attached. destroy removes the view again, so a later show adds it back.
 */
package com.i2c.mobile.base.libraries.InputAccessoryView;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Shows a view (e.g. a search bar) at the bottom of the screen, on top of the soft keyboard,
 * while its edit field has the focus:
 * {@code new InputAccessoryViewHandler(activity).with(fragment).accessoryView(v).trigger(btn)
 * .focus(editText).cachedSearch(text).handle()}. A tap on the trigger view shows it; the
 * returned {@link Handle} shows, hides and removes it. It is removed when the fragment is
 * destroyed.
 */
public class InputAccessoryViewHandler {

    private final Activity activity;
    /**
     * Optional. Without a fragment, nothing removes the view automatically, and only destroy takes
     * it out.
     */
    private Fragment fragment;
    private View accessoryView;
    private View trigger;
    private EditText focusView;
    private String cachedSearch;

    public InputAccessoryViewHandler(Activity activity) {
        this.activity = activity;
    }

    public InputAccessoryViewHandler with(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public InputAccessoryViewHandler accessoryView(View accessoryView) {
        this.accessoryView = accessoryView;
        return this;
    }

    /**
     * View whose tap shows the accessory view.
     */
    public InputAccessoryViewHandler trigger(View trigger) {
        this.trigger = trigger;
        return this;
    }

    /**
     * Edit field that gets the focus (and the keyboard) when the accessory view shows.
     */
    public InputAccessoryViewHandler focus(EditText focusView) {
        this.focusView = focusView;
        return this;
    }

    /**
     * Text put back into the edit field when the accessory view shows, e.g. the last search.
     */
    public InputAccessoryViewHandler cachedSearch(String cachedSearch) {
        this.cachedSearch = cachedSearch;
        return this;
    }

    /**
     * Each call creates a new Handle and replaces the trigger's click listener with one bound to
     * it. Each call also adds another lifecycle observer, so earlier handles are still destroyed
     * along with the fragment.
     */
    public Handle handle() {
        final Handle handle = new Handle();
        if (trigger != null) {
            trigger.setOnClickListener(v -> handle.show());
        }
        if (fragment != null) {
            // The observer stays registered for the fragment's lifecycle. ON_DESTROY hides the
            // view and takes it out of the content frame.
            fragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    handle.destroy();
                }
            });
        }
        return handle;
    }

    public class Handle {

        /**
         * True from a successful attach until destroy, so show never adds the view twice.
         */
        private boolean attached;

        private void attach() {
            if (attached || accessoryView == null || activity == null) {
                return;
            }
            // android.R.id.content is the frame that holds the activity's layout, so the accessory
            // view overlays the screen content.
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            // A view can have only one parent and addView throws otherwise, so the view is first
            // taken out of any layout it sits in.
            if (accessoryView.getParent() instanceof ViewGroup) {
                ((ViewGroup) accessoryView.getParent()).removeView(accessoryView);
            }
            // Full width, its own height, and Gravity.BOTTOM keep the view on the bottom edge of
            // the content frame.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            content.addView(accessoryView, params);
            attached = true;
        }

        public void show() {
            // attach returns early once attached, so repeated shows only change visibility and
            // focus.
            attach();
            if (accessoryView == null) {
                return;
            }
            accessoryView.setVisibility(View.VISIBLE);
            // Raises the view above siblings added to the content frame after it.
            accessoryView.bringToFront();
            if (focusView != null) {
                // Cached text goes in only when the field is empty, so text typed since then is
                // kept. The caret moves to the end, so "coffee" leaves it at 6.
                if (cachedSearch != null && focusView.getText().length() == 0) {
                    focusView.setText(cachedSearch);
                    focusView.setSelection(cachedSearch.length());
                }
                focusView.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_IMPLICIT asks the input method to open without forcing it, and the
                    // request may be ignored.
                    imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }

        public void hide() {
            // The keyboard is closed through the field's window token, and then the field drops
            // its focus.
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
                focusView.clearFocus();
            }
            if (accessoryView != null) {
                // GONE keeps the view attached but frees its space, so show can make it visible
                // again without adding it back.
                accessoryView.setVisibility(View.GONE);
            }
        }

        public void destroy() {
            // hide runs first so the keyboard closes while the field is still in the window.
            hide();
            if (attached && accessoryView != null && accessoryView.getParent() instanceof ViewGroup) {
                ((ViewGroup) accessoryView.getParent()).removeView(accessoryView);
            }
            // Reset so that a later show attaches the view again.
            attached = false;
        }

        public boolean isShowing() {
            // False before the first show and after destroy, even if the view is visible in some
            // other layout.
            return attached && accessoryView != null && accessoryView.getVisibility() == View.VISIBLE;
        }
    }
}
