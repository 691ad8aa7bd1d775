/*
 * A ViewModel that exposes the selected filter as observable LiveData, so every screen sharing
 * this ViewModel sees the same selection.
 */
package com.i2c.mcpcc.filters.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.i2c.mobile.base.model.KeyValuePair

class FilterSharedData : ViewModel() {

    val selectedFilters = MutableLiveData<KeyValuePair>()

}
