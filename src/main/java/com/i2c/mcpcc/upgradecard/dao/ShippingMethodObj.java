/*
 * Holds one shipping option as five string fields set and read through plain accessors, and
 * supplies a static comparator that orders options by their id string. UpGradeCardDao uses that
 * comparator when it turns its shipping-method map into a sorted list.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;
import java.util.Comparator;

public class ShippingMethodObj extends BaseModel implements Serializable
{

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long	serialVersionUID	= 7447637109377841652L;

	private String shippingMethodAbrv;

    private String shippingMethodDesc;

    /**
     * The fee is kept as text, so nothing here parses it or checks that it is a number.
     */
    private String shippingMethodFee;

    private String shippingMethodId;

    private String shippingMethodServiceId;


    public ShippingMethodObj()
    {
    }

    public String getShippingMethodAbrv()
    {
        return shippingMethodAbrv;
    }

    public String getShippingMethodDesc()
    {
        return shippingMethodDesc;
    }

    public String getShippingMethodFee()
    {
        return shippingMethodFee;
    }

    public String getShippingMethodId()
    {
        return shippingMethodId;
    }

    public String getShippingMethodServiceId()
    {
        return shippingMethodServiceId;
    }

    public void setShippingMethodAbrv(String shippingMethodAbrv)
    {
        this.shippingMethodAbrv = shippingMethodAbrv;
    }

    public void setShippingMethodDesc(String shippingMethodDesc)
    {
        this.shippingMethodDesc = shippingMethodDesc;
    }

    public void setShippingMethodFee(String shippingMethodFee)
    {
        this.shippingMethodFee = shippingMethodFee;
    }

    public void setShippingMethodId(String shippingMethodId)
    {
        this.shippingMethodId = shippingMethodId;
    }

    public void setShippingMethodServiceId(String shippingMethodServiceId)
    {
        this.shippingMethodServiceId = shippingMethodServiceId;
    }
    
    /**
     * This Comparator can be user for to sort list according to Shipping ID.
     */
    public static final Comparator<ShippingMethodObj> SHIPPING_ID_COMPARATOR = new Comparator<ShippingMethodObj>()
    {

		// Compares ids as strings, not numbers, so "10" sorts before "9". A null id on either
		// object throws NullPointerException. The comparator holds no state, so the single static
		// instance can serve every sort.
		@Override
		public int compare(ShippingMethodObj first, ShippingMethodObj second)
		{
			return first.shippingMethodId.compareTo(second.shippingMethodId);
		}
    };
    
}
