/*
 * Holds a list of ProcGroup entries as suppCardInfoFields; it starts null, and
 * setSuppCardInfoFields keeps the caller's list reference without copying.
 */
package com.i2c.mcpcc.memberList.responses;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ProcGroup;

import java.util.List;

public class SuppCardInfoField extends BaseModel{
    private List<ProcGroup> suppCardInfoFields = null;

    public List<ProcGroup> getSuppCardInfoFields() {
        return suppCardInfoFields;
    }

    public void setSuppCardInfoFields(List<ProcGroup> suppCardInfoFields) {
        this.suppCardInfoFields = suppCardInfoFields;
    }
}
