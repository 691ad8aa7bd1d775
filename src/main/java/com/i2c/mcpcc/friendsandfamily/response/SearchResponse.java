package com.i2c.mcpcc.friendsandfamily.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.model.BuddyDao;

import java.util.List;

/**
 * Holds a list of BuddyDao users, unlike SearchedBuddiesResponse, whose list holds SearchFnFDao
 * entries. The list is passed by reference.
 */
public class SearchResponse extends BaseModel {

    private List<BuddyDao> userList;

    public List<BuddyDao> getUserList() {
        return userList;
    }

    public void setUserList(List<BuddyDao> userList) {
        this.userList = userList;
    }
}
