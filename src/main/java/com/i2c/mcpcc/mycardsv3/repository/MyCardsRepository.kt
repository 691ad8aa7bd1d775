/*
 * Fetches the profile picture, a card's recent transactions and the cardholder's payees through a
 * card service API, and publishes each result on its own LiveData holder. Each fetch method
 * enqueues an asynchronous call, and its callback posts the result, or null when the call fails.
 * Observers must therefore treat null as a failed or absent result. The getters always hand back
 * the same holders, so a caller can observe once and then start fetches as often as needed.
 */
package com.i2c.mcpcc.mycardsv3.repository

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.i2c.mcpcc.profile.ProfileImageSaver
import com.i2c.mcpcc.profile.api.CardServiceApi
import com.i2c.mcpcc.mycardsv3.dao.FetchCardPayeesResponse
import com.i2c.mcpcc.mycardsv3.dao.MiniStatementDao
import com.i2c.mobile.base.manager.AppManager
import com.i2c.mobile.base.networking.callback.RetrofitCallback
import com.i2c.mobile.base.networking.response.ResponseCodes
import com.i2c.mobile.base.networking.response.ServerResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.ResponseBody

class MyCardsRepository
{

    // The service is looked up once, when the repository is built; the `as` cast throws if the
    // service manager returns another type.
    private var cardsService: CardServiceApi =
        AppManager.getServiceManager().getService(CardServiceApi::class.java) as CardServiceApi
    // Gets whatever the image saver returns after a download, or null after a network failure.
    private var profilePicLiveData = MutableLiveData<String?>()
    private var recentTransactionsLiveData =
        MutableLiveData<ServerResponse<ArrayList<MiniStatementDao>>>()
    private var myPayeesLiveData = MutableLiveData<ServerResponse<FetchCardPayeesResponse>>()
    // The context is passed to every RetrofitCallback this repository creates.
    private var context : Context
    constructor(ctx : Context) {
        this.context = ctx
    }

    fun fetchProfilePic() {
        cardsService.getProfileImage(null)
            .enqueue(object : Callback<ResponseBody> {
                // The saver stores the downloaded image and yields the value posted to observers
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // For a non-2xx reply, Retrofit's body() is null, and that null is passed to
                    // the saver unchanged.
                    profilePicLiveData.postValue(ProfileImageSaver.instance.saveProfileImage(response.body()))
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Posting null here lets observers stop waiting when the request never got a
                    // reply.
                    profilePicLiveData.postValue(null)
                }
            })
    }

    // Only onError is overridden here, so this holder receives a null from onError alone;
    // transport failures are left to the base callback's onFailure.
    fun fetchRecentTransactions(cardRefNo: String) {
        cardsService.fetchMiniStatement(cardRefNo).enqueue(object :
            RetrofitCallback<ServerResponse<ArrayList<MiniStatementDao>>>(context) {
            override fun onSuccess(response: ServerResponse<ArrayList<MiniStatementDao>>?) {
                recentTransactionsLiveData.postValue(response)
            }

            override fun onError(responseCode: ResponseCodes?) {
                // The base handling runs first, and only then is null posted to observers.
                super.onError(responseCode)
                recentTransactionsLiveData.postValue(null)
            }
        })
    }


    // The map is forwarded unchanged as the request's parameters. Both onError and onFailure post
    // null, so every outcome reaches the holder.
    fun fetchMyPayees(hashMap: Map<String, String>) {
        cardsService.fetchCardHolderPayees(hashMap)
            .enqueue(object :
                RetrofitCallback<ServerResponse<FetchCardPayeesResponse>>(context) {
                override fun onSuccess(response: ServerResponse<FetchCardPayeesResponse>?) {
                    myPayeesLiveData.postValue(response)
                }

                override fun onError(responseCode: ResponseCodes?) {
                    super.onError(responseCode)
                    myPayeesLiveData.postValue(null)
                }

                override fun onFailure(call: Call<ServerResponse<FetchCardPayeesResponse>>, t: Throwable) {
                    super.onFailure(call, t)
                    myPayeesLiveData.postValue(null)
                }
            })
    }



    // The holder is mutable and is the same object on every call, so anything posted through it is
    // also seen by this repository's observers.
    fun getProfilePicLiveData(): MutableLiveData<String?> {
        return profilePicLiveData
    }

    fun getRecentTransactionLiveData(): MutableLiveData<ServerResponse<ArrayList<MiniStatementDao>>> {
        return recentTransactionsLiveData
    }

    fun getMyPayeesLiveData(): MutableLiveData<ServerResponse<FetchCardPayeesResponse>> {
        return myPayeesLiveData
    }
}
