/*
 * Exercises the friends-and-family module end to end, checking each change against the buddies
 * array in the user's profile in the server's JSON store. Each test logs in, opens the m_FnF task
 * and waits for each fragment in turn while tapping and typing. The helpers row and tapInDialog
 * locate list rows and dialog buttons by their text. nextTap advances the main looper one second
 * between taps, because the app's buttons take a new tap only a second after the last one. Two
 * tests rebind an existing row holder to another position to check that the recycled row drops the
 * type badge and the open menu of the member it showed before.
 */
package com.i2c.mcpcc.friendsandfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.friendsandfamily.fragments.AddFnFDetail;
import com.i2c.mcpcc.friendsandfamily.fragments.AddfnFSuccess;
import com.i2c.mcpcc.friendsandfamily.fragments.EditFnFDetail;
import com.i2c.mcpcc.friendsandfamily.fragments.EditFnFSuccess;
import com.i2c.mcpcc.friendsandfamily.fragments.FnFList;
import com.i2c.mcpcc.friendsandfamily.fragments.FnFSearchOptions;
import com.i2c.mcpcc.friendsandfamily.fragments.FnFSearchResults;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Friends and family: the members from the stand-in; one found by name (with her picture, which her
 * privacy settings make public) and added, one renamed (an empty nick name is refused first), one
 * removed after its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class}, qualifiers = "h1200dp")
public class FriendsAndFamilyTest {

    // Starts the server once for the class; buddy() later reaches its store through the same call.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void listAndRemoveMember() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_FnF");
        FnFList list = StartApp.waitForScreen(module, FnFList.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Rob"));
        List<String> texts = StartApp.printScreen("friends and family", secure);
        assertTrue(texts.toString(), texts.contains("Nov 14,2026"));

        // The delete button of Rob's row opens a confirmation dialog whose text is read before Yes
        // is tapped.
        StartApp.tap(row(list, "Rob").findViewById(R.id.btnDeleteFnF));
        String question = StartApp.waitForDialogText();
        assertTrue(question, question.contains("Remove this member from your friends and family?"));
        tapInDialog("Yes");
        // Waiting for Rob to leave the screen keeps the store check from running before the
        // removal completes; the null from buddy then shows the server removed him too.
        StartApp.waitUntil(() -> !StartApp.screenTexts(secure).contains("Rob"));
        StartApp.printScreen("member removed", secure);
        assertNull(buddy("Rob"));
    }

    /** From the member list, Add and a search by the name. */
    private static void searchByName(ModuleContainer module, String firstName, String lastName) {
        FnFList list = StartApp.waitForScreen(module, FnFList.class);
        // Waits until the member list has at least one row, so Add is tapped only once the list
        // has loaded.
        StartApp.waitUntil(() -> ((ViewGroup) list.getView().findViewById(R.id.rvFnFList)).getChildCount() > 0);
        StartApp.tap(list.getView().findViewById(R.id.btnAddNewFnf));
        FnFSearchOptions options = StartApp.waitForScreen(module, FnFSearchOptions.class);
        StartApp.tap(options.getView().findViewById(R.id.profileSelectorButton));
        StartApp.type(options.getView().findViewById(R.id.etFnfFirstName), firstName);
        StartApp.type(options.getView().findViewById(R.id.etFnfLastName), lastName);
        // The previous taps came less than a second ago, so without this the Search tap would be
        // ignored.
        nextTap();
        StartApp.tap(options.getView().findViewById(R.id.btnFnFSearch));
    }

    @Test
    public void memberFoundByNameIsAdded() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_FnF");
        searchByName(module, "Kim", "Cole");

        FnFSearchResults results = StartApp.waitForScreen(module, FnFSearchResults.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Kim Cole"));
        StartApp.printScreen("search results", secure);
        // Kim Cole's own privacy settings make her picture public: the row gets it (by her card)
        StartApp.waitUntil(() -> SessionCacheManager.getInstance().getFnfByteImages() != null
                && SessionCacheManager.getInstance().getFnfByteImages().getOrDefault("500000000001", new byte[0]).length > 1);
        // Tapping the first result's top view opens AddFnFDetail for that card.
        StartApp.tap(((ViewGroup) results.getView().findViewById(R.id.rvFnFList)).getChildAt(0).findViewById(com.i2c.mobile.R.id.llTopView));

        AddFnFDetail detail = StartApp.waitForScreen(module, AddFnFDetail.class);
        StartApp.type(detail.getView().findViewById(R.id.etAddedFnFNickName), "Kimmy");
        nextTap();
        StartApp.tap(detail.getView().findViewById(R.id.btnAddFnFDetailContinue));
        StartApp.waitForScreen(module, AddfnFSuccess.class);
        StartApp.printScreen("member added", secure);
        JsonObject added = buddy("Kimmy");
        assertNotNull(added);
        // The stored buddy is found by the typed nick, and its card reference ties it to the
        // picked search result.
        assertEquals("500000000001", added.get("cardReferenceNo").getAsString());
    }

    @Test
    public void memberFoundShowsTheImageOfTheRowTapped() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_FnF");
        searchByName(module, "Nina", "Wood");
        // her two cards are two rows: the first shows the first placeholder image
        ViewGroup rows = StartApp.waitForScreen(module, FnFSearchResults.class).getView().findViewById(R.id.rvFnFList);
        // Exactly two rows are expected, one per card of the same person.
        StartApp.waitUntil(() -> rows.getChildCount() == 2);
        View row = rows.getChildAt(0);
        StartApp.tap(row.findViewById(com.i2c.mobile.R.id.llTopView));
        View image = StartApp.waitForScreen(module, AddFnFDetail.class).getView().findViewById(R.id.img_selectedAddedFnfProfileImage);
        // The shadow drawable's getCreatedFromResId gives the resource it was made from; tapping
        // row 0 must show ic_profileimage1, the image of that row.
        assertEquals(R.drawable.ic_profileimage1, shadowOf(((ImageWidget) ((BaseWidgetView) image).getWidgetView()).getImageView().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void memberRenamedNotWithAnEmptyNickName() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_FnF");
        FnFList list = StartApp.waitForScreen(module, FnFList.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Mom"));
        StartApp.tap(row(list, "Mom").findViewById(R.id.btnEditFnF));

        EditFnFDetail edit = StartApp.waitForScreen(module, EditFnFDetail.class);
        StartApp.printScreen("edit member", secure);
        // no nick name: the app asks for one and sends nothing
        StartApp.type(edit.getView().findViewById(R.id.etFnFNickName), "");
        nextTap();
        StartApp.tap(edit.getView().findViewById(R.id.btnFnFDetailContinue));
        StartApp.printScreen("empty nick name", secure);
        assertTrue(StartApp.currentScreen(module) instanceof EditFnFDetail);
        assertNotNull(buddy("Mom"));

        StartApp.type(edit.getView().findViewById(R.id.etFnFNickName), "Mother");
        nextTap();
        StartApp.tap(edit.getView().findViewById(R.id.btnFnFDetailContinue));
        StartApp.waitForScreen(module, EditFnFSuccess.class);
        StartApp.printScreen("member renamed", secure);
        // Serial 8001 shows the existing buddy was renamed in place rather than a new one added.
        assertEquals("8001", buddy("Mother").get("buddySerialNo").getAsString());
        assertFalse(buddy("Mother").get("buddyNick").getAsString().isEmpty());
    }

    /** Paul has no member type, so his row has no type badge; a holder that showed his row shows the first member's badge. */
    @Test
    public void aRecycledRowShowsTheTypeBadgeOfItsMember() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_FnF");
        FnFList list = StartApp.waitForScreen(module, FnFList.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Paul"));
        RecyclerView rows = list.getView().findViewById(R.id.rvFnFList);
        RecyclerView.ViewHolder paul = rows.getChildViewHolder(row(list, "Paul"));
        // Paul has no member type, so his badge label is GONE.
        assertEquals(View.GONE, ((BaseWidgetView) paul.itemView.findViewById(R.id.lblFnfType)).getWidgetView().getVisibility());

        // scrolled: Paul's holder shows the first member, Mom
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).bindViewHolder(paul, 0);
        assertEquals(View.VISIBLE, ((BaseWidgetView) paul.itemView.findViewById(R.id.lblFnfType)).getWidgetView().getVisibility());
    }

    /** Paul's menu slid open: his holder, rebound to another member (whose menu is closed), shows that row closed. */
    @Test
    public void aRecycledRowShowsTheMenuOfItsMemberClosed() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_FnF");
        FnFList list = StartApp.waitForScreen(module, FnFList.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Paul"));
        RecyclerView rows = list.getView().findViewById(R.id.rvFnFList);
        RecyclerView.ViewHolder paul = rows.getChildViewHolder(row(list, "Paul"));
        // Picks position 1 when Paul is at 0 and 0 otherwise, so the rebind always targets a
        // different member.
        int other = paul.getAdapterPosition() == 0 ? 1 : 0;
        // bwvTopView slides left, to a negative translationX, when the row's menu opens.
        View top = paul.itemView.findViewById(R.id.bwvTopView);
        StartApp.tap(paul.itemView.findViewById(com.i2c.mobile.R.id.llTopView));
        StartApp.waitUntil(() -> top.getTranslationX() < 0);

        // scrolled: Paul's holder shows the other member
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).bindViewHolder(paul, other);
        // Advancing the looper lets any posted or animated reset of the row run before
        // translationX is checked.
        nextTap();
        assertEquals(0f, top.getTranslationX(), 0f);
    }

    /** The app's buttons take a new tap a second after the last one. */
    private static void nextTap() {
        // idleFor advances the main looper's clock by one second and runs the tasks and animations
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list row that shows the text. */
    private static View row(FnFList list, String text) {
        // Only the rows currently laid out as children are searched; if none shows the text, an
        // AssertionError names it.
        ViewGroup rows = list.getView().findViewById(R.id.rvFnFList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row with \"" + text + "\"");
    }

    /** Taps the widget of the shown dialog that has the text. */
    private static void tapInDialog(String text) {
        // The matching TextView is looked up in the latest dialog's window; the loop climbs its
        // parents to the enclosing BaseWidgetView, which is what receives the tap.
        View view = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (view != null && !(view instanceof BaseWidgetView)) {
            // The decor view's parent is not a View, so the climb ends with null when no
            // BaseWidgetView encloses the text.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        StartApp.tap(view);
    }

    private static View withText(View view, String text) {
        // Matches after trimming the text, searching depth-first and returning the first hit;
        // String.valueOf turns null text into "null".
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in's buddy of the user with the nick name, or null. */
    private static JsonObject buddy(String nick) {
        // Returns the first buddy of USER_ID whose buddyNick equals nick; a buddy missing
        // buddyNick or a store failure throws, and the exception is wrapped in an AssertionError
        // so callers need no throws clause.
        try {
            for (JsonElement buddy : StartApp.startServer().getStore().user(StartApp.USER_ID)
                    .getAsJsonObject("profileJobs").getAsJsonArray("buddies")) {
                if (nick.equals(buddy.getAsJsonObject().get("buddyNick").getAsString())) {
                    return buddy.getAsJsonObject();
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
