/*
 * Searches a menu tree of DashboardMenuItem entries, where each item may hold a childMenu list.
 * Every public method takes the root list and walks it depth first in list order, descending into
 * an item's children before moving to its next sibling. Each one matches ids ignoring case and
 * returns the first hit or null; a null root list throws at its !!. The methods share no state
 * with one another.
 */
package com.i2c.mobile.base.widget.menu

import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.util.BaseMethods

object MenuNavigator {
    var findParentOfMenu: DashboardMenuItem? = null

    /**
     * Maps each child taskId to its direct parent at every depth: for root A with children B and
     * C, and B with child D, it gives B to A, C to A and D to B. Deeper entries are put last, so
     * they replace earlier ones with the same taskId.
     */
    private fun generateChildParentMap(listOfMenus: List<DashboardMenuItem>): Map<String, DashboardMenuItem> {
        val childParentMap: MutableMap<String, DashboardMenuItem> = HashMap()
        for (i in listOfMenus.indices) {
            if (listOfMenus[i].childMenu != null && listOfMenus[i].childMenu.isNotEmpty()) {
                for (j in listOfMenus[i].childMenu.indices) {
                    childParentMap[listOfMenus[i].childMenu[j].taskId] = listOfMenus[i]
                }
                childParentMap.putAll(generateChildParentMap(listOfMenus[i].childMenu))
            }
        }
        return childParentMap
    }

    fun getMenuName(lifOfMenus: List<DashboardMenuItem>?, findMenuId: String?): String? {
        for (i in lifOfMenus!!.indices) {
            if (lifOfMenus[i].menuId.equals(findMenuId, ignoreCase = true)) {
                return lifOfMenus[i].menuName
            }
            if (lifOfMenus[i].childMenu != null && lifOfMenus[i].childMenu.size > 0) {
                val parentMenu = getMenuName(lifOfMenus[i].childMenu, findMenuId)
                if (parentMenu != null) {
                    return parentMenu
                }
            } else {
                // Reached for every item without children, so it marks a leaf, not a failed
                // search.
                BaseMethods.debugLogI("menus", "parent menus not available")
            }
        }
        return null
    }
    
    fun getParentMenu(lifOfMenus: List<DashboardMenuItem>?, findParentOfMenu: DashboardMenuItem?): DashboardMenuItem? {
        for (i in lifOfMenus!!.indices) {
            if (lifOfMenus[i].menuId.equals(findParentOfMenu?.parentMenuId, ignoreCase = true)) {
                return lifOfMenus[i]
            }
            if (lifOfMenus[i].childMenu != null && lifOfMenus[i].childMenu.size > 0) {
                // Direct children are checked before recursing, so a child whose menuId is the
                // wanted parent id wins over a match deeper inside an earlier child.
                for (j in lifOfMenus[i].childMenu.indices) {
                    if (lifOfMenus[i].childMenu[j].menuId.equals(findParentOfMenu?.parentMenuId, ignoreCase = true)) {
                        return lifOfMenus[i].childMenu[j]
                    }
                }
                val parentMenu = getParentMenu(lifOfMenus[i].childMenu, findParentOfMenu)
                if (parentMenu != null) {
                    return parentMenu
                }
            } else {
                BaseMethods.debugLogI("menus", "parent menus not available")
            }
        }
        return null
    }

    /**
     * Returns the list holding the parent of the matching item, or the item's own list when it
     * sits at the top: with root [A, B], A holding [C] and C holding [D], D gives [C] and A gives
     * [A, B].
     */
    fun getParentMenuList(lifOfMenus: List<DashboardMenuItem>?, findMenuId: String?): List<DashboardMenuItem>? {
        for (i in lifOfMenus!!.indices) {
            if (lifOfMenus[i].menuId.equals(findMenuId, ignoreCase = true)) {
                return lifOfMenus
            }
            if (lifOfMenus[i].childMenu != null && lifOfMenus[i].childMenu.size > 0) {
                for (j in lifOfMenus[i].childMenu.indices) {
                    if (lifOfMenus[i].childMenu[j].menuId.equals(findMenuId, ignoreCase = true)) {
                        return lifOfMenus
                    }
                }
                val parentMenu = getParentMenuList(lifOfMenus[i].childMenu, findMenuId)
                if (parentMenu != null) {
                    return parentMenu
                }
            } else {
                BaseMethods.debugLogI("menus", "parent menus not available")
            }
        }
        return null
    }

    /**
     * Returns the list that directly holds the item with the wanted id, its siblings included; if
     * A holds [C] and C holds [D], D gives [D].
     */
    fun getSideMenus(listOfMenus: List<DashboardMenuItem>?, findMenuId: String?): List<DashboardMenuItem>? {
        for (i in listOfMenus!!.indices) {
            if (listOfMenus[i].menuId.equals(findMenuId, ignoreCase = true)) {
                return listOfMenus
            }
            if (listOfMenus[i].childMenu != null && listOfMenus[i].childMenu.size > 0) {
                val sideMenus = getSideMenus(listOfMenus[i].childMenu, findMenuId)
                if (sideMenus != null) {
                    return sideMenus
                }
            } else {
                BaseMethods.debugLogI("menus", "parent menus not available")
            }
        }
        return null
    }
}
