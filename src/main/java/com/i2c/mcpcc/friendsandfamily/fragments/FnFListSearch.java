/*
 * Shows the buddies from a local search, read from module container shared data under
 * "localSearchResult", either as a list or as a "no buddies found" layout. onCreateView inflates
 * contentView, and onActivityCreated then binds both views. Each later setMenuVisibility(true)
 * re-reads the list and picks the layout. The adapter gets two row listeners: one copies the
 * tapped buddy into shared data and jumps to EditFnFDetail, and the other opens the fragment for
 * task "m_ShareTransfer" with that buddy attached. Back jumps to FnFList and asks it to clear its
 * search bar.
 */
package com.i2c.mcpcc.friendsandfamily.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.adapter.FnfAdapter;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class FnFListSearch extends MCPBaseFragment {
    /**
     * The row view's tag must hold a BuddyDao, because every value here is cast from it. The
     * nickname goes to the global CacheManager, while the other values go to module shared data
     * for EditFnFDetail.
     */
    private View.OnClickListener editFnFCallBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            baseModuleCallBack.addWidgetSharedData("FnFName",
                    ((BuddyDao) v.getTag()).getFullName());
            baseModuleCallBack.addWidgetSharedData("FnFAddedInfo",
                    ((BuddyDao) v.getTag()).getAdress());
            CacheManager.getInstance().addWidgetData("accountNickName", ((BuddyDao) v.getTag()).getBuddyNick());
            moduleContainerCallback.addWidgetSharedData("selectedBuddyProfileImage", String.valueOf(((BuddyDao) v.getTag()).getProfileImage()));
            moduleContainerCallback.addSharedDataObj("selectedBuddy", v.getTag());
            moduleContainerCallback.jumpTo(EditFnFDetail.class.getSimpleName());
        }
    };
    /**
     * Resolves the target fragment from a dashboard item built for task "m_ShareTransfer". The
     * card-picker flag and the buddy are attached only when that fragment is a ModuleContainer;
     * any other fragment is shown without them.
     */
    private View.OnClickListener transferFundsCallBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DashboardMenuItem dashItem = new DashboardMenuItem();
            dashItem.setTaskId("m_ShareTransfer");
            BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashItem);
            if (fragment instanceof ModuleContainer) {
                ((ModuleContainer) fragment).addData("show_fnf_card_picker_vc", "Y");
                ((ModuleContainer) fragment).addSharedDataObj("selectedBuddy", v.getTag());
            }
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    };
    private List<BuddyDao> searchedFnFList;
    private BaseWidgetView llNoBuddyFound;
    private EndlessRecyclerView rvFnfList;

    /**
     * Show 'No Buddies Found' layout in case the search result is empty
     */
    private void setupNoBuddySearchedLayout() {
        rvFnfList.setVisibility(View.GONE);
        llNoBuddyFound.setVisibility(View.VISIBLE);
    }

    /**
     * In case there are buddies found then this function will be used to show their list
     */
    private void showSearchedFnFList() {
        rvFnfList.setVisibility(View.VISIBLE);
        llNoBuddyFound.setVisibility(View.GONE);
        // A new adapter is built on each call, so the rows always match the list read by the
        // latest setMenuVisibility.
        FnfAdapter mAdapter = new FnfAdapter(searchedFnFList, FnFListSearch.this,
                editFnFCallBack, transferFundsCallBack, null);
        rvFnfList.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        llNoBuddyFound = contentView.findViewById(R.id.llNoFnfsearched);
        rvFnfList = contentView.findViewById(R.id.rvFnFList);
        // The layout manager is set here, once, before any adapter is attached in
        // showSearchedFnFList.
        rvFnfList.setLayoutManager(new LinearLayoutManager(activity));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so it is already set while the base class's
        // onCreate runs.
        vc_id = FnFListSearch.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_fnf_list_search, container, false);
        return contentView;
    }


    @SuppressWarnings("unchecked")
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            controller().hideRightMenuBtn();
            controller().hideLeftMenuBtn();
            // read the local search result shared by the previous screen
            searchedFnFList = (List<BuddyDao>) moduleContainerCallback.getSharedObjData("localSearchResult");

            moduleContainerCallback.updateParentNavigation(activity, FnFListSearch.class.getSimpleName());

            /// Check if the 'fetched fnf list' is null and show the layouts accordingly
            if (rvFnfList == null) {
                // The views are bound only in onActivityCreated. A visibility call that arrives
                // earlier still stores the list, but changes no layout.
                return;
            } else if (searchedFnFList == null || searchedFnFList.isEmpty()) {
                // A missing list and an empty list both lead to the "no buddies found" layout.
                setupNoBuddySearchedLayout();
            } else {
                showSearchedFnFList();
            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // set this to clear search bar when jumping to fnf list
        moduleContainerCallback.addWidgetSharedData("should_clear_search_bar", "Y");
        moduleContainerCallback.jumpTo(FnFList.class.getSimpleName());
        return true;
    }
}
