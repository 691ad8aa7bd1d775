package com.i2c.mcpcc.expenseanalyzer.models;

/**
 * Actions that can be performed on an expense transaction: split handling and receipt image handling
 */
public enum ExpenseAction {

    /**
     * These constant names, spelling included, are matched by name, so renaming one changes its
     * valueOf and name() results.
     */
    Unsplit,

    Split,

    UnsplitAll,

    EditSplit,
    /**
     * For performing upload image action
     */
    UplaodImage,
    /**
     * For performing remove image action
     */
    RmoveImage,
    /**
     * For performing fetch image action
     */
    FetchImage
}
