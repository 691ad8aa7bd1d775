/*
 * Shows the purse preferences passed to setWalletsList as a read-only ordered list, in a panel
 * over a blurred background made from backgroundBitmap. onActivityCreated finds the list and panel
 * and wires the cross button. adjustScreen then sets the blurred background, slides the panel up
 * and hides the action bar, bottom menu and side buttons, and the list is then bound to a
 * WalletFundingOrderAdapter. The list and bitmap must be set before onActivityCreated, because
 * they are read only there. Closing slides the panel down and calls onBackPressed 350 ms later.
 */
package com.i2c.mcpcc.managewallets.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managewallets.adapter.WalletFundingOrderAdapter;
import com.i2c.mcpcc.managewallets.response.PursePreference;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;

public class DefaultFundingOrder extends MCPBaseFragment {

    private static final int BLUR_RADIUS = 25;
    private EndlessRecyclerView rvWalletsList;
    private WalletFundingOrderAdapter walletAdapter;
    private BaseWidgetView containerWgt;
    /**
     * Starts empty, so if setWalletsList is never called no adapter is set.
     */
    private List<PursePreference> walletsList= new ArrayList<>();
    /**
     * Read once by adjustScreen, so it must be assigned before onActivityCreated runs.
     */
    public Bitmap backgroundBitmap;

    private final View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseMethods.slideDown(containerWgt);
            triggerBackPress();
        }
    };

    /**
     * The back press waits 350 ms so it comes after the slide-down started just before it; the
     * Handler posts to the looper of the calling thread.
     */
    public void triggerBackPress() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 350);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = DefaultFundingOrder.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_wallet_funding_order, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvWalletsList = contentView.findViewById(R.id.rvWalletList);
        rvWalletsList.setLayoutManager(new LinearLayoutManager(activity));

        containerWgt = (BaseWidgetView) contentView.findViewById(R.id.containerWgt);
        ((BaseWidgetView) contentView.findViewById(R.id.crossBtn)).setOnClickListener(onCancelClicked);

        // adjustScreen slides containerWgt, so it must run after the lookup above.
        adjustScreen();
        fetchWalletsList();
    }

    private void adjustScreen() {
        LinearLayout backLayout = contentView.findViewById(R.id.rootView);
        backLayout.setBackground(new BitmapDrawable(getResources(), BaseMethods.getBlurredBackground(backgroundBitmap, BLUR_RADIUS)));
        BaseMethods.slideUp(containerWgt);
        hideActionBar();
        controller().hideBottomMenu();
        controller().hideLeftMenuBtn();
        controller().hideRightMenuBtn();
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // Shows the right menu button again, after adjustScreen and onResume have hidden it.
        controller().showRightMenuBtn();
    }
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, DefaultFundingOrder.class.getSimpleName());
        }
    }

    private void fetchWalletsList() {
        // getWalletsList returns the field, which is null only if setWalletsList was given null.
        if (getWalletsList() != null) {
            initWalletAdapter(getWalletsList());
        }
    }
    private void initWalletAdapter(List<PursePreference> walletsList) {
        // An empty list returns before any adapter is set, so the RecyclerView keeps its layout
        // state.
        if (walletsList == null || walletsList.isEmpty())
            return;

        rvWalletsList.setVisibility(View.VISIBLE);
        walletAdapter = new WalletFundingOrderAdapter(getContext(), walletsList);
        rvWalletsList.setAdapter(walletAdapter);
    }
    @Override
    public void onResume() {
        // Repeats the hiding from adjustScreen on every resume, so bars hidden at creation stay
        // hidden when the user returns to this screen.
        super.onResume();
        hideActionBar();
        controller().hideBottomMenu();
        controller().hideLeftMenuBtn();
        controller().hideRightMenuBtn();
    }
    public List<PursePreference> getWalletsList() {
        return this.walletsList;
    }

    public void setWalletsList(List<PursePreference> walletsList) {
        this.walletsList = walletsList;
    }
}
