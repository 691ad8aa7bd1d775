/*
 * Acts out user steps on the onboarding screens through StartApp's helpers: reaching the login
 * fragment, tapping its Forgot? links, flipping switches, typing codes into boxed inputs and
 * reading the texts of shown dialogs. The finders walk view and fragment trees depth first. texts
 * skips hidden views and edit fields, so only shown wording is collected. within searches outward
 * from a view, so a screen's own field wins over one with the same id on a screen beneath. Waits
 * go through StartApp.waitUntil, so a helper returns only once the app has reached the state it
 * needs.
 */
package com.i2c.mcpcc.onboarding;

import android.view.View;
import android.view.ViewParent;

import com.i2c.mcpcc.start.StartApp;


/** What a user does on the onboarding screens, through StartApp's own taps and typing. */
final class Steps {

    private Steps() {
    }

    /** Goes to the login screen as a user does and returns it (the screen its links open tasks from). */
    static com.i2c.mcpcc.login.fragments.Login loginScreen(androidx.fragment.app.FragmentActivity activity) {
        StartApp.showLogin(activity);
        // A one-element array lets the lambda hand out the fragment it finds, because a lambda may
        // only use effectively final locals.
        com.i2c.mcpcc.login.fragments.Login[] login = new com.i2c.mcpcc.login.fragments.Login[1];
        // The fragment must be resumed, not merely present, before its views are used.
        StartApp.waitUntil(() -> (login[0] = find(activity.getSupportFragmentManager(), com.i2c.mcpcc.login.fragments.Login.class)) != null && login[0].isResumed());
        return login[0];
    }

    /** Taps the "Forgot?" link of the login's field (user id or password), as a user does. */
    static void forgotLink(androidx.fragment.app.FragmentActivity activity, int field) {
        // The link's id is looked up inside the given field, so each field's own toggleBtn is
        // found.
        View link = loginScreen(activity).getView().findViewById(field).findViewById(com.i2c.mcpcc.lascoV32.R.id.toggleBtn);
        // Fails with the screen's texts when the link is missing, hidden or shows other wording,
        // instead of tapping whatever is there.
        if (link == null || link.getVisibility() != View.VISIBLE || !"Forgot?".equals(String.valueOf(((android.widget.TextView) link).getText()))) {
            throw new AssertionError("the field shows no Forgot? link: " + StartApp.screenTexts(activity));
        }
        tap(link);
    }

    /**
     * Depth first: each fragment is tested, then its child fragments, before the next sibling. The
     * first match wins, and the result is null when none matches.
     */
    private static <T> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(View view) {
        StartApp.tap(view);
    }

    /** Flips the switch inside a toggle widget as a finger does (a switch has no click listener, only its checked-change one). */
    static void toggle(View widget) {
        android.widget.CompoundButton button = StartApp.first(widget, android.widget.CompoundButton.class);
        if (button == null) {
            throw new AssertionError("no switch in " + widget);
        }
        // performClick on the button itself changes its checked state and fires the checked-change
        // listener; idle then runs whatever that listener posted.
        button.performClick();
        StartApp.idle();
    }

    static void type(View widget, String text) {
        StartApp.type(widget, text);
    }

    /** The texts of the dialog with words on it that the app shows (the loader shows none). */
    static String waitForMessage() {
        String[] found = new String[1];
        // Polls until some dialog is showing, is not the loader and has visible text; a dialog
        // without words does not end the wait.
        StartApp.waitUntil(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && !(dialog instanceof com.i2c.mobile.base.fragment.ProgressVC)) {
                    java.util.List<String> texts = new java.util.ArrayList<>();
                    texts(dialog.getWindow().getDecorView(), texts);
                    if (!texts.isEmpty()) {
                        // Texts are joined with " | " in tree order, so callers test them with
                        // contains.
                        found[0] = String.join(" | ", texts);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts of the dialogs with words on them that show now (none: ""). */
    static String shownMessages() {
        // Unlike waitForMessage, it does not wait, and it gathers texts from every showing dialog.
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !(dialog instanceof com.i2c.mobile.base.fragment.ProgressVC)) {
                texts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return String.join(" | ", texts);
    }

    private static void texts(View view, java.util.List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so it is excluded to keep typed input out of the message text.
        if (view instanceof android.widget.TextView && !(view instanceof android.widget.EditText)) {
            CharSequence text = ((android.widget.TextView) view).getText();
            // Blank texts are dropped, and the others are trimmed before being added.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Types a code into a boxed input (one box a character), box after box as a user does. */
    static void typeBoxes(View widget, String code) {
        java.util.List<android.widget.EditText> boxes = new java.util.ArrayList<>();
        // The boxes are collected in tree order, which must match the order of the code's
        // characters.
        collect(widget, boxes);
        // Stops at whichever runs out first: extra characters are dropped and extra boxes stay
        // empty.
        for (int i = 0; i < code.length() && i < boxes.size(); i++) {
            // Focus first, then one character, then idle, so any listener that moves focus or
            // reacts to the box runs before the next box is filled.
            boxes.get(i).requestFocus();
            boxes.get(i).setText(code.substring(i, i + 1));
            StartApp.idle();
        }
    }

    private static void collect(View view, java.util.List<android.widget.EditText> out) {
        if (view instanceof android.widget.EditText) {
            out.add((android.widget.EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The view with the id on the same screen (fragment) as the given view, not an earlier screen's. */
    static View within(View onScreen, int id) {
        // Checks each ancestor's subtree in turn, nearest first, so the closest ancestor holding
        // the id decides. The result is null when no ancestor holds it.
        View found = null;
        ViewParent parent = onScreen.getParent();
        while (parent instanceof View && found == null) {
            found = ((View) parent).findViewById(id);
            parent = parent.getParent();
        }
        return found;
    }
}
