/*
 * Shows organizations in a bottom sheet with a search box above the list and a cancel button. The
 * list starts as the pairs given at construction. Each text change filters it by case-insensitive
 * substring match on the value, and empty text restores the full list. Tapping a row reports that
 * pair through the DataSelectorCallback and closes the sheet. After the activity is created, the
 * sheet is wired up, locked open and resized to most of the screen height.
 */
package com.i2c.mcpcc.cardenrollment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.i2c.mcpcc.cardenrollment.adapters.OrgSelectorAdapter;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.TextChangeCallback;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrganizationSelector extends BaseBottomDialog implements OrgSelectorAdapter.OrganizationSelectListener, TextChangeCallback {

    /**
     * Unfiltered list from the caller; every search filters against it, never against a previous
     * result.
     */
    private final List<KeyValuePair> originalList;
    private final DataSelectorCallback dataSelectorCallback;
    private ButtonWidget cancelBtn;
    private EndlessRecyclerView orgRecyclerView;
    private OrgSelectorAdapter orgAdapter;
    /**
     * Created on the first non-empty search and reused afterwards; it may be the very list the
     * adapter is showing.
     */
    private List<KeyValuePair> searchedList;

    public OrganizationSelector(DialogListener dialogListener, DataSelectorCallback dataSelectorCallback, List<KeyValuePair> keyValuePairs) {
        this.callBack = dialogListener;
        this.dataSelectorCallback = dataSelectorCallback;
        originalList = keyValuePairs;
    }

    private void handleViewHeight() {
        LinearLayout rootView = contentView.findViewById(R.id.orgRootView);
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Eighty percent of screen height, for example 1600 pixels on a 2000-pixel screen.
                int dialogHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
                rootView.setLayoutParams(params);
                // Removing the listener makes the resize happen once; setting layout params
                // triggers another layout pass, which would otherwise call this again.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initializeViews() {
        BaseWidgetView searchView = contentView.findViewById(R.id.orgSearchInput);
        DefaultInputWidget searchWidget = (DefaultInputWidget) searchView.getWidgetView();
        searchWidget.setCallback(this);
        BaseWidgetView cancelBtnLayout = contentView.findViewById(R.id.orgCancel);
        cancelBtn = (ButtonWidget) cancelBtnLayout.getWidgetView();
        orgRecyclerView = contentView.findViewById(R.id.rvOrganizations);
        orgRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        orgAdapter = new OrgSelectorAdapter(activity, originalList, appWidgetsProperties, this);
        orgRecyclerView.setAdapter(orgAdapter);
    }

    private void setupClickListeners() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void stopSlideDown() {
        LinearLayout childLayout = contentView.findViewById(R.id.orgRootView);
        // The root's parent is taken as the bottom sheet view; BottomSheetBehavior.from throws
        // IllegalArgumentException if that view has no BottomSheetBehavior.
        View bottomSheetInternal = (View) childLayout.getParent();
        // Back presses and outside taps no longer cancel the dialog, and the sheet is made
        // non-hideable.
        setCancelable(false);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetInternal);
        behavior.setHideable(false);
        behavior.setFitToContents(true);
        BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag is answered by forcing the expanded state, so the user cannot slide the
                // sheet down.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        };
        behavior.addBottomSheetCallback(mBottomSheetCallback);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initializeViews must come before setupClickListeners, which attaches a listener to the
        // cancelBtn it assigns.
        initializeViews();
        stopSlideDown();
        handleViewHeight();
        setupClickListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vcId is assigned before super.onCreate so it is already set when the base class's
        // onCreate runs.
        vcId = OrganizationSelector.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_organization_selector, container, false);
        return contentView;
    }

    @Override
    public void onOrganizationSelected(KeyValuePair orgItem) {
        dataSelectorCallback.onDataSelected(orgItem);
        dismiss();
    }

    @Override
    public void onTextChanged(String text) {
        if (BaseMethods.isNullOrEmptyString(text)) {
            // With an empty or missing original list, clearing the search leaves the adapter on
            // whatever it showed before, such as the last filtered result.
            if (originalList != null && !originalList.isEmpty()) {
                orgAdapter.updateDataList(originalList);
            }
        } else {
            if (searchedList == null) {
                searchedList = new ArrayList<>();
            } else {
                // The list is cleared in place, so if the adapter holds it, the adapter's data
                // changes too; it is refilled below and then handed to updateDataList, which
                // notifies the adapter.
                searchedList.clear();
            }
            for (KeyValuePair key : originalList) {
                // Both sides are lower-cased with the default locale: typing "ban" matches the
                // value "First Bank" because "first bank" contains "ban".
                if (key.getValue().toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                    // Matches are copied into new pairs rather than shared with originalList.
                    searchedList.add(new KeyValuePair(key.getKey(), key.getValue()));
                }
            }
            // Builds and attaches an adapter if none exists yet; otherwise the existing one swaps
            // to the filtered list.
            if (orgAdapter == null) {
                orgAdapter = new OrgSelectorAdapter(activity, searchedList, appWidgetsProperties, this);
                orgRecyclerView.setAdapter(orgAdapter);
            } else {
                orgAdapter.updateDataList(searchedList);
            }
        }
    }
}
