/*
 * Holds the state behind the cards screen: the primary cards, the selected card, the shortcut
 * menus and a cache of recent transactions per key. Fetch requests go straight to a repository.
 * The LiveData exposed here is the repository's own, so the repository's posts reach this
 * ViewModel's observers directly. `init` must run before any other method, because the lateinit
 * fields throw until it has set them.
 */
package com.i2c.mcpcc.mycardsv3.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.mycardsv3.dao.FetchCardPayeesResponse
import com.i2c.mcpcc.mycardsv3.dao.MiniStatementDao
import com.i2c.mcpcc.mycardsv3.repository.MyCardsRepository
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.cache.CacheManager
import com.i2c.mobile.base.menu.DashboardMenuItem
import com.i2c.mobile.base.networking.response.ServerResponse

class MyCardsViewModel : ViewModel()
{
    private lateinit var ctx : Context
    private lateinit var repository: MyCardsRepository
    private lateinit var profilePicLiveData : MutableLiveData<String?>
    private lateinit var recentTransactionsLiveData : MutableLiveData<ServerResponse<ArrayList<MiniStatementDao>>>
    private lateinit var myPayeesLiveData : MutableLiveData<ServerResponse<FetchCardPayeesResponse>>
    /**
     * A LinkedHashMap is used here, so iterating it returns the keys in the order they were first
     * stored.
     */
    private lateinit var recentTransactionMap : MutableMap<String, ArrayList<MiniStatementDao>?>
    var primaryCards : List<CardDao>? = ArrayList()
    private val shortCutMenusList : ArrayList<DashboardMenuItem> = ArrayList()
    var selectedCard : CardDao? = null

    fun init(ctx: Context) {
        this.ctx = ctx
        // Whatever `Methods` returns for type "p" replaces the initial empty list, and it may be
        // null.
        primaryCards = Methods.getCardsByType("p")
        // A null or empty card list leaves selectedCard null.
        selectedCard = primaryCards?.firstOrNull()
        repository = MyCardsRepository(ctx)
        // The ViewModel reuses the repository's holders rather than creating its own, so there is
        // no copying step between them.
        profilePicLiveData = repository.getProfilePicLiveData()
        recentTransactionsLiveData = repository.getRecentTransactionLiveData()
        myPayeesLiveData = repository.getMyPayeesLiveData()
        recentTransactionMap = LinkedHashMap()
        setShortCutMenus()
    }

    // Menus whose show option is "9" or "10" are offered as shortcuts
    private fun setShortCutMenus(){
        // A null entry is skipped, and so is a menu whose `showMenuOpts` is null, because
        // `?.equals` then yields null, which is not `true`.
        for (menu in CacheManager.getInstance().secureMenus)
        {
            if (menu != null && (menu.showMenuOpts?.equals("9") == true ||
                        menu.showMenuOpts?.equals("10") == true)) {
                shortCutMenusList.add(menu)
            }
        }
    }

    /**
     * The result arrives later on `getProfilePicLiveData()`, not as a return value.
     */
    fun getProfilePic() {
        repository.fetchProfilePic()
    }

    fun getRecentTransactionList(cardRefNo : String) {
        repository.fetchRecentTransactions(cardRefNo)
    }

    fun getMyPayeesList(hashMap: Map<String, String>) {
        repository.fetchMyPayees(hashMap)
    }

    fun getProfilePicLiveData(): MutableLiveData<String?> {
        return profilePicLiveData
    }

    fun getRecentTransactionLiveData(): MutableLiveData<ServerResponse<ArrayList<MiniStatementDao>>> {
        return recentTransactionsLiveData
    }

    fun getMyPayeesLiveData(): MutableLiveData<ServerResponse<FetchCardPayeesResponse>> {
        return myPayeesLiveData
    }

    /**
     * Setting an existing key replaces its list, and a null list can be stored, for example after
     * a failed fetch.
     */
    fun setRecentTransactionsMap(key : String, list : ArrayList<MiniStatementDao>?) {
        recentTransactionMap[key] = list
    }

    fun getRecentTransactionsMap(): MutableMap<String, ArrayList<MiniStatementDao>?> {
        return recentTransactionMap
    }

    /**
     * This returns the backing list itself, so later additions show up in it.
     */
    fun getShortCutMenus(): List<DashboardMenuItem> {
        return shortCutMenusList
    }
}
