/*
 * Response model that wraps a list of ContactUsSubject entries; the list is stored and returned as
 * given and stays null until the setter is called.
 */
package com.i2c.mcpcc.contactus.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class MiscListOfDataResponse extends BaseModel {

    private List<ContactUsSubject> contactUsSubjectList;

    public List<ContactUsSubject> getContactUsSubjectList() {
        return contactUsSubjectList;
    }

    public void setContactUsSubjectList(List<ContactUsSubject> contactUsSubjectList) {
        this.contactUsSubjectList = contactUsSubjectList;
    }
}
