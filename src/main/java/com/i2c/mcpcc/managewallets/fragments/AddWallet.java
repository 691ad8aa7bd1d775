/*
 * Lets the user choose extra purses for the selected card and add them in one request. Each time
 * the fragment becomes visible, setMenuVisibility reads the selected card from shared data, clears
 * the choice, shows the empty layout, then loads the card's available purses into an
 * AddWalletAdapter and requests fee data. The adapter is given this fragment, and
 * updateAddedWalletList and checkMaxAddingCapacity are public hooks that track chosen purses and
 * toggle the capacity notice. Add sends the chosen program ids. On success the card list is
 * refreshed, and onRefreshSuccess flags success, returns to WalletList and shows a dialog.
 */
package com.i2c.mcpcc.managewallets.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managewallets.adapter.AddWalletAdapter;
import com.i2c.mcpcc.managewallets.api.PurseApi;
import com.i2c.mcpcc.managewallets.response.MultiPurseFeesResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.InfoWgt;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AddWallet extends MCPBaseFragment {
    private static final String SELECTED_CARD = "selected_card";
    private CardDao selected_card;
    private List<CardDao> walletsList;
    private List<CardDao> addedWalletsList;
    private ButtonWidget addButton, cancelButton;
    private BaseWidgetView llNoAvailableWalletFound;
    private EndlessRecyclerView rvWalletsList;
    private AddWalletAdapter walletAdapter;
    AddWalletAdapter addWalletAdapter = new AddWalletAdapter();
    private String feeAmount;
    private InfoWgt addWalletInfoMessage;
    private LinearLayout manageWalletbg;
    /**
     * Free purse count from the fee response; it stays 0 until a response with a payload arrives.
     */
    private int multiPurseAllowedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base onCreate
        // runs.
        vc_id = AddWallet.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_wallet_list, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
    }

    /**
     * Only finds views and creates the empty selection list; listeners and content are set in
     * setMenuVisibility each time the screen is shown.
     */
    private void initUi() {
        manageWalletbg = contentView.findViewById(R.id.AddWalletBg);
        addedWalletsList = new ArrayList<>();
        rvWalletsList = contentView.findViewById(R.id.rvWalletList);
        rvWalletsList.setLayoutManager(new LinearLayoutManager(activity));
        cancelButton = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());
        addButton = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAdd)).getWidgetView());
        addWalletInfoMessage = ((InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.addWalletInfoMessage)).getWidgetView());
        llNoAvailableWalletFound = contentView.findViewById(R.id.llNoAvailableWalletFound);
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo("WalletList");
        return true;
    }

    /**
     * Called on every switch to visible; setOnClickListener replaces the earlier listener, so
     * repeated calls do not stack handlers.
     */
    private void setupItemListeners() {

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAvailableWallets();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.jumpTo("WalletList");
            }
        });
    }

    /**
     * Used both by the reset in setMenuVisibility and by the empty case of initWalletAdapter. It
     * also hides both menu buttons; initWalletAdapter later shows the list, Add and Cancel again,
     * but not the menu buttons or the info message.
     */
    private void setupNoLinkedWalletFoundLayout() {
        hideFooterView();
        addButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        rvWalletsList.setVisibility(View.GONE);
        addWalletInfoMessage.setVisibility(View.GONE);
        llNoAvailableWalletFound.setVisibility(View.VISIBLE);
    }

    private void hideFooterView() {
        controller().deActivateLeftMenuBtn();
        controller().hideLeftMenuBtn();
        moduleContainerCallback.setLeftMenuButtonState(false);
        controller().deActivateRightMenuBtn();
        controller().hideRightMenuBtn();
        moduleContainerCallback.setRightMenuButtonState(false);
    }

    /**
     * Sends the card reference number with the chosen program ids. Each overridden callback hides
     * the progress dialog before the base handling runs. Success refreshes the whole card list
     * instead of updating it locally, and the flow continues in onRefreshSuccess.
     */
    private void addAvailableWallets() {
        Call<ServerResponse> call = AppManager.getServiceManager().getService(PurseApi.class)
                .addMultiplePurse(selected_card.getCardReferenceNo(), getCardProgIdsOfSelectedPurses());
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                hideProgressDialog();
                super.onFailure(responseCodes);
            }

            @Override
            protected void onError(ResponseCodes response) {
                hideProgressDialog();
                super.onError(response);
            }

            @Override
            protected void onSuccess(ServerResponse response) {
                hideProgressDialog();
                refreshCardList();
            }
        });
    }

    @NonNull
    private List<String> getCardProgIdsOfSelectedPurses() {
        // Keeps the order of choice: choosing purse A then purse B sends A's program id first,
        // then B's.
        List<String> cardProgIds = new ArrayList<>();
        for (int i = 0; i < addedWalletsList.size(); i++) {
            cardProgIds.add(addedWalletsList.get(i).getCardProgramId());
        }
        return cardProgIds;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        // Stores "addSuccessFlag" as "1" in the shared module data before jumping to WalletList,
        // then shows the success dialog.
        moduleContainerCallback.addData("addSuccessFlag", "1");
        moduleContainerCallback.jumpTo("WalletList");
        GenericInfoDialog dialog = new GenericInfoDialog(activity, "WalletAddSuccessDialog", this);
        ((BaseActivity)activity).showBlurredDialog(dialog);
    }

    /**
     * remove relies on CardDao.equals and removes the first equal entry. The Add button is active
     * only while at least one purse is chosen: checking A activates it, and unchecking A empties
     * the list and deactivates it. Nothing happens before initUi has created the list.
     */
    public void updateAddedWalletList(CardDao cardDao, boolean isChecked) {
        if (addedWalletsList != null) {
            if (isChecked) {
                addedWalletsList.add(cardDao);
            } else {
                addedWalletsList.remove(cardDao);
            }

            if (!addedWalletsList.isEmpty()) {
                addButton.setButtonState(ButtonWidget.ACTIVE_STATE);
            } else {
                addButton.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every switch to visible, so each visit starts with no choice, an inactive Add
        // button and a fresh fetch. The empty layout is shown first, and initWalletAdapter
        // replaces it when purses exist.
        if (menuVisible) {
            controller().hideRightMenuBtn();
            controller().deActivateRightMenuBtn();
            moduleContainerCallback.setRightMenuButtonState(false);

            moduleContainerCallback.updateBackArcHeight(manageWalletbg, 20);

            selected_card = (CardDao) moduleContainerCallback.getSharedObjData(SELECTED_CARD);
            addButton.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
            addedWalletsList.clear();
            setupItemListeners();
            setupNoLinkedWalletFoundLayout();
            fetchWalletsList();
        }
    }

    private void fetchWalletsList() {
        // The assignment in the condition stores the card's available purses in walletsList. With
        // no card, walletsList keeps its earlier value, which is null on the first visit. Fees are
        // requested only for a non-null list, and the adapter below is built at once without
        // waiting for the fee response.
        if (selected_card != null && (walletsList = selected_card.getAvailablePurseAccountList()) != null) {
            // check for fees
            fetchMultiPurseFees();
        }
        initWalletAdapter(walletsList);
    }

    private void fetchMultiPurseFees() {
        Call<ServerResponse<MultiPurseFeesResponse>> call = AppManager.getServiceManager()
                .getService(PurseApi.class).fetchMultiPurseFees(selected_card.getCardReferenceNo());
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<MultiPurseFeesResponse>>(activity) {
            @Override
            protected void onFailure(ResponseCodes responseCodes) {
                hideProgressDialog();
                super.onFailure(responseCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<MultiPurseFeesResponse> response) {
                hideProgressDialog();
                // Only a response with a payload updates the count and fee; otherwise the earlier
                // values remain.
                if (response != null && response.getResponsePayload() != null) {
                    multiPurseAllowedCount = response.getResponsePayload().getFreePurseAlwdCount();
                    feeAmount = response.getResponsePayload().getFeeAmount();
                }
            }
        });
    }

    private void initWalletAdapter(List<CardDao> walletsList) {
        if (walletsList == null || walletsList.isEmpty()) {
            setupNoLinkedWalletFoundLayout();
            return;
        }

        llNoAvailableWalletFound.setVisibility(View.GONE);
        rvWalletsList.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        walletAdapter = new AddWalletAdapter(getContext(), walletsList, this);
        rvWalletsList.setAdapter(walletAdapter);
    }

    /**
     * Shows the notice once the given size reaches the free count: with a count of 3, sizes of 3
     * and up show it and 2 hides it. While the count is still 0, any size shows it. The ($) and
     * (%) placeholders are filled with the count and the fee only when app properties are cached,
     * but the notice is made visible either way.
     */
    public void checkMaxAddingCapacity(int walletsListSize) {
        if (walletsListSize >= multiPurseAllowedCount) {
            if (CacheManager.getInstance().getAppProperties() != null) {
                addWalletInfoMessage.replaceChars("($)",String.valueOf(multiPurseAllowedCount), "(%)", feeAmount);
            }
            addWalletInfoMessage.setVisibility(View.VISIBLE);
        } else {
            addWalletInfoMessage.setVisibility(View.GONE);
        }
    }
}
