/*
 * Shows a dialog that lists card program designs in a RecyclerView; the choice reaches the caller
 * through the CardDesignSelectionListener given to the adapter. initUI runs from onCreate and
 * finds the list and the Back and Close buttons. show then attaches a fresh layout manager and
 * adapter each time the dialog is displayed. Both buttons simply dismiss the dialog.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.adapters.CardDesignPickerAdapter;
import com.i2c.mcpcc.bulkorder.model.CardPrgDesignList;
import com.i2c.mcpcc.bulkorder.util.CardDesignSelectionListener;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class BulkOrderCardDesignPicker extends DynamicDialog implements View.OnClickListener {

    private final List<CardPrgDesignList> cardPrgDesignList;
    public MCPBaseFragment fragment;
    private RecyclerView rvCardDesigns;
    private final CardDesignSelectionListener cardDesignUpdate;

    public BulkOrderCardDesignPicker(BaseActivity activity, MCPBaseFragment fragment, List<CardPrgDesignList> cardPrgDesignList, CardDesignSelectionListener cardDesignUpdate) {
        super(activity);
        this.fragment = fragment;
        // The hosting activity also serves as the dialog's listener.
        this.dialogListener = activity;
        this.cardPrgDesignList = cardPrgDesignList;
        this.cardDesignUpdate = cardDesignUpdate;
    }

    private void initUI() {
        BaseWidgetView BBackView = dialogView.findViewById(R.id.btnBack);
        BaseWidgetView BsettingDialogView = dialogView.findViewById(R.id.btnClose);
        rvCardDesigns = dialogView.findViewById(R.id.rvCardDesigns);

        BBackView.setOnClickListener(this);
        BsettingDialogView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back and Close behave the same; clicks from other views are ignored.
        if (id == R.id.btnBack || id == R.id.btnClose) {
            dismiss();
        }
    }

    @Override
    protected String getVcId() {
        return BulkOrderCardDesignPicker.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_bulk_order_card_design_picker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public void show() {
        super.show();
        // rvCardDesigns is assigned in initUI during onCreate, which must have run before these
        // lines or this throws a NullPointerException.
        rvCardDesigns.setLayoutManager(new LinearLayoutManager(fragment.activity));
        // A new adapter is built on every show, using the fragment's activity as context, so it
        // always starts from the list passed to the constructor.
        RecyclerView.Adapter adapter = new CardDesignPickerAdapter(fragment.activity, this, cardPrgDesignList, cardDesignUpdate);
        rvCardDesigns.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
