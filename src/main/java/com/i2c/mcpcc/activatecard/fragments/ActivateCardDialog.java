/*
 * Generic dialog screen that inflates layout_generic_dialog and fills its llMain container through
 * setManualDataFL. The close icon hides the main container layout instead of dismissing the
 * fragment. Button callbacks show a short toast for tags "3", "21" and "23" and ignore every other
 * tag.
 */
package com.i2c.mcpcc.activatecard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mobile.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.widget.BaseWidgetView;

public class ActivateCardDialog extends DynamicDialogFragment implements DialogCallback {

    LinearLayout llMain;

    ImageView ivClose;

    RelativeLayout dialogLayout;

    BaseWidgetView dailogContent;

    @Override
    public void onTextChange(String changedText) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This id comes from com.i2c.mobile.R, while the other ids and the layout come from the
        // lascoV32 R class.
        dialogLayout = contentView.findViewById(R.id.mainContainer);
        ivClose = contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.iv_close);
        llMain = contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.llMain);
        setManualDataFL(llMain);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the layout becomes GONE; the fragment itself stays attached.
                dialogLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is in place when the base class's onCreate
        // runs.
        vc_id = "FingerprintDialog";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.layout_generic_dialog, container, false);
        return contentView;
    }


    @Override
    public void onButtonClick(String buttonTag, String buttonAction) {
        // A switch on a null String throws NullPointerException, so buttonTag must not be null.
        // Unmatched tags fall through with no effect.
        switch (buttonTag) {
            case "3":
                Toast.makeText(activity, "Dialog Done Button Click", Toast.LENGTH_SHORT).show();
                break;
            case "21":
                Toast.makeText(activity, "Filled Button Click", Toast.LENGTH_SHORT).show();
                break;
            case "23":
                Toast.makeText(activity, "Border Button Click", Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
