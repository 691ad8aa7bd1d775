/*
 * Bottom-sheet picker for a year. The int constructor builds the year list, or a caller supplies
 * its own list and preselected entry through the setters before the view is created.
 * onActivityCreated hands the list to the selector widget and wires three exits: the back key and
 * cancel icon report null to the callback, and the done button reports the widget's selected
 * entry. Each exit then dismisses after a short delay. The callback must be set before any exit
 * can fire, because each one calls it directly.
 */
package com.i2c.mcpcc.statement_delivery.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.enums.ThemeType;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearFilterFragment extends BaseBottomDialog {


    private static final String vcID = "AccountStmtPeriodSelector";
    private BaseWidgetView selectorWidget;
    private List<KeyValuePair> dataSet;
    private KeyValuePair selectedData;

    private DataSelectorCallback dataSelectorCallback;

    /**
     * With this constructor, dataSet stays null until setDataSet is called.
     */
    public YearFilterFragment() {

    }

    private void setOnBackListener() {
        // The content view has to be focusable and focused for it to receive key events, including
        // back.
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener((v, keyCode, event) ->
        {
            // Acting only on ACTION_DOWN keeps the matching up event from reporting null and
            // dismissing a second time.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dataSelectorCallback.onDataSelected(null);
                triggerBackPress();

            }
            // Every key is consumed, not just back.
            return true;
        });
    }


    /**
     * Returns the list itself, so changes to it affect what this picker shows.
     */
    public List<KeyValuePair> getDataSet() {
        return dataSet;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setOnBackListener();
        selectorWidget = contentView.findViewById(R.id.selector);

        View ivCancel = contentView.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(v -> {
            dataSelectorCallback.onDataSelected(null);

            triggerBackPress();
        });

        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(dataSet, selectedData);

        BaseWidgetView doneBtn = contentView.findViewById(R.id.doneBtn);
        ((ButtonWidget) doneBtn.getWidgetView()).setEnable(true);
        doneBtn.setOnClickListener(v -> {
            ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setSelectedValue();
            dataSelectorCallback.onDataSelected(((AbstractSelectorWidget) selectorWidget.getWidgetView()).selectedData);
            triggerBackPress();
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so the base class creates the dialog with it.
        selectedTheme = ThemeType.SELECTOR_THEME_WHITE.getThemeTypes();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_year_selector, container,
                false);
        return contentView;
    }

    public YearFilterFragment(int countBefore) {

        // The view id is set and widget properties are fetched before the data is built.
        this.vcId = vcID;
        fetchVcWidgetsProps();
        dataSet = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        // Each entry is inserted at the front, so the list ends up oldest first. If the current
        // year is Y and countBefore is 3, the result is (2, Y-2), (1, Y-1), (0, Y). A countBefore
        // of zero or less gives an empty list.
        for (int i = 0; i < countBefore; i++) {
            KeyValuePair data = new KeyValuePair();
            data.setKey(String.valueOf(i));
            data.setValue(String.valueOf(currentYear - i));
            dataSet.add(0, data);
        }
    }


    public void setBlurredListener(DialogListener dialogListener) {
        // Stored in the base class's callBack field, not in dataSelectorCallback.
        this.callBack = dialogListener;

    }

    public void setDataSelectorCallback(DataSelectorCallback dataSelectorCallback) {
        this.dataSelectorCallback = dataSelectorCallback;
    }

    public void setDataSet(List<KeyValuePair> dataSet) {
        this.dataSet = dataSet;
    }

    public void setSelectedData(KeyValuePair selectedData) {
        this.selectedData = selectedData;
    }



    public void triggerBackPress() {
        // Dismissal is posted 250 ms later on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(this::dismiss, 250);
    }

}
