/*
 * View contract for a dispute detail screen. Its methods show dialogs, show details or attachments
 * at a list position, download or open attachments, and toggle a transaction's selection.
 */
package com.i2c.mcpcc.disputedcases.callback;

import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentDao;

public interface DisputeDetailView {
    void showInfoDlg(int pos);
    void showInfoDialog();

     void showAlreadySignOffDialog();

    void showDueDatePassDialog();

    void showDisputeDetail(int pos);
    void showAttachments(int position);
    void downloadAttachment(String caseId,String docId);
    void openAttachment(DisputeAttachmentDao disputeAttachment) ;

    void selectTransaction(int pos, boolean isSelected);
}
