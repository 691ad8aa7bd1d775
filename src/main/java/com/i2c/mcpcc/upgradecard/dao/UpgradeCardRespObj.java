/*
 * Plain Serializable holder with one field and no setter, so phoneNo stays null unless it is
 * filled from outside these methods.
 */
package com.i2c.mcpcc.upgradecard.dao;

import java.io.Serializable;

/**
 * Payload of a successful card upgrade, read back from the answer's map. Only the phone number is
 * used: the review screen hands it on as the "contact" of the next screen.
 */
public class UpgradeCardRespObj implements Serializable
{

    private String phoneNo;


    public UpgradeCardRespObj()
    {
    }

    public String getPhoneNo()
    {
        return phoneNo;
    }
}
