/*
 * A fragment home screen that shows the user's primary cards in a swipeable pager and, below it,
 * sections for the selected card: balance, benefit details, recent transactions, payees, wallets
 * and shortcut buttons. Swiping to a page sets vmMyCards.selectedCard and calls refreshLayouts,
 * which redraws every section from per-card caches (myPayeesMap and the view model's
 * recent-transactions map) or requests the data when the card isn't cached yet. Results come back
 * through LiveData observers registered once, and each observer matches the result to the card it
 * was requested for by using payeesRequestCardRef or transRequestCardRef. One visible section acts
 * as a drag handle: dragging it slides the scroll view down to reveal the cards, or back up.
 * vmMyCards must exist before the view callbacks run, and initialize must bind the lateinit views
 * before any other init step reads them.
 */
package com.i2c.mcpcc.mycardsv3.fragments

import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.i2c.mcpcc.billpayment.response.CardHolderPayee
import com.i2c.mcpcc.fragment.MCPBaseFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mcpcc.model.CardDao
import com.i2c.mcpcc.mycardsv3.adapters.CardViewPagerAdapter
import com.i2c.mcpcc.mycardsv3.adapters.MyPayeesAdapter
import com.i2c.mcpcc.mycardsv3.adapters.RecentTransactionsAdapter
import com.i2c.mcpcc.mycardsv3.adapters.ShortCutButtonsAdapter
import com.i2c.mcpcc.mycardsv3.adapters.WalletsAdapter
import com.i2c.mcpcc.mycardsv3.dao.FetchCardPayeesResponse
import com.i2c.mcpcc.mycardsv3.dao.MiniStatementDao
import com.i2c.mcpcc.mycardsv3.viewmodel.MyCardsViewModel
import com.i2c.mcpcc.utils.Methods
import com.i2c.mobile.base.customview.AnimateViewPager
import com.i2c.mobile.base.util.BaseMethods
import com.i2c.mobile.base.widget.BaseWidgetView
import com.i2c.mobile.base.widget.ButtonWidget
import com.i2c.mobile.base.widget.ContainerWidget
import com.i2c.mobile.base.widget.ImageWidget
import com.i2c.mobile.base.widget.InfoWgt
import com.i2c.mobile.base.widget.LabelWidget
import com.i2c.mobile.base.widget.PagerIndicatorWidget
import java.util.concurrent.ConcurrentHashMap

class MyCardsHome : MCPBaseFragment(), InfoWgt.ImgCallback {

    //view model
    private lateinit var vmMyCards : MyCardsViewModel

    //adapters
    private var recentTransAdapter : RecentTransactionsAdapter? = null
    private var myPayeesAdapter : MyPayeesAdapter? = null
    private var walletsAdapter : WalletsAdapter? = null
    private var vpCardAdapter: CardViewPagerAdapter? = null
    private var shortcutBtnsAdapter : ShortCutButtonsAdapter? = null

    //lists
    private var recentTransList : List<MiniStatementDao>? = null
    /**
     * Payees result for the selected card; set from the observer or from the myPayeesMap cache.
     */
    private var fetchCardPayeesResponse : FetchCardPayeesResponse? = null
    /**
     * Payees results keyed by card reference string. A FetchCardPayeesResponse(null) entry marks a
     * card already fetched with no result, so refreshPayeesList does not request it again.
     */
    private var myPayeesMap : MutableMap<String, FetchCardPayeesResponse?> = mutableMapOf()
    /**
     * Card reference of the payees request in flight, or null when none is pending. While it is
     * set, refreshPayeesList sends no second request, and the observer uses it to file the result
     * under the right card.
     */
    private var payeesRequestCardRef : String? = null
    /**
     * Card reference of the recent-transactions request in flight; it plays the same role for the
     * transactions flow as payeesRequestCardRef does for payees.
     */
    private var transRequestCardRef : String? = null
    private var walletsList : List<CardDao>? = null

    //Layouts
    private lateinit var cwBalanceView: ContainerWidget
    private lateinit var cwHeaderView: ContainerWidget
    private lateinit var cwPayeesHeader: ContainerWidget
    private lateinit var cwBenefitDetails: ContainerWidget
    private lateinit var cwRecentTrans : ContainerWidget
    private lateinit var cwWallets : ContainerWidget
    private lateinit var cwMyPayees : ContainerWidget
    private var rvRecentTrans: RecyclerView? = null
    private var rvWallets: RecyclerView? = null
    private var rvPayees: RecyclerView? = null
    private var rvShortCutButtons: RecyclerView? = null

    //widgets
    private lateinit var nestedScrollView : NestedScrollView
    private lateinit var loadingWidget: BaseWidgetView
    private lateinit var recipientName : LabelWidget
    private lateinit var balanceAmount : LabelWidget
    private lateinit var pagerIndicatorWgt: PagerIndicatorWidget
    private lateinit var btnPayeesViewAll : ButtonWidget
    private lateinit var ivProfilePic: ImageWidget
    private lateinit var infoWgt: InfoWgt
    private lateinit var ivLogout: ButtonWidget
    private lateinit var marginView: View
    private var avpCardsSlider: AnimateViewPager? = null

    //other
    private var heightToAnimate = 0f
    /**
     * Section that currently carries the drag indicator and touch listener; setContainerForDrag
     * reassigns it to the first visible section.
     */
    private lateinit var containerToDrag: ContainerWidget
    /**
     * Listener that initCardsViewPager attaches to the card pager; only page selection does any
     * work.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener = object: ViewPager.OnPageChangeListener{
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            //nothing to be done here
        }

        // The pager position indexes primaryCards directly, so page order and list order must
        // match. The balance is updated immediately, and the other sections follow through
        // refreshLayouts.
        override fun onPageSelected(position: Int) {
            vmMyCards.selectedCard = vmMyCards.primaryCards?.get(position)
            balanceAmount.setAmountText(vmMyCards.selectedCard?.currencyCode,
                vmMyCards.selectedCard?.currencySymbol,vmMyCards.selectedCard?.availableBalance)
            refreshLayouts()
        }

        override fun onPageScrollStateChanged(state: Int) {
            //nothing to be done here
        }
    }

    /**
     * The benefit section is shown only when the selected card has a non-empty recipient name. The
     * payees and wallets sections are only ever shown here when their secure menu is granted; when
     * the menu is granted, this runs after initWallets and so shows wallets again even if
     * initWallets hid it for an empty list.
     */
    private fun configureHidableViews() {
        if (vmMyCards.selectedCard != null) {
            if (!BaseMethods.isNullOrEmptyString(vmMyCards.selectedCard?.benefitRecipientName)) {
                recipientName.text = vmMyCards.selectedCard?.benefitRecipientName
                cwBenefitDetails.visibility = View.VISIBLE
            } else cwBenefitDetails.visibility = View.GONE
        }
        if (Methods.hasSecureMenu("m_MyPayee")) {
            cwMyPayees.visibility = View.VISIBLE
        }
        if (Methods.hasSecureMenu("m_ManagePurse")){
            cwWallets.visibility = View.VISIBLE
        }
    }

    /**
     * Slides the scroll view down by 85% of a card item's height plus the shortcut row's height.
     * For example, a 400px item and a 120px shortcut row give 400 × 0.85 + 120 = 460px. The spacer
     * grows to the larger dimension, and the card adapter switches to its expanded layout.
     */
    private fun dragDown() {
        heightToAnimate = (vpCardAdapter?.getItemHeight()!! * 0.85 + rvShortCutButtons!!.height).toFloat()
        val animator = ObjectAnimator.ofFloat(nestedScrollView, "translationY", heightToAnimate)
        animator.duration = 500
        animator.start()
        marginView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,resources.getDimensionPixelSize(R.dimen._160sdp))
        vpCardAdapter?.expandCollapseLayout(true)
    }

    /**
     * Returns the scroll view to its resting position, shrinks the spacer back and collapses the
     * card layout. When isDrag is true, setSwipeDirection(false) is also called on the drag
     * container.
     */
    private fun dragUp(isDrag: Boolean) {
        val animator = ObjectAnimator.ofFloat(nestedScrollView, "translationY", 0f)
        animator.duration = 500
        animator.start()
        marginView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,resources.getDimensionPixelSize(R.dimen._50sdp))
        vpCardAdapter?.expandCollapseLayout(false)
        if (isDrag) containerToDrag.setSwipeDirection(false)
    }

    /**
     * Registers the payees observer once, then triggers the first load. If the selection changed
     * while a request was in flight, the result is cached under the requested card, and
     * refreshPayeesList then fetches for the current card. For example, a request for A is pending
     * and the user swipes to B: the refresh for B returns early, A's result arrives and is stored
     * under A, and the follow-up refresh requests B.
     */
    private fun getMyPayeesList() {
        vmMyCards.getMyPayeesLiveData().observe(viewLifecycleOwner) {
            loadingWidget.visibility = View.GONE
            // The ref is cleared before the refresh below, so that a follow-up request is not
            // blocked.
            val cardRef = payeesRequestCardRef ?: vmMyCards.selectedCard?.cardReferenceNo.toString()
            payeesRequestCardRef = null
            if (cardRef != vmMyCards.selectedCard?.cardReferenceNo.toString()) {
                myPayeesMap[cardRef] = if (it == null) FetchCardPayeesResponse(null) else it.responsePayload as FetchCardPayeesResponse?
                refreshPayeesList()
                return@observe
            }
            // A null response still clears the list and caches an empty entry, so this card is not
            // requested again.
            if (it == null){
                val list = mutableListOf<CardHolderPayee>()
                val response = FetchCardPayeesResponse(null)
                if (myPayeesAdapter != null) {
                    myPayeesAdapter!!.setPayees(list)
                    myPayeesAdapter?.notifyDataSetChanged()
                } else {
                    myPayeesAdapter = MyPayeesAdapter(
                        this, list, context
                    )
                    rvPayees?.adapter = myPayeesAdapter
                }
                myPayeesMap[vmMyCards.selectedCard?.cardReferenceNo.toString()] = response
                return@observe
            }
            fetchCardPayeesResponse = it.responsePayload as FetchCardPayeesResponse?
            if (myPayeesAdapter != null) {
                myPayeesAdapter!!.setPayees(fetchCardPayeesResponse!!.cardHolderPayees)
                myPayeesAdapter!!.notifyDataSetChanged()
            } else {
                myPayeesAdapter = MyPayeesAdapter(
                    this, fetchCardPayeesResponse?.cardHolderPayees, context
                )
                rvPayees?.adapter = myPayeesAdapter
            }
            myPayeesMap[vmMyCards.selectedCard?.cardReferenceNo.toString()] = fetchCardPayeesResponse
        }
        refreshPayeesList()
    }

    /**
     * Registers the transactions observer, following the same stale-card handling as the payees
     * flow. A null result for another card is not cached, so that card is requested again the next
     * time it is selected.
     */
    private fun getTransactionDataList() {
        vmMyCards.getRecentTransactionLiveData().observe(viewLifecycleOwner) {
            loadingWidget.visibility = View.GONE
            val cardRef = transRequestCardRef ?: vmMyCards.selectedCard?.cardReferenceNo.toString()
            transRequestCardRef = null
            if (cardRef != vmMyCards.selectedCard?.cardReferenceNo.toString()) {
                if (it != null) vmMyCards.setRecentTransactionsMap(cardRef, it.responsePayload as ArrayList<MiniStatementDao>?)
                refreshRecentTransList()
                return@observe
            }
            if (it == null){
                // The transactions section is hidden only when the benefit section is also hidden
                // and the info widget's container is gone, so the area below the cards is not left
                // empty.
                if(cwBenefitDetails.visibility != View.VISIBLE && ((infoWgt.parent as BaseWidgetView).visibility == View.GONE)) cwRecentTrans.visibility = View.GONE
                return@observe
            }
            recentTransList = it.responsePayload as List<MiniStatementDao>?
            if (recentTransAdapter != null) {
                recentTransAdapter!!.setRecentTransactions(recentTransList)
                if (recentTransList.isNullOrEmpty() && cwBenefitDetails.visibility != View.VISIBLE && ((infoWgt.parent as BaseWidgetView).visibility == View.GONE)) cwRecentTrans.visibility = View.GONE
                else cwRecentTrans.visibility = View.VISIBLE
                recentTransAdapter?.notifyDataSetChanged()
            } else {
                recentTransAdapter = RecentTransactionsAdapter(
                    this,
                    recentTransList,
                    context
                )
                rvRecentTrans?.adapter = recentTransAdapter
            }
            // The result is cached for the selected card, and the drag handle is then chosen again
            // because the section's visibility may have changed.
            vmMyCards.setRecentTransactionsMap(vmMyCards.selectedCard?.cardReferenceNo.toString(), recentTransList as ArrayList<MiniStatementDao>?)
            setContainerForDrag()
        }
        refreshRecentTransList()
    }

    /**
     * The pager uses a negative page margin of 35dp with clipToPadding off, so neighbouring cards
     * can be seen beside the current one. The offscreen limit equals the card count, so every page
     * stays instantiated; primaryCards must be non-null here. The indicator is hidden when there
     * are no cards.
     */
    private fun initCardsViewPager(){
        avpCardsSlider = contentView.findViewById(R.id.apCardBg)
        avpCardsSlider?.addOnPageChangeListener(pageChangeListener)
        avpCardsSlider?.clipToPadding = false
        avpCardsSlider?.pageMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            -35f,
            resources.displayMetrics).toInt()
        avpCardsSlider?.offscreenPageLimit = vmMyCards.primaryCards!!.size
        vpCardAdapter = CardViewPagerAdapter(context,vmMyCards.primaryCards,this, appWidgetsProperties)

        if (vmMyCards.primaryCards?.isEmpty() == true){
            pagerIndicatorWgt.visibility = View.GONE
        } else {
            pagerIndicatorWgt.visibility = View.VISIBLE
        }

        avpCardsSlider?.adapter = vpCardAdapter
        pagerIndicatorWgt.pageIndicator.setViewPager(avpCardsSlider,0)

        val params : ViewGroup.MarginLayoutParams = nestedScrollView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0,BaseMethods.heightAdjustment("100",context),0,0)
        nestedScrollView.layoutParams = params
    }

    /**
     * The observer hides the progress dialog and, when a file path arrives, decodes that file into
     * the circular profile image. The load starts only after the observer is registered.
     */
    private fun initHeaderView() {
        vmMyCards.getProfilePicLiveData().observe(viewLifecycleOwner) {
            hideProgressDialog()
            if (it == null) return@observe
            ivProfilePic.setBitmapImageCircular(BitmapFactory.decodeFile(it))
        }
        vmMyCards.getProfilePic()
    }

    /**
     * Payees are shown in a horizontal row. The observer is registered and the first request made
     * before the RecyclerView is looked up; the observer accesses rvPayees null-safely.
     */
    private fun initPayees() {
        getMyPayeesList()
        rvPayees = contentView.findViewById<RecyclerView>(R.id.rvMyPayees)
        rvPayees!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

    }

    private fun initRecentTransactions() {
        getTransactionDataList()
        rvRecentTrans = contentView.findViewById(R.id.rvRecentTrans)
        rvRecentTrans?.layoutManager = LinearLayoutManager(activity)
    }

    /**
     * The shortcut row is hidden entirely when the view model supplies no menus.
     */
    private fun initShortCutButtons() {
        rvShortCutButtons!!.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        val shortCutButtonsList = vmMyCards.getShortCutMenus()
        shortcutBtnsAdapter = ShortCutButtonsAdapter(this,shortCutButtonsList,context)
        rvShortCutButtons!!.adapter = shortcutBtnsAdapter
        if (shortcutBtnsAdapter?.itemCount!! > 0) rvShortCutButtons?.visibility = View.VISIBLE
        else rvShortCutButtons?.visibility = View.GONE
    }

    /**
     * Wallets come from the selected card's purse accounts. The adapter is created on the first
     * non-empty list and refilled after that, and the section is hidden when there are no
     * accounts. refreshLayouts also calls this on every page change.
     */
    private fun initWallets() {
        rvWallets!!.layoutManager = LinearLayoutManager(activity)
        walletsList = vmMyCards.selectedCard?.purseAccountList
        if (walletsList.isNullOrEmpty()) cwWallets.visibility = View.GONE
        else {
            if (walletsAdapter == null) {
                walletsAdapter = WalletsAdapter(this , walletsList,context)
                rvWallets!!.adapter = walletsAdapter
            } else {
                walletsAdapter?.setItemList(walletsList)
                walletsAdapter?.notifyDataSetChanged()
            }
            cwWallets.visibility = View.VISIBLE
        }
    }

    /**
     * Binds all lateinit views, so it must run before any other init method. Several widgets are
     * found by tag inside their containers. cwRecentTrans is the default drag container so that
     * setContainerForDrag has a container to detach from on its first call.
     */
    private fun initialize(){
        cwBalanceView = contentView.findViewById<BaseWidgetView>(R.id.cwBalanceView).widgetView as ContainerWidget
        cwHeaderView = contentView.findViewById<BaseWidgetView>(R.id.cwHeaderView).widgetView as ContainerWidget
        cwBenefitDetails = contentView.findViewById<BaseWidgetView>(R.id.cwBenefitDetails).widgetView as ContainerWidget
        cwWallets = contentView.findViewById<BaseWidgetView>(R.id.cwWallets).widgetView as ContainerWidget
        cwMyPayees = contentView.findViewById<BaseWidgetView>(R.id.cwMyPayees).widgetView as ContainerWidget
        cwPayeesHeader = contentView.findViewById<BaseWidgetView>(R.id.cwPayeesHeader).widgetView as ContainerWidget
        nestedScrollView = contentView.findViewById(R.id.nScrollView)
        loadingWidget = contentView.findViewById(R.id.ldLoadingWgt)
        cwRecentTrans = contentView.findViewById<BaseWidgetView>(R.id.cwRecentTrans).widgetView as ContainerWidget
        rvWallets = contentView.findViewById(R.id.rvWallets)
        rvShortCutButtons = contentView.findViewById<RecyclerView>(R.id.rvShortCutButtons)
        balanceAmount = cwBalanceView.findViewWithTag<BaseWidgetView>("2").widgetView as LabelWidget
        recipientName = cwBenefitDetails.findViewById<BaseWidgetView>(R.id.lblRecipientName).widgetView as LabelWidget
        infoWgt = contentView.findViewById<BaseWidgetView>(R.id.infoWgt).widgetView as InfoWgt
        infoWgt.setImgCallback(this)
        pagerIndicatorWgt = contentView.findViewById<BaseWidgetView>(R.id.pgCardIndicator).widgetView as PagerIndicatorWidget
        ivProfilePic = (cwHeaderView.findViewWithTag<LinearLayout>("1").getChildAt(0) as BaseWidgetView).widgetView as ImageWidget
        ivLogout = (cwHeaderView.findViewWithTag<BaseWidgetView>("3")).widgetView as ButtonWidget
        marginView = contentView.findViewById(R.id.marginView)
        btnPayeesViewAll = (cwPayeesHeader.findViewWithTag<BaseWidgetView>("7")).widgetView as ButtonWidget
        balanceAmount.setAmountText(vmMyCards.selectedCard?.currencyCode,vmMyCards.selectedCard?.currencySymbol,vmMyCards.selectedCard?.availableBalance)
        btnPayeesViewAll.setOnClickListener { addFragmentOnTopWithFadeAnimation("m_MyPayee") }
        cwRecentTrans.setDragIndicatorVisibility(false)
        cwWallets.setDragIndicatorVisibility(false)
        cwMyPayees.setDragIndicatorVisibility(false)
        containerToDrag = cwRecentTrans
        cwBenefitDetails.setOnClickListener { addFragmentOnTop("m_BenefitDetail") }
        ivLogout.setOnClickListener { Methods.showLogoutPrompt(activity) }
    }

    /**
     * Uses the cached entry when the selected card is in myPayeesMap, and otherwise shows the
     * loader and requests page 1 for that card. When a request is already pending, the loader
     * stays visible and nothing is sent; the observer calls this again once that result is stored.
     */
    private fun refreshPayeesList(){
        val requestBody: MutableMap<String, String> = ConcurrentHashMap()
        if (!myPayeesMap.containsKey(vmMyCards.selectedCard?.cardReferenceNo)) {
            loadingWidget.visibility = View.VISIBLE
            if (payeesRequestCardRef != null) return
            requestBody["cardReferenceNo"] = vmMyCards.selectedCard?.cardReferenceNo.toString()
            requestBody["pageNo"] = "1"
            payeesRequestCardRef = vmMyCards.selectedCard?.cardReferenceNo.toString()
            vmMyCards.getMyPayeesList(requestBody)
        } else {
            fetchCardPayeesResponse = myPayeesMap[vmMyCards.selectedCard?.cardReferenceNo.toString()]
            myPayeesAdapter?.setPayees(fetchCardPayeesResponse!!.cardHolderPayees)
            myPayeesAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Same cache-or-request flow as refreshPayeesList, backed by the view model's transactions
     * map. The section visibility rule matches the one in the transactions observer.
     */
    private fun refreshRecentTransList(){
        if (!vmMyCards.getRecentTransactionsMap().containsKey(vmMyCards.selectedCard?.cardReferenceNo)) {
            loadingWidget.visibility = View.VISIBLE
            if (transRequestCardRef != null) return
            transRequestCardRef = vmMyCards.selectedCard?.cardReferenceNo.toString()
            vmMyCards.getRecentTransactionList(vmMyCards.selectedCard?.cardReferenceNo.toString())
        } else {
            recentTransList = vmMyCards.getRecentTransactionsMap().get(vmMyCards.selectedCard?.cardReferenceNo)
            recentTransAdapter?.setRecentTransactions(recentTransList)
            if (recentTransList.isNullOrEmpty() && cwBenefitDetails.visibility != View.VISIBLE && ((infoWgt.parent as BaseWidgetView).visibility == View.GONE)) cwRecentTrans.visibility = View.GONE
            else cwRecentTrans.visibility = View.VISIBLE
            recentTransAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The widget reports the drag direction as a boolean: true opens the card area and false
     * closes it.
     */
    private fun setContainerDragListener(){
        containerToDrag.setOnWidgetTouchListener{
            if (it) dragDown()
            else {
                dragUp(false)
            }
        }
    }

    /**
     * Detaches the listener and indicator from the current handle, then picks the first visible
     * section in the order transactions, payees, wallets. When none of them is visible, the
     * previous container is kept and its indicator is shown again.
     */
    private fun setContainerForDrag(){
        containerToDrag.setOnWidgetTouchListener(null)
        containerToDrag.setDragIndicatorVisibility(false)
        when {
            cwRecentTrans.visibility == View.VISIBLE -> containerToDrag = cwRecentTrans
            cwMyPayees.visibility == View.VISIBLE -> containerToDrag = cwMyPayees
            cwWallets.visibility == View.VISIBLE -> containerToDrag = cwWallets
        }
        containerToDrag.setDragIndicatorVisibility(true)
        setContainerDragListener()
    }

    fun getPageChangeListener(): ViewPager.OnPageChangeListener {
        return pageChangeListener
    }

    /**
     * The pager receives this listener only inside initCardsViewPager, so a replacement set after
     * that call is not attached to the pager.
     */
    fun setPageChangeListener(pageChangeListener: ViewPager.OnPageChangeListener) {
        this.pageChangeListener = pageChangeListener
    }

    /**
     * Order matters: views are bound first, the sections are filled for the selected card, then
     * the pager, shortcuts and visibility are set up, and the drag handle is chosen last, once
     * visibility is final.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Selects the first card before any section reads selectedCard. If primaryCards is
        // empty, no card is selected.
        vmMyCards.selectedCard = vmMyCards.primaryCards?.firstOrNull()
        initialize()
        initHeaderView()
        initWallets()
        initRecentTransactions()
        initPayees()
        initCardsViewPager()
        initShortCutButtons()
        configureHidableViews()
        setContainerForDrag()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        vc_id = MyCardsHome::class.java.simpleName
        // The view model is created in onCreate, so it already exists when onViewCreated and
        // onActivityCreated read it.
        vmMyCards = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MyCardsViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(R.layout.fragment_my_cards_new,container,false)
        return contentView
    }

    /**
     * The info widget's image callback. When there are no transactions and benefit details are
     * hidden, the transactions section is removed, another section becomes the drag handle, and
     * the card area closes.
     */
    override fun onImgClicked() {
        if (recentTransList.isNullOrEmpty() && !(cwBenefitDetails.visibility == View.VISIBLE)) {
            cwRecentTrans.visibility = View.GONE
            setContainerForDrag()
            dragUp(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vmMyCards.init(activity)
    }

    /**
     * Runs on every page change. The data sections are refreshed first and visibility is set next;
     * the drag handle is then chosen from the final visibility, and the card area is collapsed.
     */
    fun refreshLayouts(){
        refreshRecentTransList()
        refreshPayeesList()
        initWallets()
        configureHidableViews()
        setContainerForDrag()
        dragUp(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
