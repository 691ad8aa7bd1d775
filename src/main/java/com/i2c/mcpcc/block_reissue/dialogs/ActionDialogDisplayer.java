/*
 * Defines a callback that shows a dialog for an ActionDAO together with a toast message.
 */
package com.i2c.mcpcc.block_reissue.dialogs;

import com.i2c.mcpcc.block_reissue.model.ActionDAO;

public interface ActionDialogDisplayer {
    void displayDialog(ActionDAO action, String toastMessageToDisplay);
}
