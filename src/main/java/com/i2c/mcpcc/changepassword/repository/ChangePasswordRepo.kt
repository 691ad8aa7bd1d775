/*
 * Sends normal and forced password changes through ProfileApi and publishes each outcome on its
 * own LiveData, which the view model hands to the screens. Each callback posts the server reply on
 * success and null on error, so observers treat null as failure. When the reply reports success,
 * the session key is replaced with the trimmed new password.
 */
package com.i2c.mcpcc.changepassword.repository

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import com.i2c.mcpcc.base.BaseModel
import com.i2c.mcpcc.changepassword.model.ForceChangePasswordResponse
import com.i2c.mcpcc.profile.api2.ProfileApi
import com.i2c.mcpcc.session.SessionCacheManager
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse

class ChangePasswordRepo(private val ctx: Context) : BaseObservable() {
    /**
     * Values are set with postValue from network callbacks, which may run off the main thread;
     * observers still receive them on the main thread.
     */
    private val cpResponse: MutableLiveData<ServerResponse<BaseModel>?> = MutableLiveData()
    private val cpForceResponse: MutableLiveData<ServerResponse<ForceChangePasswordResponse>?> = MutableLiveData()

    fun getCpForceResponse(): MutableLiveData<ServerResponse<ForceChangePasswordResponse>?> {
        return cpForceResponse
    }

    fun getCpResponse(): MutableLiveData<ServerResponse<BaseModel>?> {
        return cpResponse
    }

    fun updatePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        // The current password is sent as given, while new and confirm values are trimmed, e.g. "
        // abc " goes out as "abc".
        val call = AppManager.getServiceManager().getService(ProfileApi::class.java)
            .changePassword(
                currentPassword,
                newPassword.trim(),
                confirmPassword.trim())
        // A null call means no request is made and the LiveData receives nothing.
        call?.enqueue(object : RetrofitCallback<ServerResponse<BaseModel>>(ctx) {
            override fun onSuccess(serverResponse: ServerResponse<BaseModel>?) {
                cpResponse.postValue(serverResponse)
                // The cached session key is replaced with the trimmed new password only when the
                // server accepted the change (a delivered reply may also carry e.g. MR).
                if (serverResponse?.responseObject?.isSuccess == true)
                    SessionCacheManager.setSessionKey(newPassword.trim())

            }

            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                // Null stands for a failed request, after the base callback has handled the error
                // code.
                cpResponse.postValue(null)
            }
        })
    }
    fun forceChangePassword(newPassword: String, confirmPassword: String) {
        val call = AppManager.getServiceManager().getService(ProfileApi::class.java)
            .forceChangePassword(
                newPassword.trim(),
                confirmPassword.trim())
        // Same flow as updatePassword, but without a current password and with results on
        // cpForceResponse.
        call?.enqueue(object : RetrofitCallback<ServerResponse<ForceChangePasswordResponse>>(ctx) {
            override fun onSuccess(serverResponse: ServerResponse<ForceChangePasswordResponse>?) {
                cpForceResponse.postValue(serverResponse)
                // As with a normal change, the session key takes the trimmed new password once the
                // server accepts it.
                if (serverResponse?.responseObject?.isSuccess == true)
                    SessionCacheManager.setSessionKey(newPassword.trim())

            }

            override fun onError(responseCode: ResponseCodes) {
                super.onError(responseCode)
                cpForceResponse.postValue(null)
            }
        })
    }
}
