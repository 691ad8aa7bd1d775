/*
 * Shows a dialog listing a dispute's document-type attachments and, when editing is allowed, sends
 * the dispute back to the attachments screen to be changed. Each show() first rebuilds the content
 * area, which inflates a fresh recycler, and then binds the attachment list to it through
 * setAdapter, so initView has to run before setAdapter. The Edit path passes the transaction and
 * the dispute payload to the next screen through the host fragment's shared data. Every dismissal
 * is reported back to that fragment through onDialogDismissed.
 */
package com.i2c.mcpcc.logdispute.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.adapter.AttachmentsAdapter;
import com.i2c.mcpcc.logdispute.fragments.DisputeAttachments;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;
import java.util.Map;

public class ViewDisputeAttachments extends DynamicDialog implements DialogListener {
    private final MCPBaseFragment fragment;
    private final List<ChDocTypesVo> chDocTypesVos;
    private final boolean isEditAllowed;
    private final LogDisputeData logDispute;
    private final TransactionHistory transaction;
    private AttachmentsAdapter attachmentsAdapter;
    private RecyclerView recyclerView;
    /**
     * Widget properties for the "Attachments" view container, read on the first setAdapter call
     * and reused afterwards.
     */
    private Map<String, Map<String, String>> attachmentVCWidgetsProperties;

    public ViewDisputeAttachments(@NonNull Context context, MCPBaseFragment fragment, List<ChDocTypesVo> chDocTypesVos, TransactionHistory transactionHistory, LogDisputeData logDispute, boolean isEditAllowed) {
        super(context);
        this.fragment = fragment;
        this.chDocTypesVos = chDocTypesVos;
        this.isEditAllowed = isEditAllowed;
        this.logDispute = logDispute;
        this.transaction = transactionHistory;

    }

    private void initView() {
        LinearLayout vcReviewLayout = dialogView.findViewById(R.id.llViewWithVcId);
        // Cleared first so repeated show() calls don't stack a second copy of the recycler layout,
        // which also means recyclerView points at a new view after each call.
        vcReviewLayout.removeAllViews();
        // The "Attachments" id used here is the same key setAdapter uses to load the widget
        // properties.
        WidgetVCUtil.createWidgetVC(vcReviewLayout, R.layout.attachment_recycler_view, null, fragment, "Attachments");
        recyclerView = vcReviewLayout.findViewById(R.id.rv_attachment);
        BaseWidgetView btnClose = dialogView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> {
            dismiss();
        });

        BaseWidgetView btnEdit = dialogView.findViewById(R.id.btnEdit);
        if (isEditAllowed) {
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(v -> {
                // These two objects and the EditMode flag are handed to DisputeAttachments;
                // "DisputePayload" is the same key ClaimResolver stores the fetched dispute under.
                fragment.moduleContainerCallback.addSharedDataObj("transactionDetailObj", transaction);
                fragment.moduleContainerCallback.addSharedDataObj("DisputePayload", logDispute);
                fragment.baseModuleCallBack.addWidgetSharedData("EditMode", "Y");
                fragment.moduleContainerCallback.jumpTo(DisputeAttachments.class.getSimpleName());
                // Dismissing after the jump also triggers onDialogDismissed, so the fragment is
                // notified on this path as well.
                dismiss();
            });
        } else {
            btnEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.layout_viewattach_dialog;
    }

    @Override
    protected String getVcId() {
        return ViewDisputeAttachments.class.getSimpleName();
    }


    /**
     * Properties are loaded once and kept, and the adapter is built once; later calls refresh the
     * existing adapter and attach it to the recycler that initView inflated anew, so a different
     * list passed in after the first call is not picked up.
     */
    private void setAdapter(List<ChDocTypesVo> chDocTypesVos) {
        if (attachmentVCWidgetsProperties == null) {
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("Attachments");
        }
        if (attachmentsAdapter != null) {
            attachmentsAdapter.notifyDataSetChanged();
        } else {
            attachmentsAdapter = new AttachmentsAdapter(fragment.activity, chDocTypesVos, attachmentVCWidgetsProperties, fragment, false);
        }
        // A new layout manager is set on every call because initView has just replaced the
        // recycler with a freshly inflated one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(attachmentsAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // Registered after super.show(); from then on a dismissal is forwarded to the fragment
        // through onDialogDismissed.
        setDialogListener(this);
        initView();
        // With a null list no adapter is attached and the freshly inflated recycler stays empty.
        if (chDocTypesVos != null) {
            setAdapter(chDocTypesVos);
        }
    }

    @Override
    public void onDialogDismissed() {
        fragment.onDialogDismissed();
    }
}
