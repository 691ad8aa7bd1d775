/*
 * Wraps a single UpGradeCardProgramDescObj, a file name plus bytes, under programDetail. The
 * reference is stored and returned as is, without copying.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;

public class UpGradeCardProgramDetailObj extends NewBaseModel implements Serializable
{

	private static final long	serialVersionUID	= 235840403526823424L;

	private UpGradeCardProgramDescObj programDetail;

    public UpGradeCardProgramDetailObj()
    {
    }

    public UpGradeCardProgramDescObj getProgramDetail()
    {
        return programDetail;
    }

    public void setProgramDetail(UpGradeCardProgramDescObj programDetail)
    {
        this.programDetail = programDetail;
    }
}
