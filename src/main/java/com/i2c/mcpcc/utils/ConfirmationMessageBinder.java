/*
 * Adds one row per confirmation message in the action's confirmation bean to the parent layout,
 * styles all rows with the given widget properties, and then writes each message into its row's
 * label by matching index.
 */
package com.i2c.mcpcc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.i2c.mcpcc.block_reissue.model.ActionDAO;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

public final class ConfirmationMessageBinder {

    //dynamic view for confirmation msgs
    public static void bindConfirmationMessages(
            Context context,
            LinearLayout linearLayoutParent,
            ActionDAO actionDAO,
            Map<String, Map<String, String>> map
    ){
        // A null or empty message list adds no rows and sets no text.
        if(actionDAO.getBlockConfirmationBean().getConfirmationMsgList() != null && actionDAO.getBlockConfirmationBean().getConfirmationMsgList().size() > 0) {
            for (int i = 0; i < actionDAO.getBlockConfirmationBean().getConfirmationMsgList().size(); i++) {
                View linearLayout = LayoutInflater.from(context).inflate(R.layout.item_confirmation_msg, null);
                linearLayoutParent.addView(linearLayout);
            }

            // Properties are applied only after every row is attached, so the new rows get styled
            // too.
            BaseMethods.assignWidgetProperties(linearLayoutParent, map);

            // Child i is paired with message i, so the parent must hold only these rows, in list
            // order.
            for (int i = 0; i < linearLayoutParent.getChildCount(); i++) {
                // fetch confirmation message from arrayList
                BaseWidgetView customView = linearLayoutParent.getChildAt(i).findViewById(R.id.tv_confirmation_msg);
                LabelWidget labelWidget = ((LabelWidget) customView.getWidgetView());
                // A row whose widget view is null is left without text.
                if (labelWidget != null) {
                    labelWidget.setText(actionDAO.getBlockConfirmationBean().getConfirmationMsgList().get(i));
                }
            }
        }
    }
}
