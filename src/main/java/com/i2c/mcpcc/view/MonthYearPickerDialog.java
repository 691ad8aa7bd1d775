/*
 * Shows a dialog with two number pickers for a month and a year, from the current year up to 15
 * years ahead, and reports the choice through a DatePickerDialog.OnDateSetListener. setListener
 * must be called before the user presses the positive button, because that button calls the
 * listener without a null check. Both button labels are fetched through BaseMethods.getMessages
 * using the message ids "332" and "294".
 */
package com.i2c.mcpcc.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Calendar;

public class MonthYearPickerDialog extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;

    /**
     * The upper year bound is the current calendar year plus 15, inclusive.
     */
    private int getMaxYear() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        return currentYear + 15;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int maxYear = getMaxYear();
        // Get the layout inflater
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        final Calendar cal = Calendar.getInstance();

        View dialog = inflater.inflate(R.layout.month_year_datepicker, null);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);


        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from zero, so adding 1 gives the 1–12 picker range. For example,
        // March is 2 in Calendar and shows as 3.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

        int year = cal.get(Calendar.YEAR);
        // Earlier years cannot be picked. The month range stays 1–12 whichever year is chosen.
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(year);

        // Set the layout for the dialog
        builder.setView(dialog)
                // Add action buttons
                .setPositiveButton(BaseMethods.getMessages(getActivity(), "332"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener gets a null view, the month as 1–12 (not DatePickerDialog's
                        // zero-based month) and a day of 0.
                        listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                    }
                })
                .setNegativeButton(BaseMethods.getMessages(getActivity(), "294"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the dialog without calling the listener.
                        MonthYearPickerDialog.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }
}
