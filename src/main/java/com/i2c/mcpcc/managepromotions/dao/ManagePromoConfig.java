/*
 * Holds the two menu display flags that PromoService.fetchPromotionsConfigs returns. It stores
 * them as raw strings, with no conversion to boolean, beside whatever NewBaseModel adds.
 */
package com.i2c.mcpcc.managepromotions.dao;

import com.i2c.mcpcc.base.NewBaseModel;

public class ManagePromoConfig extends NewBaseModel {
    private String showAvailablePromotionsMenu;
    private String showMyPromotionsMenu;

    public String getShowAvailablePromotionsMenu() {
        return showAvailablePromotionsMenu;
    }

    public String getShowMyPromotionsMenu() {
        return showMyPromotionsMenu;
    }

    public void setShowAvailablePromotionsMenu(String showAvailablePromotionsMenu) {
        this.showAvailablePromotionsMenu = showAvailablePromotionsMenu;
    }

    public void setShowMyPromotionsMenu(String showMyPromotionsMenu) {
        this.showMyPromotionsMenu = showMyPromotionsMenu;
    }
}
