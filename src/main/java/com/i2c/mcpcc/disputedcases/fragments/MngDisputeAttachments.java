/*
 * Shows a dialog that lists a dispute's attachments in a vertical RecyclerView. Each show()
 * registers the dialog as its own dismissal listener and calls initView, which clears the dialog's
 * content container, inflates the attachment list layout into it and wires the close button to
 * dismiss(). setAdapter then attaches one lazily built AttachmentsParentAdapter to the newly
 * inflated RecyclerView. Dismissal is passed on to the hosting fragment through onDialogDismissed.
 */
package com.i2c.mcpcc.disputedcases.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputedcases.adapters.AttachmentsParentAdapter;
import com.i2c.mcpcc.disputedcases.callback.DisputeDetailView;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentParentDao;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;
import java.util.Map;

public class MngDisputeAttachments extends DynamicDialog implements DialogListener {
    private final MCPBaseFragment moduleContainerCallback;
    private Map<String, Map<String, String>> attachmentVCWidgetsProperties;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * show().
     */
    final List<DisputeAttachmentParentDao> attachmentList;

    private RecyclerView recyclerView;
    private AttachmentsParentAdapter attachmentsAdapter;
    private DisputeDetailView callback;

    public MngDisputeAttachments(
            @NonNull Context context,
            MCPBaseFragment moduleContainerCallback,
            List<DisputeAttachmentParentDao> attachmentList
    ) {
        super(context);
        this.moduleContainerCallback = moduleContainerCallback;
        this.attachmentList = attachmentList;
    }

    private void initView() {

        LinearLayout view = dialogView.findViewById(R.id.llViewWithVcId);
        // Each show() inflates the list layout again here, so the old views are cleared first;
        // without this, repeated shows would stack several lists in the container.
        view.removeAllViews();
        WidgetVCUtil.createWidgetVC(view, R.layout.attachment_recycler_view,
                null, moduleContainerCallback, "Attachments");
        // Looked up inside the layout just inflated, so recyclerView refers to the current show's
        // list rather than one from an earlier show.
        recyclerView = view.findViewById(R.id.rv_attachment);

        BaseWidgetView closeBtn = dialogView.findViewById(R.id.btnClose);
        closeBtn.setOnClickListener(v -> {
            dismiss();
        });
        setAdapter();
    }

    /**
     * The widget properties are fetched once and cached. The adapter is also built only once, so
     * the callback, list and properties it captured stay fixed. setCallback must therefore run
     * before the first show(). Later shows refresh the rows from the same attachmentList
     * reference and attach the adapter to the RecyclerView that initView inflated anew.
     */
    private void setAdapter() {
        if (attachmentVCWidgetsProperties == null)
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("Attachments");


        if (attachmentsAdapter == null) {
            attachmentsAdapter = new AttachmentsParentAdapter(
                    moduleContainerCallback.activity,
                    this.attachmentList,
                    attachmentVCWidgetsProperties,
                    moduleContainerCallback,
                    callback
            );
        } else attachmentsAdapter.notifyDataSetChanged();
        // Every show brings a new RecyclerView, so each one gets its own layout manager; a
        // LinearLayoutManager cannot be attached to two RecyclerViews at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(attachmentsAdapter);
    }


    @Override
    protected int getViewResId() {
        return R.layout.layout_viewattach_dialog;
    }

    @Override
    protected String getVcId() {
        return MngDisputeAttachments.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Passes the dismissal on to the hosting fragment; this runs only because show() registers the
     * dialog as its own listener.
     */
    @Override
    public void onDialogDismissed() {
        moduleContainerCallback.onDialogDismissed();
    }

    public void setCallback(DisputeDetailView callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        setDialogListener(this);
        // initView runs after super.show() on every display rather than once, which is why it
        // clears and rebuilds the content each time.
        initView();
    }

}
