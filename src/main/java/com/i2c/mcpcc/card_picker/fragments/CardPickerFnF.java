/*
 * Lets the user pick a friends-and-family contact as the card picker's result. When this fragment
 * becomes the visible menu page, it loads the contact list. It uses the buddies cached in the app
 * manager when that list has entries, and otherwise fetches them from the server and caches the
 * reply. initFnFAdapter then fills the recycler view or shows the empty-state layout. A tap on a
 * row passes the row's BuddyDao tag to the card picker contract and removes this fragment.
 * rvFnfList is only set up in onActivityCreated, and filling it is skipped while it is still null.
 */
package com.i2c.mcpcc.card_picker.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.adapter.FnfAdapter;
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi;
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;

import retrofit2.Call;

public class CardPickerFnF extends MCPBaseFragment {
    /**
     * Null until onActivityCreated, and initFnFAdapter does nothing while it is null.
     */
    private EndlessRecyclerView rvFnfList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardPickerFnF.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_fnf_list, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshUI();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rvFnfList = contentView.findViewById(R.id.rvFnFList);
        rvFnfList.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, CardPickerFnF.class.getSimpleName());
            // At fragment position 0 the fetch waits 100 ms; at any other position it runs at
            // once.
            if (moduleContainerCallback.getCurrentFragPos() != 0) {
                fetchFnFList();
            } else {
                new Handler().postDelayed(this::fetchFnFList, 100);
            }
        }
    }

    private void fetchFnFList() {
        // The dialog is shown first and hidden at once when cached buddies exist. A null or empty
        // cache counts as no data and goes to the server.
        showProgressDialog();
        if (MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getBuddies() != null && MCPAppManager.getMcpManager().getBuddies().size() > 0) {
            hideProgressDialog();
            initFnFAdapter(MCPAppManager.getMcpManager().getBuddies());
        } else {
            fetchFnFListFromServer();
        }

    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
    }

    private void fetchFnFListFromServer() {
        Call<ServerResponse<FnfAccountsResponse>> serverCall = AppManager.getServiceManager().getService(FnfBuddyApi.class).fetchManageBuddies();
        // The server path has already shown the dialog in fetchFnFList, and it is shown again here
        // before the call is queued.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<FnfAccountsResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorItems) {
                // On error the cache is cleared, so the next fetch goes to the server again, and
                // no adapter is set, so the list stays as it was.
                MCPAppManager.getMcpManager().setBuddies(null);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<FnfAccountsResponse> response) {
                hideProgressDialog();
                // Both menu buttons are hidden only after a successful response.
                controller().hideRightMenuBtn();
                controller().hideLeftMenuBtn();
                // A null anywhere in the response chain skips caching and adapter setup. An empty
                // list is cached and shows the empty state, and the next fetch goes back to the
                // server.
                if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getFnfAccounts() != null) {
                    MCPAppManager.getMcpManager().setBuddies(response.getResponsePayload().getFnfAccounts());
                    initFnFAdapter(response.getResponsePayload().getFnfAccounts());
                }
            }
        });
    }


    private void initFnFAdapter(List<BuddyDao> fnfAccounts) {
        if (rvFnfList != null) {
            if (fnfAccounts != null && !fnfAccounts.isEmpty()) {
                contentView.findViewById(R.id.llNoFnfFound).setVisibility(View.GONE);
                rvFnfList.setVisibility(View.VISIBLE);
                // The adapter gets fnfCardSelectorCallBack, which reads the contact from the
                // tapped view's tag.
                rvFnfList.setAdapter(new FnfAdapter(fnfAccounts, this, null, null, fnfCardSelectorCallBack));
            } else {
                rvFnfList.setVisibility(View.GONE);
                contentView.findViewById(R.id.llNoFnfFound).setVisibility(View.VISIBLE);
            }
        }
    }

    private final View.OnClickListener fnfCardSelectorCallBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped view's tag must hold a BuddyDao. It goes to the contract first, and then
            // this fragment removes itself.
            moduleContainerCallback.getCardPickerContract().onFnFCardSelected((BuddyDao) v.getTag());
            removeContentFragment();
        }
    };
}
