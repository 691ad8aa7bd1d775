// Stand-in for bignerdranch ExpandableRecyclerView 2.x (AndroidX build of its API): a list item that has children.
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

public interface ParentListItem {
    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
