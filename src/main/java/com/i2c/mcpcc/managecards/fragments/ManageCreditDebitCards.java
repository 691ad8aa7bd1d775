/*
 * Shows the saved credit and debit cards from shared load-funds data in a RecyclerView, lets the
 * user delete one through a confirmation dialog and a card API call, and passes a text search on
 * to the next screen. Data is loaded only when the fragment becomes visible: setMenuVisibility
 * posts a short delayed task that reads the current card, the card list and any card deleted on
 * the search screen, and builds the adapter the first time. A deletion starts in the public
 * deleteItemDialog, which remembers the card, then goes through the dialog callback to
 * deleteCreditCard and ends in removeCreditCardFromList, which also updates the session cache. The
 * search accessory view fills cardsSearchedList, either after a typing pause through
 * SearchTextWatcher or on the keyboard action, which publishes the result as "searchedCards" and
 * moves forward. A countdown over the remaining session time pops the back stack when it runs out.
 */
package com.i2c.mcpcc.managecards.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.api.card.request.CardApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CreditCardDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.loadfunds.cart.LoadFundsCartHelper;
import com.i2c.mcpcc.managecards.adapters.ManageCardsViewAdapter;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import retrofit2.Call;

/**
 * The initial screen for Saved Cards.
 * It displays a list of the saved cards.
 * Users can delete saved Cards and also search for a Card in the Saved Cards List.
 * It is extending MCPBaseFragment which will be loaded in module container
 */
public class ManageCreditDebitCards extends MCPBaseFragment {

    public static final String CREDIT_CARD_VC = "CreditCardView";
    /**
     * Shared-data key under which the search screen posts a card it has deleted; this screen reads
     * it on becoming visible and then clears it.
     */
    public static final String REMOVED_CREDIT_CARD = "DeletedCC";
    /**
     * View id given to GenericInfoDialog for the delete confirmation; the search screen uses the
     * same id.
     */
    public static final String DELETED_SAVED_CARD_VC = "DeleteSavedCard";

    /**
     * Looked up in initialize, but it gets an adapter only in the delayed visibility task.
     */
    private RecyclerView walletCart;
    /**
     * Read from shared data "currentCard" each time the screen becomes visible; its reference
     * number goes into every delete request, so it must be set before a delete is sent.
     */
    private CardDao currentCard;
    /**
     * Controls the search accessory view; it stays null until setSearchListener runs from
     * onActivityCreated, which is why callers check it first.
     */
    private InputAccessoryViewHandler.Handle handle;
    private GenericInfoDialog deleteSavedCardDialog;
    /**
     * Card chosen in deleteItemDialog; both the dialog callback and the delete success handler act
     * on it, so opening the dialog for another card before a response arrives replaces it.
     */
    private CreditCardDao deletedCard;
    /**
     * Replaced on each visibility when the shared load-funds response holds a list, and kept as it
     * was otherwise.
     */
    private List<CreditCardDao> creditCardList;
    /**
     * Built once; later list changes reach it through updateDataSet.
     */
    private ManageCardsViewAdapter cardAdapter;
    /**
     * Reused between searches, being cleared rather than reallocated, so the list handed to the
     * next screen is the same object each time.
     */
    private List<CreditCardDao> cardsSearchedList;
    /**
     * Keeps repeated visibility changes from starting a second countdown; onDestroy clears it.
     */
    private boolean timerRunning;
    private CountDownTimer countDownTimer;
    /**
     * Handles the button clicks of the delete saved card dialog.
     */
    private final DialogCallback deleteSavedCardDialogClick = new DialogCallback() {
        @Override
        public void onButtonClick(final String buttonId, final String dialogID) {

            if (buttonId == null) {
                return;
            }

            // Button "5" starts the delete call for the card remembered by deleteItemDialog,
            // and "6" only dismisses the dialog. Any other button is ignored.
            if ("5".equals(buttonId)) {
                if (deletedCard != null) {
                    deleteCreditCard(deletedCard.getCreditCardIndex());
                }
            } else if ("6".equals(buttonId)) {
                if (deleteSavedCardDialog != null) {
                    deleteSavedCardDialog.dismiss();
                }
            }
        }

        @Override
        public void onTextChange(String s) {
        }
    };

    /**
     * @param text    primary text in which check search.
     * @param keyword search text query.
     * @return search found status.
     */
    private boolean containsText(String text, String keyword) {

        // Null or empty on either side means no match, so an empty query matches nothing. Both
        // sides are lowercased with the app locale; for example, text "My Visa" and keyword "visa"
        // gives true.
        if (BaseMethods.isNullOrEmptyString(text) || BaseMethods.isNullOrEmptyString(keyword)) {
            return false;
        }
        return (text.toLowerCase(BaseConstants.Values.LOCALE)
                .contains(keyword.toLowerCase(BaseConstants.Values.LOCALE)));
    }

    /**
     * API Call to Delete Credit Card.
     *
     * @param cardIndex the credit card index.
     */
    private void deleteCreditCard(String cardIndex) {
        // currentCard must already have been read by the visibility task, because its reference
        // number is part of the request.
        Call<ServerResponse> call = AppManager.getServiceManager()
                .getService(CardApi.class)
                .deleteCard(currentCard.getCardReferenceNo(), cardIndex);
        // The progress dialog is shown before the call is queued, and each of the two callbacks
        // hides it again.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse serverResponse) {
                // Removes the card held in deletedCard when the response arrives, not the
                // cardIndex that was sent.
                removeCreditCardFromList(deletedCard);
                hideProgressDialog();
            }
        });
    }

    /**
     * Hides keyboard of Dialog.
     *
     * @param editText given edit text.
     */
    private void hideDialogKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Hides the search accessory view consisting of EditText and Back Button.
     */
    private void hideSearchView() {
        if (handle != null) {
            handle.hide();
        }
    }

    /**
     * Initialise Primary UI Components.
     */
    private void initialize() {
        walletCart = contentView.findViewById(R.id.manageCardsRecyclerView);
        moduleContainerCallback.setMenuBtnState("Search", false);
    }

    /**
     * Initialize the Saved Cards Recycle View List.
     *
     * @param isDebitSet the shared "isDebitFlagSet" value passed to the adapter.
     */
    private void initializeSavedCardList(String isDebitSet) {
        // The adapter receives this fragment and the debit flag value exactly as it came from
        // widget shared data.
        cardAdapter = new ManageCardsViewAdapter(activity, creditCardList, this, isDebitSet);
        walletCart.setLayoutManager(new LinearLayoutManager(activity));
        // Tells RecyclerView that item changes do not alter its own size.
        walletCart.setHasFixedSize(true);
        walletCart.setAdapter(cardAdapter);
    }

    /**
     * @param query          searched query.
     * @param creditCardList cardList to be checked for.
     * @return Existence of query in cards when search.
     */
    private boolean listContainsText(String query, CreditCardDao creditCardList) {
        // A card matches when its nickname or its masked number contains the query, ignoring case;
        // for example, query "1234" matches a masked number ending in 1234.
        return (containsText(creditCardList.getCreditCardInfo().getNickName(), query)
                || containsText(creditCardList.getCreditCardInfo().getMaskedCreditCardNo(), query));
    }

    /**
     * Remove deleted position card from list and update view.
     *
     * @param creditCardDao object.
     */
    private void removeCreditCardFromList(CreditCardDao creditCardDao) {
        // Matches on card index, ignoring case, and stops at the first hit, so only one entry is
        // removed even if indexes repeat; the given card's index must not be null. If nothing
        // matches, neither the list nor the session cache changes.
        for (ListIterator<CreditCardDao> iterator = creditCardList.listIterator(); iterator.hasNext(); ) {
            CreditCardDao listedCard = iterator.next();
            if (creditCardDao.getCreditCardIndex().equalsIgnoreCase((listedCard.getCreditCardIndex()))) {
                iterator.remove();
                // The session cache receives the shortened list right after each removal.
                SessionCacheManager.getInstance().setUpdatedCreditCards(creditCardList);
                if (creditCardList.isEmpty()) {
                    // Removing the last card closes this screen instead of leaving an empty list.
                    removeContentFragment();
                } else if (cardAdapter != null)
                    cardAdapter.updateDataSet(creditCardList);
                break;
            }
        }
    }

    /**
     * Fills cardsSearchedList with the cards whose nickname or masked number contains the query.
     */
    final void searchFromList(Editable s) {
        // An empty query, or a missing or empty card list, leaves cardsSearchedList as it was, or
        // null if no search has run yet.
        if (s != null && !BaseMethods.isNullOrEmptyString(s.toString()) && creditCardList != null && !creditCardList.isEmpty()) {
            if (cardsSearchedList == null)
                cardsSearchedList = new ArrayList<>();
            else
                cardsSearchedList.clear();
            // Matches keep the order of the full list.
            for (int i = 0; i < creditCardList.size(); i++) {
                if (listContainsText(s.toString(), creditCardList.get(i))) {
                    cardsSearchedList.add(creditCardList.get(i));
                }
            }
        }
    }

    /**
     * Setup & Initialize the Accessory view search configuration.
     */
    private void setSearchListener() {
        // Inflated without a parent because the view is handed to InputAccessoryViewHandler rather
        // than added to this layout.
        View v = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
        EditText searchEditText = v.findViewById(R.id.searchEditText);
        ImageButton backArrowBtn = v.findViewById(R.id.imgBackBtn);

        //Content description of the back button and hint of the search field
        backArrowBtn.setContentDescription(BaseMethods.getMessages(activity, "10724"));
        searchEditText.setHint(BaseMethods.getMessages(activity, "10971"));

        backArrowBtn.setOnClickListener(clicked -> hideSearchView());
        // Each edit schedules a delayed search through SearchTextWatcher.
        searchEditText.addTextChangedListener(new SearchTextWatcher(ManageCreditDebitCards.this, searchEditText));
        searchEditText.setOnEditorActionListener((textView, actionId, event) -> {
            boolean result = false;
            // Only GO and DONE are consumed, and they return true even with empty text; every
            // other action returns false so the default handling still applies.
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                if (!BaseMethods.isNullOrEmptyString(searchEditText.getText().toString())) {
                    hideDialogKeyboard(searchEditText);
                    // The search runs again here so the published list matches the final text,
                    // even if the delayed search has not fired yet.
                    searchFromList(searchEditText.getText());
                    hideSearchView();
                    // The result is published before goNext so the search screen can read it when
                    // it becomes visible.
                    moduleContainerCallback.addSharedDataObj("searchedCards", cardsSearchedList);
                    moduleContainerCallback.goNext();
                }
                result = true;
            }
            return result;
        });
        // The accessory view is tied to this fragment, opened by the btnSearchh trigger, and moves
        // focus to the search field.
        handle = new InputAccessoryViewHandler(activity).with(this).accessoryView(v).trigger(contentView.findViewById(R.id.btnSearchh)).focus(searchEditText).handle();
    }

    /**
     * Setting the OnClickListeners of Primary Widgets of UI.
     */
    private void setupListeners() {
        // The handle is checked at click time, so registering this listener before
        // setSearchListener builds the handle is fine.
        moduleContainerCallback.setMenuBtnListener("Search", clicked -> {
            if (handle != null) {
                handle.show();
            }
        });
        setSearchListener();
    }

    /**
     * Starts a countdown over the remaining session time; when it ends, the back stack is popped.
     */
    private void shiftTimer() {
        // The remaining time is treated as seconds and -1 means no countdown; for example, 90
        // gives a 90 000 ms countdown ticking every second, with onTick doing nothing.
        long sessionTime = LoadFundsCartHelper.getRemainingTime();
        if (sessionTime != -1) {
            timerRunning = true;
            countDownTimer = new CountDownTimer(sessionTime * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    timerRunning = true;
                    ((AppCompatActivity) activity).getSupportFragmentManager().popBackStackImmediate();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Remove Card object from Recycle View List when deleted the Card.
     *
     * @param deletedCard to be deleted card.
     */
    private void updateCardList(CreditCardDao deletedCard) {
        // Removes the first entry whose index matches, ignoring case; a null index on the deleted
        // card skips every entry. Unlike removeCreditCardFromList, it does not touch the session
        // cache or close the screen, and it needs cardAdapter to be set.
        for (ListIterator<CreditCardDao> iterator = creditCardList.listIterator(); iterator.hasNext(); ) {
            CreditCardDao creditCardDao = iterator.next();
            if (deletedCard
                    .getCreditCardIndex() == null
                    || !deletedCard
                    .getCreditCardIndex()
                    .equalsIgnoreCase(creditCardDao.getCreditCardIndex()))
                continue;
            iterator.remove();
            cardAdapter.updateDataSet(creditCardList);
            break;
        }
    }

    /**
     * Saved Card Delete Dialog.
     */
    public void deleteItemDialog(CreditCardDao cardToDelete) {
        // The card is stored before the dialog appears so the callback knows which card to delete.
        deletedCard = cardToDelete;
        deleteSavedCardDialog = new GenericInfoDialog(activity, DELETED_SAVED_CARD_VC, this);
        ((BaseActivity) activity).showBlurredDialog(deleteSavedCardDialog);
        deleteSavedCardDialog.setClickCallBack(deleteSavedCardDialogClick);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view exists, because both steps look up views in contentView.
        initialize();
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = ManageCreditDebitCards.class.getSimpleName();
        super.onCreate(savedInstanceState);
        focusTitle = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.manage_cards_view, container, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the pending back-stack pop from running after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            timerRunning = false;
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setMenuVisibility(boolean toBeVisible) {
        super.setMenuVisibility(toBeVisible);
        if (toBeVisible) {
            // The work is delayed 50 ms on a Handler for the current thread, and shared data and
            // the list are read only then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Starts the session countdown only once, however often the screen becomes
                    // visible.
                    if (!timerRunning) shiftTimer();
                    currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
                    PurseLoadFundsResponse purseLoadFundsResponseObj = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
                    // If the response or its list is missing, the previous creditCardList stays in
                    // use.
                    if (purseLoadFundsResponseObj != null) {
                        if (purseLoadFundsResponseObj.getCreditCardsList() != null) {
                            creditCardList = purseLoadFundsResponseObj.getCreditCardsList();
                        }
                    }
                    // Updating module navigation bar
                    moduleContainerCallback.updateParentNavigation(getContext(), ManageCreditDebitCards.this.getClass().getSimpleName());

                    // A card deleted on the search screen is removed here, and the key is then
                    // cleared so the removal happens only once.
                    CreditCardDao deletedCreditCard = (CreditCardDao) moduleContainerCallback.getSharedObjData(REMOVED_CREDIT_CARD);
                    if (deletedCreditCard != null) {
                        removeCreditCardFromList(deletedCreditCard);
                    }
                    moduleContainerCallback.addSharedDataObj(REMOVED_CREDIT_CARD, null);

                    // The adapter is built on the first visibility only; later visits reuse it and
                    // update it through updateDataSet.
                    if (cardAdapter == null) {
                        String widgetSharedData = moduleContainerCallback.getWidgetSharedData("isDebitFlagSet");
                        initializeSavedCardList(widgetSharedData);
                    }
                    // Runs a second, adapter-based removal for the same card after the first pass.
                    if (deletedCreditCard != null && cardAdapter != null) {
                        updateCardList(deletedCreditCard);
                    }
                }
            }, 50L);

            if (activity != null) {
                AccessibilityManager am = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
                // With touch exploration on, focus moves to the container's left button and a
                // focused event is sent to accessibility services.
                if (am.isTouchExplorationEnabled() && (moduleContainerCallback != null &&
                        moduleContainerCallback.getLeftButton() != null)) {
                    moduleContainerCallback.getLeftButton().setFocusable(true);
                    moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true);
                    moduleContainerCallback.getLeftButton().requestFocus();
                    moduleContainerCallback.getLeftButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        }
    }
}
