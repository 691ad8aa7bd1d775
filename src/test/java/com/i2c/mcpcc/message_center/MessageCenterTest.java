/*
 * Opens the m_MessageCenter task, checks the inbox the server returns, then opens one unread
 * message. The test checks the detail screen's labels and the server's inbox entry, whose isNew
 * flag must have changed to N after the message was opened. Fragments are awaited through
 * waitForScreen, and the server store is reached through StartApp.startServer.
 */
package com.i2c.mcpcc.message_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.message_center.fragments.MessageCenterDetail;
import com.i2c.mcpcc.message_center.fragments.MessageCenterMessages;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Message center: the inbox from the stand-in, a message opened (and marked read).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class MessageCenterTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void inboxListsMessagesAndOpensOne() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MessageCenter");
        StartApp.waitForScreen(module, MessageCenterMessages.class);
        // The list counts as loaded once this message's title shows.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("New card on its way"));
        List<String> inbox = StartApp.printScreen("message center", secure);
        assertTrue(inbox.toString(), inbox.contains("Your statement is ready"));
        assertTrue(inbox.toString(), inbox.contains("New card on its way"));
        // The inbox must show the text "(3)" among its texts.
        assertTrue(inbox.toString(), inbox.contains("(3)"));

        // an unread message: marked read at the stand-in, then opened
        StartApp.tapText(secure, "Your statement is ready");
        // Tapping the title must lead to the detail fragment.
        MessageCenterDetail detail = StartApp.waitForScreen(module, MessageCenterDetail.class);
        StartApp.printScreen("message detail", secure);
        // The title is a widget wrapper and is read through label(), while the sender is a plain
        // TextView.
        assertEquals("Your statement is ready", label(detail, R.id.lblTitleMsg));
        assertEquals("Bank", ((TextView) detail.getView().findViewById(R.id.lblFromName)).getText().toString());
        // Reading isNew from the store confirms that opening the message marked it read on the
        // server.
        assertEquals("N", inboxMessage("5003").get("isNew").getAsString());
    }

    // Searches the user's profileJobs inbox by msgId and throws when none matches, so a missing
    // message fails with its id.
    private static JsonObject inboxMessage(String msgId) {
        try {
            for (JsonElement message : StartApp.startServer().getStore().user(StartApp.USER_ID)
                    .getAsJsonObject("profileJobs").getAsJsonArray("inbox")) {
                if (msgId.equals(message.getAsJsonObject().get("msgId").getAsString())) {
                    return message.getAsJsonObject();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no message " + msgId + " at the stand-in");
    }

    private static String label(MessageCenterDetail screen, int id) {
        // The view with this id is a BaseWidgetView, and its inner view is cast to LabelWidget,
        // whose own getText gives the shown text.
        return ((LabelWidget) ((BaseWidgetView) screen.getView().findViewById(id)).getWidgetView()).getText();
    }
}
