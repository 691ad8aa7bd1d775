/*
 * Shows friends-and-family search results in a paging list. When the fragment becomes visible, it
 * takes the first page from the object stored under searchResults and installs a scroll listener.
 * Reaching the end of the list fetches the next page, using the same name, email, phone and
 * account criteria held in the module container, and appends the users that come back. Two flags
 * coordinate paging: isfnfsLoading blocks new requests while one is in flight, and isLastPage
 * stops them once the server answers with the RN code. The back button returns to FnFSearchOptions
 * and drops the scroll listener.
 */
package com.i2c.mcpcc.friendsandfamily.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.SearchFnFDao;
import com.i2c.mcpcc.friendsandfamily.adapter.FnfSearchAdapter;
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi;
import com.i2c.mcpcc.friendsandfamily.response.SearchedBuddiesResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FnFSearchResults extends MCPBaseFragment {

    private EndlessRecyclerView rvFnfList;

    private LinearLayoutManager layoutManager;

    /**
     * Last page already shown. It starts at 1 for the results passed in through searchResults, so
     * the first fetch asks for page 2.
     */
    private int pageNo = 1;

    /**
     * Set once the server reports RN and never reset in this fragment, so no further pages are
     * requested after that.
     */
    private boolean isLastPage;

    /**
     * True from the moment a page request is issued until either callback runs, so the many
     * onScrolled events during one fling cannot start duplicate requests.
     */
    private boolean isfnfsLoading;

    private List<SearchFnFDao> fnFList;

    private FnfSearchAdapter fnfSearchAdapter;


    /**
     * Requests one page of matching users, with pageNo passed as a string. The five criteria are
     * read fresh from the container data on every call. The progress dialog is shown only when a
     * call was actually built.
     */
    private void fetchSearchedFnFList(String pageNo) {
        Call<ServerResponse<SearchedBuddiesResponse>> call = AppManager.getServiceManager().getService(FnfBuddyApi.class)
                .searchBuddies(moduleContainerCallback.getData("selectedMediumFirstName"), moduleContainerCallback.getData("selectedMediumLastName"), moduleContainerCallback.getData("selectedMediumEmail"), moduleContainerCallback.getData("selectedMediumPhoneNumber"), moduleContainerCallback.getData("selectedMediumAccountNumber"), pageNo);
        if (call != null) {
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<SearchedBuddiesResponse>>(activity) {
                @Override
                public void showFailureError(ResponseCodes errorCode) {
                    // RN ends paging, but the error is still passed on to the base handler.
                    if (ResponseCodes.RN.getCode().equalsIgnoreCase(errorCode.getCode())) {
                        isLastPage = true;
                    }
                    isfnfsLoading = false;
                    FnFSearchResults.this.hideProgressDialog();
                    super.onError(errorCode);
                }

                @Override
                protected void onSuccess(ServerResponse<SearchedBuddiesResponse> response) {
                    isfnfsLoading = false;
                    FnFSearchResults.this.hideProgressDialog();
                    SearchedBuddiesResponse searchedBuddiesResponse = response.getResponsePayload();
                    // A null payload, a null list or an empty list appends nothing and leaves
                    // isLastPage unchanged, so paging only stops through the RN code.
                    if (searchedBuddiesResponse != null && searchedBuddiesResponse.getUserList() != null && searchedBuddiesResponse.getUserList().size() > 0) {
                        if (fnFList == null) {
                            fnFList = new ArrayList<>();
                        }
                        // New users go after those already shown, and the adapter is then given
                        // the whole list.
                        fnFList.addAll(searchedBuddiesResponse.getUserList());
                        if (fnfSearchAdapter != null) {
                            fnfSearchAdapter.updateDataSet(fnFList);
                        } else {
                            fnfSearchAdapter = new FnfSearchAdapter(fnFList, FnFSearchResults.this, false);
                        }
                    }
                }

                @Override
                protected void onError(ResponseCodes errorCode) {

                }
            });
        }
    }

    private void setScrollingListener() {
        rvFnfList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Paging fires when the last visible row reaches the end of the list. For example,
                // 6 visible rows starting at position 4 with 10 items gives 6 + 4 = 10 >= 10, so
                // the next page loads. firstVisibleItemPosition is -1 when no row is laid out, and
                // lists under 5 items never page.
                if (!isfnfsLoading) {
                    if (fnFList != null && !isLastPage) {
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0
                                && totalItemCount >= 5) {
                            //End of list
                            isfnfsLoading = true;
                            // The counter is advanced before the call so the request asks for the
                            // page after the last one loaded.
                            ++pageNo;
                            fetchSearchedFnFList(String.valueOf(pageNo));
                        }
                    }
                }
            }
        });
    }

    private void showSearchedFnFList() {
        // Replaces fnFList with the object stored under searchResults, so later pages are appended
        // to that list. If nothing is stored there, the list is null and the scroll listener never
        // pages.
        fnFList = (List<SearchFnFDao>) moduleContainerCallback.getSharedObjData("searchResults");
        if (fnfSearchAdapter == null) {
            fnfSearchAdapter = new FnfSearchAdapter(fnFList, this, false);
            rvFnfList.setAdapter(fnfSearchAdapter);
        } else {
            fnfSearchAdapter.updateDataSet(fnFList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefreshUI();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvFnfList = contentView.findViewById(R.id.rvFnFList);
        layoutManager = new LinearLayoutManager(activity);
        rvFnfList.setLayoutManager(layoutManager);

        // Starts empty so fnFList is non-null before any results are shown.
        fnFList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so vc_id is already set while the base onCreate runs.
        this.vc_id = FnFSearchResults.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_fnf_search_result, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(FnFSearchOptions.class.getSimpleName());
        // Removes the listener added in setMenuVisibility, so coming back to this screen adds a
        // fresh listener instead of another one on top.
        rvFnfList.clearOnScrollListeners();

        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            setScrollingListener();
            controller().hideRightMenuBtn();
            controller().hideLeftMenuBtn();
            moduleContainerCallback.updateParentNavigation(activity, FnFSearchResults.class.getSimpleName());
            // rvFnfList stays null until onActivityCreated binds it, so results are only bound
            // once the view exists.
            if (null != rvFnfList) {
                showSearchedFnFList();
            }
        }
    }
}
