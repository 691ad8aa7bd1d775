/*
 * Thin layer between the password screens and ChangePasswordRepo: init builds the repository, the
 * request methods forward to it, and the getters expose its LiveData.
 */
package com.i2c.mcpcc.changepassword.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.changepassword.model.ForceChangePasswordResponse
import com.i2c.mcpcc.changepassword.repository.ChangePasswordRepo
import com.i2c.mobile.base.networking.response.ServerResponse

class ChangePasswordVM : ViewModel() {
    private lateinit var ctx: Context
    private lateinit var changePasswordRepo: ChangePasswordRepo

    fun getUpdatePasswordResponse(): MutableLiveData<ServerResponse<BaseModel>?> {
        return changePasswordRepo.getCpResponse()
    }

    fun getUpdatedForcePasswordResponse(): MutableLiveData<ServerResponse<ForceChangePasswordResponse>?> {
        return changePasswordRepo.getCpForceResponse()
    }

    /**
     * Must be called before any other method, since the lateinit repository would otherwise throw.
     * Each call makes a new repository, so LiveData fetched earlier stops receiving results.
     */
    fun init(ctx: Context) {
        this.ctx = ctx
        changePasswordRepo = ChangePasswordRepo(ctx)
    }

    fun initiateChangePasswordRequest(
        currentPassword: String,
        newPassword: String,
        confirmPassword: String
    ) {
        changePasswordRepo.updatePassword(currentPassword, newPassword, confirmPassword)
    }
    fun initiateForceChangePasswordRequest(newPassword: String, confirmPassword: String) {
        changePasswordRepo.forceChangePassword(newPassword, confirmPassword)
    }
}
