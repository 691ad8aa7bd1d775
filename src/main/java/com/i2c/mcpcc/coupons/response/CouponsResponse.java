/*
 * Groups the CouponDetail entries of one response with its page size, which is kept as a String;
 * both fields are stored and returned as given, start out null and are never checked here.
 */
package com.i2c.mcpcc.coupons.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.coupons.model.CouponDetail;

import java.util.List;

public class CouponsResponse extends BaseModel {

    private List<CouponDetail> coupons;
    private String pageSize;

    public List<CouponDetail> getCoupons() {
        return coupons;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setCoupons(List<CouponDetail> coupons) {
        this.coupons = coupons;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
