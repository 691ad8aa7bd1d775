/*
 * Plain model holding four lists of ListResponse entries: business types, company roles, country
 * and state entries, and industry types. Each list is exposed only through its getter and setter
 * pair, with no copying or validation. A field stays null until its setter is called, so callers
 * must handle a null list as well as an empty one.
 */
package com.i2c.mcpcc.businessinformation.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ListResponse;

import java.util.List;

public class SecureMiscListResponse extends BaseModel {


    private List<ListResponse> businessTypesList;

    private List<ListResponse> companyRolesList;

    private List<ListResponse> countryStateList;

    private List<ListResponse> industryTypesList;

    public List<ListResponse> getBusinessTypesList() {
        return businessTypesList;
    }

    public List<ListResponse> getCompanyRolesList() {
        return companyRolesList;
    }

    public List<ListResponse> getCountryStateList() {
        return countryStateList;
    }

    public List<ListResponse> getIndustryTypesList() {
        return industryTypesList;
    }

    public void setBusinessTypesList(List<ListResponse> businessTypesList) {
        this.businessTypesList = businessTypesList;
    }

    public void setCompanyRolesList(List<ListResponse> companyRolesList) {
        this.companyRolesList = companyRolesList;
    }

    public void setCountryStateList(List<ListResponse> countryStateList) {
        this.countryStateList = countryStateList;
    }

    public void setIndustryTypesList(List<ListResponse> industryTypesList) {
        this.industryTypesList = industryTypesList;
    }
}
