/*
 * Shows the cards found by the search on ManageCreditDebitCards, read from shared data
 * "searchedCards", or a no-results widget when that list is null or empty. Deleting works as on
 * the main screen: deleteItemDialog remembers the card, and button "5" sends the delete request
 * for the current card. On success, the deleted card is posted under REMOVED_CREDIT_CARD before
 * going back, and the previous screen removes it from the full list. This screen never edits its
 * own list.
 */
package com.i2c.mcpcc.managecards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.api.card.request.CardApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CreditCardDao;
import com.i2c.mcpcc.managecards.adapters.ManageCardsViewAdapter;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;

import java.util.List;

import retrofit2.Call;

/**
 * This class is the search screen of all saved cards that were earlier searched in search field of primary saved cards screen of fragment manage credit debit cards.
 */
public class ManageCreditDebitCardsSearch extends MCPBaseFragment {

    private RecyclerView walletCart;
    /**
     * Read from shared data each time the screen becomes visible; no entries are removed from it
     * here.
     */
    private List<CreditCardDao> searchedCardList;
    private ManageCardsViewAdapter walletCartAdapter;
    /**
     * No-results container from the manageCardNRF widget, shown only when there are no search
     * results.
     */
    private ContainerWidget nrfWidgetContainer;
    /**
     * Its reference number is sent with the delete request, so it must be read before a delete
     * starts.
     */
    private CardDao currentCard;
    private GenericInfoDialog deleteSavedCardDialog;
    /**
     * Set in deleteItemDialog and used by both the dialog callback and the success handler.
     */
    private CreditCardDao deletedCard;
    /**
     * Handles the button clicks of the delete saved card dialog.
     */
    private final DialogCallback deleteSavedCardDialogClick = new DialogCallback() {
        @Override
        public void onButtonClick(final String buttonId, final String dialogID) {

            if (buttonId == null) {
                return;
            }

            // Button "5" deletes the remembered card and "6" dismisses the dialog. Other
            // buttons are ignored.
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
     * API Call to Delete Credit Card.
     *
     * @param cardIndex the credit card index.
     */
    private void deleteCreditCard(String cardIndex) {
        // currentCard comes from the latest visibility; the request fails to build if it was never
        // set.
        Call<ServerResponse> call = AppManager.getServiceManager()
                .getService(CardApi.class)
                .deleteCard(currentCard.getCardReferenceNo(), cardIndex);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse serverResponse) {
                hideProgressDialog();
                // The list here is left alone; the deleted card goes back through shared data, and
                // the main screen removes it on its next visibility.
                moduleContainerCallback.addSharedDataObj(ManageCreditDebitCards.REMOVED_CREDIT_CARD, deletedCard);
                moduleContainerCallback.goPrev();
            }
        });
    }

    /**
     * Initialize Widgets for UI.
     */
    private void initialize() {
        walletCart = contentView.findViewById(R.id.manageCardsRecyclerView);
        BaseWidgetView nrfView = contentView.findViewById(R.id.manageCardNRF);
        // Assumes the widget inside manageCardNRF is a ContainerWidget.
        nrfWidgetContainer = (ContainerWidget) nrfView.getWidgetView();
    }

    /**
     * Saved Card Delete Dialog.
     */
    public void deleteItemDialog(CreditCardDao cardToDelete) {
        deletedCard = cardToDelete;
        deleteSavedCardDialog = new GenericInfoDialog(activity, ManageCreditDebitCards.DELETED_SAVED_CARD_VC, this);
        ((BaseActivity) activity).showBlurredDialog(deleteSavedCardDialog);
        deleteSavedCardDialog.setClickCallBack(deleteSavedCardDialogClick);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = ManageCreditDebitCardsSearch.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.manage_cards_view_search, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean toBeVisible) {
        super.setMenuVisibility(toBeVisible);
        if (toBeVisible) {
            // The debit flag is passed unchanged to the adapter, as on the main screen.
            String widgetSharedData = moduleContainerCallback.getWidgetSharedData("isDebitFlagSet");
            // Updating module navigation bar
            moduleContainerCallback.updateParentNavigation(getContext(), ManageCreditDebitCardsSearch.class.getSimpleName());
            searchedCardList = (List<CreditCardDao>) moduleContainerCallback.getSharedObjData("searchedCards");
            currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
            // A new adapter is built on every visibility, so results from a new search replace the
            // old ones.
            if (searchedCardList != null && !searchedCardList.isEmpty()) {
                nrfWidgetContainer.setVisibility(View.GONE);
                walletCartAdapter = new ManageCardsViewAdapter(activity, searchedCardList, this, widgetSharedData);
                walletCart.setLayoutManager(new LinearLayoutManager(activity));
                walletCart.setHasFixedSize(true);
                walletCart.setAdapter(walletCartAdapter);
            } else {
                // Removing the adapter keeps results from an earlier search from showing behind
                // the no-results widget.
                walletCart.setAdapter(null);
                nrfWidgetContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
