package com.i2c.mcpcc.friendsandfamily.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.friendsandfamily.SearchFnFDao;

import java.util.List;

/**
 * Holds the page of SearchFnFDao users that FnFSearchResults appends to its list. A null or empty
 * userList is treated there as nothing to add.
 */
public class SearchedBuddiesResponse extends BaseModel {

    private List<SearchFnFDao> userList;

    public List<SearchFnFDao> getUserList() {
        return userList;
    }

    public void setUserList(List<SearchFnFDao> userList) {
        this.userList = userList;
    }
}
