/*
 * Response model holding the list of benefit recipient details, exposed through a plain getter and
 * setter on top of BaseModel.
 */
package com.i2c.mcpcc.mycard.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.mycard.dao.BenefitDetailDao;

import java.util.List;

public class BenefitDetailResponse extends BaseModel {

	private List<BenefitDetailDao> listBenefitRecipientDetail;

	public List<BenefitDetailDao> getListBenefitRecipientDetail() {
		return listBenefitRecipientDetail;
	}

	public void setListBenefitRecipientDetail(List<BenefitDetailDao> listBenefitRecipientDetail) {
		this.listBenefitRecipientDetail = listBenefitRecipientDetail;
	}
}
