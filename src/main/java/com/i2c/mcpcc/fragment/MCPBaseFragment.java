/*
 * Base fragment that every screen extends. It links the screen to its ModuleContainer2 through
 * moduleContainerCallback and to the host through the activity field, which many methods fill
 * lazily from getActivity. Lifecycle overrides tell the module when the screen is current:
 * onResume and onViewStateRestored call vcOnInitialize, and setMenuVisibility forwards visibility
 * while remembering a show that came before the views existed, which onResume replays once.
 * Navigation helpers build DashboardMenuItem objects or resolve fragments and hand them to the
 * activity, and the card picker methods store a CardPickerState and open a picker module with this
 * screen as its contract. Downloads save a stream the screen left in shared data under
 * "inputStream" once the create-document picker returns; picked uploads arrive through
 * onActivityResult at uploadFile.
 */
package com.i2c.mcpcc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.i2c.mcpcc.activity.MCPBaseActivity;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardpicker.callback.CardPickerCallback;
import com.i2c.mcpcc.cardpicker.state.CardPickerState;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.BaseNavigation;
import com.i2c.mobile.base.activities.AppControlsActivity;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.nex3z.notificationbadge.NotificationBadge;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen (view controller) of the app. A screen lives inside a ModuleContainer,
 * which hands itself over as moduleContainerCallback; through it the screen moves between the
 * module's view controllers and shares data with them. On top of BaseFragment this adds the card
 * picker contract, the card list refresh, file download/upload through the system pickers and the
 * blurred dialogs.
 */
public class MCPBaseFragment extends BaseFragment implements View.OnClickListener, CardPickerCallback {

    /**
     * These request codes tell the two document pickers apart in onActivityResult, so a subclass
     * must not use the same codes in its own startActivityForResult calls.
     */
    private static final int REQUEST_CREATE_FILE = 4301;
    private static final int REQUEST_PICK_FILE = 4302;
    private static final String REFRESH_CARD_LIST_ACTION = "refreshCardList.action";
    /**
     * Task ids of the modules this class builds itself: the no-card screen and the single and
     * multiple selection card pickers.
     */
    private static final String NO_CARD_FOUND_TASK_ID = "m_NoCardFound";
    private static final String CARD_PICKER_TASK_ID = "m_CardPicker";
    private static final String MS_CARD_PICKER_TASK_ID = "m_MSCardPicker";

    /** The module hosting this screen; set by the ModuleContainer before the screen is added. */
    public ModuleContainer2 moduleContainerCallback;
    /** Picker state this screen hands to a card picker it opens. */
    public CardPickerState cardPickerDao;
    /** Moves accessibility focus to the screen's tab title when the screen is shown. */
    protected boolean focusTitle = false;
    /** The module made this screen visible before its views existed (a module's first screen). */
    private boolean visibleBeforeView;

    /**
     * Callback of screens that report the end of a task to the screen that started it.
     */
    public interface TaskCompleteListener {
        void onTaskComplete(Object... results);
    }

    /**
     * This must run before the screen is attached, because the lifecycle overrides below check
     * moduleContainerCallback and do nothing while it is null.
     */
    public void setModuleContainerCallback(ModuleContainer2 moduleContainerCallback, BaseModuleContainerCallback baseModuleContainerCallback) {
        this.moduleContainerCallback = moduleContainerCallback;
        this.baseModuleCallBack = baseModuleContainerCallback;
        // The module hands its screen the activity before adding it: it makes its first screen
        // visible (setMenuVisibility, which screens answer through controller()) before attaching it.
        if (activity == null && moduleContainerCallback instanceof Fragment) {
            activity = ((Fragment) moduleContainerCallback).getActivity();
        }
    }

    /**
     * A screen the module has just added reports itself once its views are set up (the module's
     * jumpTo does this itself for screens it already holds): the module shows it, hides the one
     * before and switches its menu visibility on, which is where screens read the data shared with
     * them.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the module's current screen asks to be initialized; a screen that resumes while
        // another screen is current does nothing here.
        if (moduleContainerCallback != null && moduleContainerCallback.getCurrentFragment() == this) {
            moduleContainerCallback.vcOnInitialize();
            // The first screen got its visible call before its views: it gets it again now.
            if (visibleBeforeView && contentView != null) {
                // setMenuVisibility recomputes the flag, and it comes out false now that
                // contentView exists, so the replay runs only once.
                visibleBeforeView = false;
                setMenuVisibility(true);
            }
        }
    }

    /** The module refreshes its chrome for the screen shown and delivers a pending card load. */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Example: the module shows its first screen before onCreateView, so contentView is null
        // and the flag becomes true. A later hide (menuVisible false) clears the flag, so a screen
        // hidden in the meantime gets no replay.
        visibleBeforeView = menuVisible && contentView == null;
        if (moduleContainerCallback != null) {
            moduleContainerCallback.vcSetMenuVisibility(menuVisible);
        }
    }

    public boolean isFocusTitle() {
        return focusTitle;
    }

    public AppControlsActivity controller() {
        return appControlActivityController();
    }

    /** Id of this view controller; screens that build their own ids override it. */
    protected String getVCID() {
        return vc_id;
    }

    /** Layout of this screen; screens that inflate through getViewResId override it. */
    protected int getViewResId() {
        return 0;
    }

    /**
     * A screen that jumpTo adds to the module is set up once its view is restored, as jumpTo sets
     * up a screen already added (vcOnInitialize): the screen before it is hidden and this one gets
     * setMenuVisibility(true).
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // In the fragment lifecycle this runs before onResume, so the current screen is
        // initialized here first and then again in onResume.
        if (moduleContainerCallback != null && moduleContainerCallback.getCurrentFragment() == this) {
            moduleContainerCallback.vcOnInitialize();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here only hides the keyboard; a subclass that overrides onClick decides
        // whether to call this too.
        hideKeyborad();
    }

    /**
     * Back / upper left button of the module. Returns true when the screen handled it; false lets
     * the module go to its previous screen.
     */
    public boolean onLeftButtonClicked() {
        return false;
    }

    /**
     * Upper right button of the module. Returns true when the screen handled it; false lets the
     * module go to its next screen.
     */
    public boolean onRightButtonClicked() {
        return false;
    }

    /** Hook for screens that hide their empty (no record) view. */
    protected void hideEmptyView() {
    }

    /* ------------------------------ navigation ------------------------------ */

    /**
     * Opens the module of taskId in place of the current content. menuName is its title; when
     * empty, the title configured for the task is used.
     */
    public void goToFragment(String taskId, String menuName) {
        // Needs the screen to be attached: when the field is empty the activity is taken from
        // getActivity, and it is then cast to BaseActivity.
        if (activity == null) {
            activity = getActivity();
        }
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId(taskId);
        // Example: goToFragment(taskId, "") uses Methods.getMenuNameForTask(taskId) as the title,
        // while a non-empty menuName is used as given.
        menuItem.setMenuName(BaseMethods.isNullOrEmptyString(menuName) ? Methods.getMenuNameForTask(taskId) : menuName);
        ((BaseActivity) activity).openFragment(menuItem);
    }

    /**
     * Makes the module of menuItem the only content of the activity (home after login).
     */
    public void replaceHomeFragment(DashboardMenuItem menuItem) {
        if (activity == null) {
            activity = getActivity();
        }
        // Nothing changes when the task has no fragment. Otherwise the other fragments are removed
        // and the menu item is recorded on both the activity and the app manager before the
        // fragment replaces the content.
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
        if (fragment != null) {
            ((BaseActivity) activity).removeAllOtherFragments(fragment);
            ((BaseActivity) activity).setDashboardMenuItem(menuItem);
            MCPAppManager.getMcpManager().setCurrentMenuItem(menuItem);
            ((BaseActivity) activity).replaceFragment(fragment);
        }
    }

    /**
     * Clears the activity back stack and opens fragment on top; with no fragment, the module of
     * taskId is opened.
     */
    public void addFragmentOnTopWithClearBackStack(Fragment fragment, String taskId) {
        if (activity == null) {
            activity = getActivity();
        }
        // A given fragment is used as is; taskId is resolved only when fragment is null, with the
        // task's configured title.
        if (fragment == null && !BaseMethods.isNullOrEmptyString(taskId)) {
            DashboardMenuItem menuItem = new DashboardMenuItem();
            menuItem.setTaskId(taskId);
            menuItem.setMenuName(Methods.getMenuNameForTask(taskId));
            fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
        }
        if (fragment != null) {
            // The back stack is cleared only when there is something to open, so a task without a
            // screen leaves the stack as it was.
            clearBackStackInclusive(null);
            addFragmentOnTop(fragment);
        }
    }

    /** Opens the module of taskId on top of this screen; a task without a screen opens nothing. */
    public void addFragmentOnTop(String taskId) {
        // Uses getActivity directly rather than the cached activity field; a null fragment opens
        // nothing.
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getActivity(), taskId, false);
        if (fragment != null) {
            addFragmentOnTop(fragment);
        }
    }

    /** Opens the module of menuItem on top of this screen; a menu item without a screen opens nothing. */
    public void addFragmentOnTop(DashboardMenuItem menuItem) {
        BaseFragment fragment = menuItem == null ? null : BaseMethods.getFragmentForTaskId(getActivity(), menuItem);
        if (fragment != null) {
            addFragmentOnTop(fragment);
        }
    }

    /** Same as addFragmentOnTop(taskId), with the fade animation. */
    public void addFragmentOnTopWithFadeAnimation(String taskId) {
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getActivity(), taskId, false);
        if (fragment != null) {
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    }

    /** Same as addFragmentOnTop(taskId), without animation. */
    public void addFragmentOnTopWithoutAnimation(String taskId) {
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getActivity(), taskId, false);
        if (fragment != null) {
            addFragmentOnTopWithoutAnimation(fragment);
        }
    }

    /** Pops back to the module of taskId when it is on the back stack. */
    public void jumpToBackStackModule(String taskId) {
        // Does nothing unless the host is an MCPBaseActivity, which includes the case where
        // activity is still null.
        if (activity instanceof MCPBaseActivity) {
            ((MCPBaseActivity) activity).jumpToBackStackModule(taskId);
        }
    }

    /** Removes the content (the module holding this screen) from the activity. */
    public void removeContentFragment() {
        removeContentFragments(1);
    }

    /** Removes count entries of content from the activity back stack. */
    public void removeContentFragments(int count) {
        if (activity == null) {
            activity = getActivity();
        }
        // Popping is skipped when the activity is finishing or its state is saved, because the
        // FragmentManager throws IllegalStateException for a pop after onSaveInstanceState.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        // Pops at most count entries and stops early when the stack runs out; a count of 0 or less
        // pops nothing. Each pop is immediate, so the entry count is up to date at the next test.
        for (int i = 0; i < count && fragmentManager.getBackStackEntryCount() > 0; i++) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Shows the no-card module instead of the current content. message is a message id, or an
     * already resolved text; null keeps the module's default text.
     */
    public void showNoCardsFoundFragment(String message) {
        if (activity == null) {
            activity = getActivity();
        }
        // A new ModuleContainer replaces the content and keeps the current menu name as its title.
        ModuleContainer container = new ModuleContainer();
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId(NO_CARD_FOUND_TASK_ID);
        menuItem.setMenuName(getDashboardMenuItem() != null ? getDashboardMenuItem().getMenuName() : null);
        container.setDashboardMenuItem(menuItem);
        if (!BaseMethods.isNullOrEmptyString(message)) {
            // Example: "1234" is all digits and goes under messageId, while "Card not found" goes
            // under errorMessage.
            container.addData(message.matches("\\d+") ? "messageId" : "errorMessage", message);
        }
        ((BaseActivity) activity).replaceFragment(container);
    }

    public void openNoCardFoundFragment(String messageId) {
        showNoCardsFoundFragment(messageId);
    }

    public BaseNavigation getNavigationWidget() {
        // Null when the module is not set or is a ModuleContainer2 that is not a ModuleContainer.
        if (moduleContainerCallback instanceof ModuleContainer) {
            return ((ModuleContainer) moduleContainerCallback).getNavigationWidget();
        }
        return null;
    }

    public NotificationBadge getRightBadgeNotification() {
        if (activity instanceof MCPBaseActivity) {
            return ((MCPBaseActivity) activity).getRightBadgeNotification();
        }
        return null;
    }

    /** Leaves the card enrollment: its collected data is dropped and its module closed. */
    public void cancelCardEnrollment() {
        if (moduleContainerCallback != null) {
            // The collected data is cleared before the module is popped, so a later run starts
            // empty; without a module, the activity's top content entry is popped instead.
            moduleContainerCallback.clearData();
            moduleContainerCallback.popCurrentModule();
        } else {
            removeContentFragment();
        }
    }

    /* ------------------------------ dialogs ------------------------------ */

    public void showDialogWithBlurredBackground(Dialog dialog) {
        if (activity == null) {
            activity = getActivity();
        }
        // A BaseActivity shows the dialog over its blurred backdrop, any other host shows it
        // plainly, and a missing or finishing host shows nothing.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showBlurredDialog(dialog);
        } else if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void showBottomDialogWithBlurredBackground(FragmentManager fragmentManager, BottomSheetDialogFragment dialog) {
        if (activity == null) {
            activity = getActivity();
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showBottomBlurredDialog(fragmentManager, dialog);
        } else if (activity != null && !activity.isFinishing()) {
            // The plain fallback always uses the fixed tag "dialog".
            dialog.show(fragmentManager, "dialog");
        }
    }

    /* ------------------------------ widgets ------------------------------ */

    /**
     * Shows or hides a widget that takes part in the mandatory-field check; the buttons that
     * depend on that check are updated.
     */
    protected void showHideDynamicWidget(BaseWidgetView widget, boolean show) {
        if (widget == null) {
            return;
        }
        widget.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The mandatory listener is attached only when the widget is shown;
            // chkButtonWidgetsState runs either way, so the dependent buttons follow the new
            // visibility.
            assignWidgetMandatoryListener(widget);
        }
        chkButtonWidgetsState();
    }

    /** Shows or hides a widget without touching the mandatory-field check. */
    protected void showHideDynamicWidgetNonMandatory(BaseWidgetView widget, boolean show) {
        if (widget != null) {
            widget.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Makes every input widget under vg read-only. */
    public void makeFieldsNonEditable(ViewGroup vg) {
        setFieldsEditable(vg, false);
    }

    /** Makes every input widget under vg editable again (the reverse of makeFieldsNonEditable). */
    public void makeFieldsEditable(ViewGroup vg) {
        setFieldsEditable(vg, true);
    }

    private void setFieldsEditable(ViewGroup vg, boolean editable) {
        if (vg == null) {
            return;
        }
        // Walks the view tree recursively: a BaseWidgetView child is handled through its inner
        // widget and not searched further, and any other ViewGroup is searched further.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof BaseWidgetView) {
                View widget = ((BaseWidgetView) child).getWidgetView();
                // DefaultInputWidget is tested first because it has its own read-only mode; other
                // AbstractInputWidgets are only enabled or disabled, and other widgets are left
                // alone.
                if (widget instanceof DefaultInputWidget) {
                    if (editable) {
                        ((DefaultInputWidget) widget).makeEditable();
                    } else {
                        ((DefaultInputWidget) widget).makeReadOnly();
                    }
                } else if (widget instanceof AbstractInputWidget) {
                    widget.setEnabled(editable);
                }
            } else if (child instanceof ViewGroup) {
                setFieldsEditable((ViewGroup) child, editable);
            }
        }
    }

    /* ------------------------------ card picker ------------------------------ */

    /**
     * Opens the card picker module. selectedCard is the card shown as selected, toCard a card that
     * can't be picked (the other side of a transfer), mode the picker's card filter
     * ("showAllCards", "showOnlyPrimaryCards", ...), cardLinkType the link type of supplementary
     * cards to list. The picked card comes back through onCardSelected.
     */
    public void openCardPicker(CardDao selectedCard, CardDao toCard, String mode, String cardLinkType) {
        // A fresh state replaces any earlier picker state, and selectedCard serves as both the
        // selection and the default card.
        cardPickerDao = new CardPickerState();
        cardPickerDao.setSelectedCard(selectedCard);
        cardPickerDao.setDefaultCard(selectedCard);
        cardPickerDao.setToCard(toCard);
        // An empty mode keeps CardPickerState's own filter mode.
        if (!BaseMethods.isNullOrEmptyString(mode)) {
            cardPickerDao.setCardFilterMode(mode);
        }
        if (selectedCard != null) {
            cardPickerDao.setCardNumber(selectedCard.getMaskedCardNo());
            cardPickerDao.setCardRef(selectedCard.getCardReferenceNo());
        }
        cardPickerDao.setMenuItem(getDashboardMenuItem());
        ModuleContainer container = new ModuleContainer();
        // The container gets this screen as its contract, so the picker's result comes back to
        // this instance.
        container.setCardPickerContract(this);
        if (!BaseMethods.isNullOrEmptyString(cardLinkType)) {
            // cardLinkType travels as module data of the picker container, not inside the state
            // object.
            container.addData("cardLinkType", cardLinkType);
        }
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId(CARD_PICKER_TASK_ID);
        container.setDashboardMenuItem(menuItem);
        addFragmentOnTop(container);
    }

    /**
     * Opens the card picker in multiple selection mode. selectedCards are shown checked among
     * availableCards; the result comes back through onMultipleCardsSelected.
     */
    public void openMultiSelectorCardPicker(CardDao selectedCard, CardDao toCard, String mode, String cardLinkType,
                                            List<CardDao> availableCards, List<CardDao> selectedCards,
                                            boolean purseEnabled, boolean fnfEnabled) {
        cardPickerDao = new CardPickerState();
        cardPickerDao.setSelectedCard(selectedCard);
        cardPickerDao.setDefaultCard(selectedCard);
        cardPickerDao.setToCard(toCard);
        if (!BaseMethods.isNullOrEmptyString(mode)) {
            cardPickerDao.setCardFilterMode(mode);
        }
        // Null lists become empty lists, so the picker always gets lists. The card number and
        // reference are not set in this mode.
        cardPickerDao.setAvailableCards(availableCards != null ? availableCards : new ArrayList<>());
        cardPickerDao.setSelectedCards(selectedCards != null ? selectedCards : new ArrayList<>());
        cardPickerDao.setPurseEnabled(purseEnabled);
        cardPickerDao.setFnfEnabled(fnfEnabled);
        cardPickerDao.setMenuItem(getDashboardMenuItem());
        ModuleContainer container = new ModuleContainer();
        container.setCardPickerContract(this);
        if (!BaseMethods.isNullOrEmptyString(cardLinkType)) {
            container.addData("cardLinkType", cardLinkType);
        }
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId(MS_CARD_PICKER_TASK_ID);
        container.setDashboardMenuItem(menuItem);
        addFragmentOnTop(container);
    }

    @Override
    public CardPickerState getCardPickerDao() {
        // Created on demand, so onCardSelected and onMultipleCardsSelected work even when this
        // screen never opened a picker.
        if (cardPickerDao == null) {
            cardPickerDao = new CardPickerState();
        }
        return cardPickerDao;
    }

    /** The card the module starts with (from its arguments or the current card). */
    public void onCardLoad(CardDao card) {
    }

    public void onCardLoad(CardDao card, boolean isRefreshed) {
        // The refresh flag is dropped here; a screen that needs it overrides this overload.
        onCardLoad(card);
    }

    /** A card was picked: it becomes the picker's selection and the module's card. */
    @Override
    public void onCardSelected(CardDao card) {
        // A null card is ignored and the previous selection stays.
        if (card == null) {
            return;
        }
        getCardPickerDao().setSelectedCard(card);
        getCardPickerDao().setCardNumber(card.getMaskedCardNo());
        if (moduleContainerCallback != null) {
            // Stored under "CardDao", the same key CheckDeposit builds with
            // CardDao.class.getSimpleName(), so screens reading that key get the picked card.
            moduleContainerCallback.addSharedDataObj("CardDao", card);
        }
    }

    @Override
    public void onMultipleCardsSelected(List<CardDao> selectedCards, List<CardDao> disposableCards) {
        // A null list becomes an empty selection; the new list replaces the old one entirely.
        getCardPickerDao().setSelectedCards(selectedCards != null ? selectedCards : new ArrayList<>());
    }

    @Override
    public void onFnFCardSelected(BuddyDao cardDao) {
    }

    /* ------------------------------ card list refresh ------------------------------ */

    /**
     * Fetches the user's cards again; the cache is updated in onRefreshSuccess, and screens redraw
     * in onRefreshUI.
     */
    public void refreshCardList() {
        if (activity == null) {
            activity = getActivity();
        }
        // The dialog is hidden in every outcome before the matching hook runs.
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(MiscApi.class).refreshCardList(REFRESH_CARD_LIST_ACTION)
                .enqueue(new RetrofitCallback<ServerResponse<RefreshCardListResponse>>(activity) {
                    @Override
                    protected void onSuccess(ServerResponse<RefreshCardListResponse> response) {
                        hideProgressDialog();
                        onRefreshSuccess(response);
                    }

                    @Override
                    protected void onError(ResponseCodes code) {
                        // Both error paths run the base handling first and then the screen's
                        // failure hook; the cached cards stay as they were.
                        super.onError(code);
                        hideProgressDialog();
                        onRefereshFailure();
                    }

                    @Override
                    protected void onFailure(ResponseCodes description) {
                        super.onFailure(description);
                        hideProgressDialog();
                        onRefereshFailure();
                    }
                });
    }

    /** Puts the fetched cards into the session cache, then lets the screen redraw. */
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        RefreshCardListResponse payload = response != null ? response.getResponsePayload() : null;
        if (payload != null) {
            // decryptCards runs on the card list and the available purse list before they reach
            // the app manager's cache.
            Methods.decryptCards(payload.getCardsList());
            Methods.decryptCards(payload.getAvailablePurseAccountList());
            MCPAppManager.getMcpManager().setAvailablePurseAccounts(payload.getAvailablePurseAccountList());
            MCPAppManager.getMcpManager().setPurseAccountsList(payload.getPurseAccountList());
            MCPAppManager.getMcpManager().setCardList(payload.getCardsList());
            // The refresh flag is cleared only when a payload arrived, but onRefreshUI runs in
            // both cases.
            MCPAppManager.getMcpManager().setRefreshCardList(false);
        }
        onRefreshUI();
    }

    protected void onRefereshFailure() {
    }

    /** Called after the card list was refreshed; screens redraw from the cache here. */
    public void onRefreshUI() {
    }

    /** A new form (nothing to edit): screens with card fields fill them here from their cards. */
    public void setCardsFields() {
    }

    /* ------------------------------ files ------------------------------ */

    public void createNewFile(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension != null ? extension.toLowerCase() : null);
        createNewFile(fileName, mimeType != null ? mimeType : "*/*");
    }

    /**
     * Lets the user choose where to save fileName; the content is the stream put in the module's
     * shared data under "inputStream". With "openPdf" = "Y" the saved file is opened afterwards.
     */
    public void createNewFile(String fileName, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        try {
            // The stream must already be in shared data under "inputStream": the picker only
            // returns the target URI, and saveSharedStream reads the stream at that point.
            startActivityForResult(intent, REQUEST_CREATE_FILE);
        } catch (ActivityNotFoundException e) {
            fileNotSavedDialog();
        }
    }

    /**
     * Opens the system file picker for the allowed types: extensions (or MIME types) separated by
     * commas; empty allows any file. The picked file comes back through uploadFile.
     */
    public void openGallery(String allowedTypes) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        List<String> mimeTypes = new ArrayList<>();
        if (!BaseMethods.isNullOrEmptyString(allowedTypes)) {
            for (String type : allowedTypes.split(",")) {
                // Example: "PDF, .jpg, image/png" gives application/pdf, image/jpeg and image/png.
                // An entry with no known MIME type is dropped, and a duplicate is added only once.
                String value = type.trim().toLowerCase();
                if (value.startsWith(".")) {
                    value = value.substring(1);
                }
                String mime = value.contains("/") ? value : MimeTypeMap.getSingleton().getMimeTypeFromExtension(value);
                if (mime != null && !mimeTypes.contains(mime)) {
                    mimeTypes.add(mime);
                }
            }
        }
        if (mimeTypes.size() == 1) {
            intent.setType(mimeTypes.get(0));
        } else {
            intent.setType("*/*");
            if (!mimeTypes.isEmpty()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            }
        }
        try {
            startActivityForResult(intent, REQUEST_PICK_FILE);
        } catch (ActivityNotFoundException e) {
            fileNotSavedDialog();
        }
    }

    /** The file picked through openGallery. */
    protected void uploadFile(Intent data) {
    }

    /** Shown when a downloaded file could not be saved; screens show their own message. */
    protected void fileNotSavedDialog() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled pick never reaches uploadFile; on success data is passed as is,
                // without a null check.
                uploadFile(data);
            }
        } else if (requestCode == REQUEST_CREATE_FILE) {
            // A cancelled or empty save drops the stream from shared data, so a later download
            // does not pick it up.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                saveSharedStream(data.getData());
            } else if (moduleContainerCallback != null) {
                moduleContainerCallback.removeSharedDataObj("inputStream");
            }
        }
    }

    private void saveSharedStream(Uri uri) {
        InputStream inputStream = moduleContainerCallback != null ? (InputStream) moduleContainerCallback.getSharedObjData("inputStream") : null;
        if (inputStream == null) {
            fileNotSavedDialog();
            return;
        }
        // try-with-resources closes both the shared stream and the output. The finally block
        // removes the key in every case, including the early returns inside the try.
        try (InputStream in = inputStream; OutputStream out = requireContext().getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                fileNotSavedDialog();
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            fileNotSavedDialog();
            return;
        } finally {
            moduleContainerCallback.removeSharedDataObj("inputStream");
        }
        // String.valueOf turns a missing entry into "null", so only a stored "Y" in any case opens
        // the saved file; the flag is removed only in that case.
        if ("Y".equalsIgnoreCase(String.valueOf(moduleContainerCallback.getSharedObjData("openPdf")))) {
            moduleContainerCallback.removeSharedDataObj("openPdf");
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(uri, requireContext().getContentResolver().getType(uri));
            // The read grant lets the viewer app open the document URI the user chose.
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(view);
            } catch (ActivityNotFoundException e) {
                fileNotSavedDialog();
            }
        }
    }

    /**
     * Shares fileName, whose content is inputStream, through the apps that take it: the stream is
     * copied into the app's cache and handed out through the file provider.
     */
    public void shareFile(InputStream inputStream, String fileName) {
        java.io.File file = new java.io.File(requireContext().getCacheDir(), fileName);
        try {
            BaseMethods.copyFile(requireContext(), inputStream, fileName, file.getPath());
        } catch (Exception e) {
            fileNotSavedDialog();
            return;
        } finally {
            // The shared stream entry is removed whether or not the copy worked.
            if (moduleContainerCallback != null) {
                moduleContainerCallback.removeSharedDataObj("inputStream");
            }
        }
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared in the manifest, and the cache directory must be among its shared paths.
        Uri uri = androidx.core.content.FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension != null ? extension.toLowerCase() : null);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType != null ? mimeType : "*/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(share, fileName));
        } catch (ActivityNotFoundException e) {
            fileNotSavedDialog();
        }
    }

    /* ------------------------------ timer ------------------------------ */

    /**
     * Shows a count-down at the bottom of the screen: a snackbar holding layoutResId, whose timer
     * widget (timerWidgetView) takes its properties from the VC timerVcId, counts timeOutSeconds
     * down and turns to its warning look at warningSeconds; listener hears when it reaches zero.
     * A snackbar still shown from before is dismissed first. Returns the new snackbar.
     */
    public com.google.android.material.snackbar.Snackbar createTimerView(int layoutResId, com.i2c.mcpcc.listener3.TimeFinishListener listener, String timerVcId,
                                                                        com.google.android.material.snackbar.Snackbar previous, int timeOutSeconds, int warningSeconds) {
        // Dismissing the earlier snackbar first keeps two timers from showing at once.
        if (previous != null && previous.isShown()) {
            previous.dismiss();
        }
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed; reaching zero only
        // notifies the listener and does not dismiss it here.
        com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(contentView, "", com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
        ViewGroup snackbarLayout = (ViewGroup) snackbar.getView();
        // The view is inflated with the snackbar layout as parent for its layout params but not
        // attached; it is added once its widgets have their properties.
        View timerView = android.view.LayoutInflater.from(getContext()).inflate(layoutResId, snackbarLayout, false);
        // The properties of timerVcId are applied to the widgets of the inflated view, with this
        // screen passed along.
        BaseMethods.assignWidgetProperties((ViewGroup) timerView, com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(timerVcId), this);
        snackbarLayout.addView(timerView);
        BaseWidgetView timerWidgetView = timerView.findViewById(com.i2c.mcpcc.lascoV32.R.id.timerWidgetView);
        // Without a TimerLabelWidget under that id no timer runs, and the snackbar is still shown
        // and returned with no end.
        if (timerWidgetView != null && timerWidgetView.getWidgetView() instanceof com.i2c.mobile.base.widget.TimerLabelWidget) {
            com.i2c.mobile.base.widget.TimerLabelWidget timer = (com.i2c.mobile.base.widget.TimerLabelWidget) timerWidgetView.getWidgetView();
            timer.setCountDownTimerCallback(new com.i2c.mobile.base.widget.TimerWidget.CountDownTimerCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onTimeFinish();
                    }
                }
            });
            // The callback is set before startTimer, so onFinish is in place from the first tick;
            // onTick is left empty.
            timer.startTimer(timeOutSeconds, warningSeconds);
        }
        snackbar.show();
        return snackbar;
    }
}
