/*
 * Contract for an expandable-list row that owns child items of type T and says whether it starts
 * open.
 */
package com.i2c.mcpcc.view.expandableRecylerView.model;

import java.util.List;

/**
 * Row of an expandable list that has child rows of its own.
 */
public interface ParentListItem<T> {

    List<T> getChildList();

    /** Whether the row shows its children when the list is first drawn. */
    boolean isInitiallyExpanded();
}
