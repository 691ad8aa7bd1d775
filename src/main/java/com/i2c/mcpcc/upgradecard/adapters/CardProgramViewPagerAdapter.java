/*
 * Shows one pager page for each upgrade card program. On its first call, instantiateItem loads the
 * widget properties for "FraudParamView" and keeps them for all later pages. It inflates and
 * styles each page, then drawCardView fills in the program image, selection overlay,
 * fraud-parameter list, description viewer and details button. Tapping the image tells the parent
 * fragment which program was picked. The details button fetches program details through the API,
 * and manageCardDetailResponse opens them in a web-view module container on top of the parent
 * fragment.
 */
package com.i2c.mcpcc.upgradecard.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.p2.upgradecard.UpgradeCardApi;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.upgradecard.dao.CardProgramImgDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardProgramDetailObj;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardProgramObj;
import com.i2c.mcpcc.upgradecard.fragments.CardUpgSelectProgram;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.WebKitWidget;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CardProgramViewPagerAdapter extends PagerAdapter {

    // view pager adapter data
    private List<UpGradeCardProgramObj> cardProgramList;

    /**
     * Used for inflating, decoding resources, scaling dimensions and building the Retrofit
     * callback.
     */
    private Context ctx;

    /**
     * Filled lazily on the first instantiateItem and reused for every page after that.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;

    /**
     * Must be a CardUpgSelectProgram, because the image click listener casts it to that type.
     */
    private MCPBaseFragment parentFragment;

    /**
     * constructor
     */
    public CardProgramViewPagerAdapter(Context ctx, List<UpGradeCardProgramObj> cardProgramList,MCPBaseFragment parentFragment) {
        this.ctx = ctx;
        this.cardProgramList = cardProgramList;
        this.parentFragment = parentFragment;

    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return cardProgramList == null ? 0 : cardProgramList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own root view, as returned by instantiateItem.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Not attached here because the view is added explicitly before returning.
        View viewCardItem = LayoutInflater.from(ctx).inflate(R.layout.upgrade_card_card_program_item, container, false);

        if (appWidgetsProperties == null) {

            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("FraudParamView");
        }

        // Applied before drawCardView so that the widgets already carry their configured
        // properties when they are filled.
        BaseMethods.assignWidgetProperties((ViewGroup) viewCardItem, appWidgetsProperties);

        drawCardView(position, viewCardItem);

        container.addView(viewCardItem);
        return viewCardItem;
    }

    private void drawCardView(int position, View viewCardItem) {
        // position must be a valid index into cardProgramList.
        UpGradeCardProgramObj upGradeCardProgramObj = cardProgramList.get(position);
        CardProgramImgDao cardProgramImgDao = upGradeCardProgramObj.getCardProgramImageFile();

        BaseWidgetView cardProgramImageWidget = viewCardItem.findViewById(R.id.cardProgramImg);

        ImageWidget cardProgramImage = (ImageWidget) cardProgramImageWidget.getWidgetView();

        BaseWidgetView containerWidget = viewCardItem.findViewById(R.id.CardProgramsContainer);
        ContainerWidget cardProgramContainer = (ContainerWidget) containerWidget.getWidgetView();

        ImageView hoverSelection = viewCardItem.findViewById(R.id.hoverSelection);

        // The image is decoded only when there are at least two bytes. For null data or a single
        // byte, the widget keeps whatever its layout supplies.
        if (cardProgramImgDao != null && cardProgramImgDao.getImageData() != null && cardProgramImgDao.getImageData().length > 1) {

            cardProgramImage.setImage(new BitmapDrawable(ctx.getResources(),
                    BitmapFactory.decodeByteArray(cardProgramImgDao.getImageData(), 0,
                            cardProgramImgDao.getImageData().length)));
        }

        // Posted so that it runs after layout, when the image has a measured width and height;
        // before layout both read as 0.
        cardProgramImage.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = hoverSelection.getLayoutParams();
                layoutParams.height = cardProgramImage.getHeight();
                layoutParams.width = cardProgramImage.getWidth();

                // The margin property is comma-separated, and only its first element is used for
                // all four sides. For "10,4", each side gets the scaled value of 10.
                String margin = cardProgramImage.getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());

                ((ViewGroup.MarginLayoutParams) hoverSelection.getLayoutParams()).setMargins(
                        BaseMethods.widthAdjustment(margin.split(",")[0], ctx),
                        BaseMethods.heightAdjustment(margin.split(",")[0], ctx), BaseMethods.widthAdjustment(margin.split(",")[0], ctx),
                        BaseMethods.heightAdjustment(margin.split(",")[0], ctx));
                // The overlay takes the image's size so that it covers the image exactly.
                hoverSelection.setLayoutParams(layoutParams);
                hoverSelection.requestLayout();

            }
        });


        // Shows this page's overlay and passes the program and its page index to the parent.
        cardProgramImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hoverSelection.setVisibility(View.VISIBLE);
                // enabling respective next button coordinates with selected card program in the list
                ((CardUpgSelectProgram) parentFragment).onCardProgramSelected(upGradeCardProgramObj, position);

            }
        });

        BaseWidgetView baseWidgetWebView;
        RecyclerView fraudParamsRecyclerView = viewCardItem.findViewById(R.id.crdPrgrmFrdPrmRcyclrView);
        // "Y".equals is null-safe: any other value, including null, hides the list with GONE.
        if ("Y".equals(upGradeCardProgramObj.getShwFraudParameters())) {
            fraudParamsRecyclerView.setVisibility(View.VISIBLE);

            // When the flag is "Y" but the list is null or empty, the RecyclerView stays visible
            // with no adapter.
            if (upGradeCardProgramObj.getFruadParamDetailList() != null && !upGradeCardProgramObj.getFruadParamDetailList().isEmpty()) {
                FraudParamsAdapter fraudParamsAdapter = new FraudParamsAdapter("FraudParamView",
                        upGradeCardProgramObj.getFruadParamDetailList(),
                        upGradeCardProgramObj.getCurrencyCode(), upGradeCardProgramObj.getCurrencySymbol());

                fraudParamsAdapter.isExpanded = true;
                fraudParamsRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
                fraudParamsRecyclerView.setHasFixedSize(true);

                // More than MAX_UNSCROLLED_FRAUD_PARAMS entries, for example 4, fixes the height
                // at the scaled value of 200 so the list scrolls. Three or fewer entries keep the
                // layout's height.
                if (upGradeCardProgramObj.getFruadParamDetailList().size() > MAX_UNSCROLLED_FRAUD_PARAMS) {
                    ViewGroup.LayoutParams layoutParams = fraudParamsRecyclerView.getLayoutParams();
                    layoutParams.height = BaseMethods.heightAdjustment("200", ctx);
                    fraudParamsRecyclerView.setLayoutParams(layoutParams);
                }

                fraudParamsRecyclerView.setAdapter(fraudParamsAdapter);

                // Only page 0 shows its list. Other pages use INVISIBLE, which keeps the space
                // reserved, and take the alternate background.
                if (position != 0) {
                    fraudParamsRecyclerView.setVisibility(View.INVISIBLE);
                    cardProgramContainer.setAlternateBackground();
                }
            }
        } else {
            fraudParamsRecyclerView.setVisibility(View.GONE);
        }

        baseWidgetWebView = viewCardItem.findViewById(R.id.cardPrgDescWebView);
        WebKitWidget webKitWidget = (WebKitWidget) baseWidgetWebView.getWidgetView();
        // The description shows only when its flag is "Y" and both the description object and its
        // bytes exist.
        if ("Y".equals(upGradeCardProgramObj.getShwCardProgDesc()) &&
                upGradeCardProgramObj.getupgrdCrdProgDesc() != null &&
                upGradeCardProgramObj.getupgrdCrdProgDesc().getFileData() != null) {
            webKitWidget.setVisibility(View.VISIBLE);
            byte[] fileData = upGradeCardProgramObj.getupgrdCrdProgDesc().getFileData();
            // A file name containing ".pdf" sends the raw bytes to the PDF viewer. Otherwise the
            // bytes are decoded as UTF-8 and shown as HTML.
            if(upGradeCardProgramObj.getupgrdCrdProgDesc().getFileName() != null && upGradeCardProgramObj.getupgrdCrdProgDesc().getFileName().contains((".pdf"))){
                webKitWidget.setPdfByteArray(fileData);
                webKitWidget.setPdf(true);
            }else{
                String description = new String(fileData, StandardCharsets.UTF_8);
                webKitWidget.setHtml(description);
            }

            webKitWidget.setDisplayZoomEnabled(false);
            webKitWidget.setView();
            // The height is read after setView has loaded the content.
            webKitWidget.getTouchWebView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    webKitWidget.getSuitableHeight()));
            // Color.WHITE is an int, so it is passed as its decimal string, "-1".
            webKitWidget.setBackgroundColor(String.valueOf(Color.WHITE));
        } else {
            webKitWidget.setVisibility(View.GONE);
        }

        BaseWidgetView cardDetailButton = viewCardItem.findViewById(R.id.cardPrgDetailsBtn);
        if ("Y".equals(upGradeCardProgramObj.getShwCardProgDetail())) {
            cardDetailButton.setVisibility(View.VISIBLE);
            // The card reference comes from the container's shared "currentCard" object. With no
            // card, an empty string is sent instead.
            cardDetailButton.setOnClickListener(view -> {
                        // View Card Details Click Listener
                        CardDao currentCard = (CardDao) parentFragment.moduleContainerCallback.getSharedObjData("currentCard");

                        String cardReferenceNumber = currentCard!=null? currentCard.getCardReferenceNo():"";
                        fetchUpgradeCardDetail(cardReferenceNumber, upGradeCardProgramObj.getCardProgramId());
                    }
            );
        } else {
            cardDetailButton.setVisibility(View.GONE);
        }
    }

    /**
     * fetches the upgrade card detail:
     * this method calls the api to get the upgrade card detail data.
     *
     * @param crdRefNo
     * @param cardPrgmId
     */
    private void fetchUpgradeCardDetail(String crdRefNo, String cardPrgmId) {
        // The progress dialog is shown before enqueueing. Both onError and onSuccess hide it
        // again.
        Call<ServerResponse<UpGradeCardProgramDetailObj>> apiCall = AppManager.getServiceManager().getService(UpgradeCardApi.class)
                .fetchUpgradeCardDetail(crdRefNo, cardPrgmId);
        parentFragment.showProgressDialog();
        apiCall.enqueue(new RetrofitCallback<ServerResponse<UpGradeCardProgramDetailObj>>(ctx) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                parentFragment.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<UpGradeCardProgramDetailObj> responseBody) {
                parentFragment.hideProgressDialog();
                // A null body or payload only hides the dialog; nothing is opened.
                if (responseBody != null) {
                    UpGradeCardProgramDetailObj upGradeCardProgramDetailObj = responseBody.getResponsePayload();
                    if (upGradeCardProgramDetailObj != null) {
                        manageCardDetailResponse(upGradeCardProgramDetailObj);
                    }
                }
            }
        });
    }

    /**
     * navigates to card detail screen:
     * It handles navigation to card detail screen, given that response is not null.
     *
     * @param upGradeCardProgramDetailObj
     */
    private void manageCardDetailResponse(UpGradeCardProgramDetailObj upGradeCardProgramDetailObj) {
        // The title text comes from the message store under this key.
        String label = BaseMethods.getMessages(ctx, "10740");
        // The marker starts as "a-HTML" and changes to "a-PDF" only when the file name contains
        // "pdf". For example, "terms.pdf" gives "a-PDF", and a null name stays "a-HTML".
        String url = "a-HTML";
        if (upGradeCardProgramDetailObj.getProgramDetail() != null && upGradeCardProgramDetailObj.getProgramDetail().getFileData() != null) {
            if (!BaseMethods.isNullOrEmptyString(upGradeCardProgramDetailObj.getProgramDetail().getFileName()) &&
                    upGradeCardProgramDetailObj.getProgramDetail().getFileName().contains("pdf")) {
                url = "a-PDF";
            } else if (BaseMethods.isNullOrEmptyString(new String(upGradeCardProgramDetailObj.getProgramDetail().getFileData(), StandardCharsets.UTF_8))) {
                url = "a-HTML";
            }
        }

        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        // This task id tells getWebViewActivity which container to build.
        dashboardMenuItem.setWebViewTaskId("m_WebUrl");

        ModuleContainer mcFragment = (ModuleContainer) BaseMethods.getWebViewActivity(parentFragment.activity, dashboardMenuItem);

        // Navigation happens only when a container was built and the detail has file bytes;
        // otherwise the tap does nothing visible.
        if (mcFragment != null && upGradeCardProgramDetailObj.getProgramDetail() != null && upGradeCardProgramDetailObj.getProgramDetail().getFileData() != null) {

            // If the marker passes isValidUrl, it becomes the menu URL. Otherwise an HTML marker
            // passes the decoded bytes under key "HTML".
            if (Methods.isValidUrl(url)) {
                dashboardMenuItem.setMenuUrl(url);
            } else if (url.contains("HTML")) {
                String description = new String(upGradeCardProgramDetailObj.getProgramDetail().getFileData(), StandardCharsets.UTF_8);

                mcFragment.addData("HTML", description);
            }

            // Checked on its own: a PDF marker wraps the raw bytes in a terms response shared
            // under "PDF".
            if (url.contains("PDF")) {
                TermsAndConditionsResponse termsAndConditionsResponse = new TermsAndConditionsResponse();
                termsAndConditionsResponse.setFileBytesDataMbl(upGradeCardProgramDetailObj.getProgramDetail().getFileData());
                mcFragment.addSharedDataObj("PDF", termsAndConditionsResponse);
            }

            // The title is set before the container is pushed onto the parent's stack.
            mcFragment.addData("TITLE", label);
            parentFragment.addFragmentOnTop(mcFragment);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    // on Save instance State
    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state.
        return null;
    }

    /**
     * The list length above which the fraud-parameter list gets the fixed scrolling height.
     */
    public static final Integer MAX_UNSCROLLED_FRAUD_PARAMS = 3;

}
