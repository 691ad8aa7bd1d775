/*
 * Lists the additional cards gathered so far in this module, read from the shared
 * "AdditionalCards" list, and offers continue, cancel and add-another actions. Continue jumps to
 * the review screen, while cancel empties the shared list and jumps back to the manage screen.
 * Add-another checks the "MaxCards" limit first: over the limit it opens an error dialog, which
 * onButtonClick closes, and otherwise it goes back to the details screen. The list is reread and
 * pushed into the adapter whenever the screen becomes visible.
 */
package com.i2c.mcpcc.memberList.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.adapters.AdditionalCardsListAdapter;
import com.i2c.mcpcc.memberList.responses.AdditionalCards;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class AdditionalCardsList extends MCPBaseFragment implements DialogCallback {
    /**
     * Dialog id passed to showDialogVC when the card limit is reached.
     */
    private static final String ERROR_DIALOG = "AdditionalCardsErrorDialog";
    /**
     * Button tag from the error dialog that closes it in onButtonClick.
     */
    private static final String TAG = "5";
    private AdditionalCardsListAdapter additionalCardsListAdapter;
    public RecyclerView additionalCardsView;
    List<AdditionalCards> allAdditionalCardsList;
    ButtonWidget addAnotherCardBtn;

    /**
     * Goes straight to the review screen by name instead of goNext.
     */
    IWidgetTouchListener mBtnContinueClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View button) {
            moduleContainerCallback.jumpTo(AdditionalCardsReview.class.getSimpleName());
        }
    };

    /**
     * clear() empties the shared list object in place, so every holder of that list sees it empty;
     * "Button" is reset before leaving.
     */
    IWidgetTouchListener mBtnCancelClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View button) {
            if (allAdditionalCardsList != null && !allAdditionalCardsList.isEmpty()) {
                allAdditionalCardsList.clear();
                moduleContainerCallback.addSharedDataObj("AdditionalCards", allAdditionalCardsList);
                moduleContainerCallback.addData("Button", "");
            }
            moduleContainerCallback.jumpTo(ManageAdditionalCards.class.getSimpleName());
        }
    };

    IWidgetTouchListener mBtnAddAnotherClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View button) {
            // With no "MaxCards" value the button does nothing; a non-numeric value makes parseInt
            // throw NumberFormatException.
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("MaxCards"))) {
                int maxCardNo = Integer.parseInt(moduleContainerCallback.getData("MaxCards"));
                // No shared list means no card added yet.
                if (allAdditionalCardsList != null && allAdditionalCardsList.size() >= maxCardNo) {
                    // With "MaxCards" "4" and four cards in the list the dialog opens; with three
                    // the user may add one more.
                    moduleContainerCallback.showDialogVC(ERROR_DIALOG, AdditionalCardsList.this);
                } else {
                    // Records the add-another mode and this screen as the origin before jumping to
                    // the details screen.
                    moduleContainerCallback.addData("Button", "AddAnother");
                    moduleContainerCallback.addData("prevVc", AdditionalCardsList.class.getSimpleName());
                    moduleContainerCallback.jumpTo(AdditionalCardDetails.class.getSimpleName());
                }
            }
        }
    };

    /**
     * The button is hidden only when "ShowAnotherCard" is set to something other than "Y"; a
     * missing value shows it.
     */
    private void handleAddAnotherCardBtn() {
        addAnotherCardBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.addAnotherCardBtn)).getWidgetView());
        addAnotherCardBtn.setTouchListener(mBtnAddAnotherClickListener);
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("ShowAnotherCard")) && !"Y".equalsIgnoreCase(moduleContainerCallback.getData("ShowAnotherCard"))) {
            addAnotherCardBtn.setVisibility(View.GONE);
        } else {
            addAnotherCardBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initAdditionalCardsView() {
        if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null) {
            allAdditionalCardsList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
        }
        // The layout manager is set only for a shared list (even an empty one, so cards added
        // later show); the adapter cannot count the rows of a missing list.
        additionalCardsView = (RecyclerView) contentView.findViewById(R.id.additionalCardsView);
        if (allAdditionalCardsList != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            additionalCardsView.setLayoutManager(layoutManager);
        }

        // The adapter receives the list even when it is null.
        additionalCardsListAdapter = new AdditionalCardsListAdapter(activity, allAdditionalCardsList, appWidgetsProperties, this, moduleContainerCallback);
        additionalCardsView.setAdapter(additionalCardsListAdapter);
    }

    /**
     * Sets "prevVc" before going back so the previous screen knows where the user came from.
     */
    public void goPrevious() {
        moduleContainerCallback.addData("prevVc", AdditionalCardsList.class.getSimpleName());
        moduleContainerCallback.goPrev();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdditionalCardsView();
        handleAddAnotherCardBtn();
        ButtonWidget cancelBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.additionalCardsCancelBtn)).getWidgetView());
        ButtonWidget continueBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.additionalCardsContinueBtn)).getWidgetView());
        continueBtn.setTouchListener(mBtnContinueClickListener);
        addAnotherCardBtn.setTouchListener(mBtnAddAnotherClickListener);
        cancelBtn.setTouchListener(mBtnCancelClickListener);
        // Passes the placeholder text and the "MaxCards" key to addWidgetSharedData, only when a
        // limit is known.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("MaxCards"))) {
            baseModuleCallBack.addWidgetSharedData("$4 additional<br> cards$", "MaxCards");
        }
    }

    /**
     * Tags other than TAG are ignored.
     */
    @Override
    public void onButtonClick(String tag, String value) {
        if (TAG.equals(tag)) {
            dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AdditionalCardsList.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_additional_cards_list, container, false);
        return contentView;
    }

    /**
     * Back is handled by goPrevious, and true is returned.
     */
    @Override
    public boolean onLeftButtonClicked() {
        goPrevious();
        return true;
    }

    @Override
    public void onTextChange(String value) {
    }

    /**
     * Becoming visible refreshes the navigation bar and pushes the latest shared list into the
     * adapter.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateNavigation(activity, AdditionalCardsList.class.getSimpleName());
            if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null) {
                allAdditionalCardsList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
                // The adapter is null until onActivityCreated has run, so visibility changes
                // before that only update the field.
                if (additionalCardsListAdapter != null) {
                    additionalCardsListAdapter.updateList(allAdditionalCardsList);
                }
            }
        }
    }
}
