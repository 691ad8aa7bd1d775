/*
 * Builds framework screens inside a plain Robolectric activity and checks what they show and
 * report. widgetFromRow adds a BaseWidgetView to the activity's content, then gives it a map of
 * config rows keyed by the widget's identifier. One test checks that a no-records widget shows the
 * texts of its row. Another checks that a mandatory toggle fails validation while off and passes
 * once it is on, reporting "N" and then "Y". A third checks that the custom alert dialog, built
 * with only a listener, shows an OK button and closes when that button is clicked.
 */
package com.i2c.mobile.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.dialog.DialogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework's screens built the way the app builds them: a widget created by BaseWidgetView
 * from its config row (the row's vc_widget_id picks the widget class, which inflates its layout),
 * and the custom alert dialog of DialogManager.
 */
@RunWith(RobolectricTestRunner.class)
// The framework parts under test need no application of their own.
@Config(application = android.app.Application.class)
public class BaseScreensInflationTest {

    /**
     * Each test gets a new activity from setUp, so no views or dialogs carry over between tests.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so content views can be set
        // on it and dialogs can be shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a widget the way a screen does: the container is set as the activity's content first,
     * and the widget view is added to it before it receives its row.
     */
    private BaseWidgetView widgetFromRow(String identifier, Map<String, String> row) {
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        BaseWidgetView widgetView = new BaseWidgetView(activity);
        // The row map below is keyed by this same identifier. If the two differ, the widget view
        // has no row of its own.
        widgetView.setWidgetIdentifier(identifier);
        screen.addView(widgetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Map<String, Map<String, String>> vcRows = new HashMap<>();
        vcRows.put(identifier, row);
        widgetView.setAppWidgetsProperties(vcRows);
        return widgetView;
    }

    @Test
    public void noRecordsWidgetShowsTheTextsOfItsRow() {
        Map<String, String> row = new HashMap<>();
        // The *_msg_id fields hold plain text here, and the test expects that text on screen
        // unchanged.
        row.put("vc_id", "TestVC");
        row.put("widget_id", "nrf");
        row.put("vc_widget_id", "NRFWgt");
        row.put("title_lbl_msg_id", "No transactions yet");
        row.put("lbl_msg_id", "Your card activity will show here.");

        BaseWidgetView widgetView = widgetFromRow("nrf", row);

        // The row's "NRFWgt" is expected to produce an NRFWidget as the inner widget.
        assertTrue(widgetView.getWidgetView() instanceof NRFWidget);
        TextView title = widgetView.findViewById(R.id.tvTitle);
        TextView description = widgetView.findViewById(R.id.tvDescription);
        assertEquals("No transactions yet", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Your card activity will show here.", description.getText().toString());
    }

    @Test
    public void mandatoryToggleIsValidOnlyWhenOnAndReportsItsValue() {
        Map<String, String> row = new HashMap<>();
        row.put("vc_id", "TestVC");
        row.put("widget_id", "terms");
        row.put("vc_widget_id", "ToggleBtnWgt");
        // "1" marks the toggle as mandatory, so it only validates while it is on.
        row.put("is_mandatory", "1");

        BaseWidgetView widgetView = widgetFromRow("terms", row);
        ToggleBtnWgt toggle = (ToggleBtnWgt) widgetView.getWidgetView();
        List<Boolean> changes = new ArrayList<>();
        // The listener receives a Boolean, so the list's add method can serve as the listener and
        // record every reported state in order.
        toggle.setStateChangeListener(changes::add);

        // The toggle starts off, so the mandatory check fails and the value reads "N".
        assertFalse(toggle.validate());
        assertEquals("N", toggle.getSelectedValue());

        toggle.setState(true);

        assertTrue(toggle.isChecked());
        assertTrue(toggle.validate());
        assertEquals("Y", toggle.getSelectedValue());
        // Exactly one notification for a single setState(true), and it carries true.
        assertEquals(1, changes.size());
        assertTrue(changes.get(0));
    }

    @Test
    public void customAlertDialogShowsTitleBodyAndDefaultButton() {
        // An array of one element, because the anonymous listener below may only capture
        // effectively final locals; its one slot can still change.
        final boolean[] positive = {false};
        // The three nulls are passed with only a listener, and the test then expects the default
        // OK text on the positive button and the other two buttons gone.
        Dialog dialog = DialogManager.getCustomAlertDialog(activity, "Card locked", "Your card is now locked.",
                null, null, null, new DialogManager.BaseDialogOnClickListener() {
                    @Override
                    public void onPositiveButtonClicked(View v) {
                        positive[0] = true;
                    }

                    @Override
                    public void onNegativeButtonClicked(View v) {
                    }

                    @Override
                    public void onCancelButtonClicked(View v) {
                    }
                });
        // show() runs the dialog's onCreate if it has not run yet, so content set up there exists
        // before the lookups below.
        dialog.show();

        assertEquals("Card locked", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Your card is now locked.", ((TextView) dialog.findViewById(R.id.txtBody)).getText().toString());
        Button yes = dialog.findViewById(R.id.btn_yes);
        // The text is compared with the string resource rather than a literal, so the check holds
        // in any locale.
        assertEquals(activity.getString(R.string.btn_ok), yes.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_no).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        // performClick calls the listener synchronously, so the flag is already set on the next
        // line.
        yes.performClick();

        assertTrue(positive[0]);
        // The positive click both notifies the listener and closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
