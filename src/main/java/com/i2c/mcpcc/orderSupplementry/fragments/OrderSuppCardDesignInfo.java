/*
 * Lets the user choose a card design from the program picked on an earlier screen, using a
 * carousel pager that shows each design's image and service fee. When the page becomes visible,
 * setMenuVisibility reads the screen response, the program and the card from shared data, and
 * setUI builds the pager. The page listener then sets selectedCardDesign. It takes the fee from
 * module data or requests it with fetchServiceFee. It takes the image from the cache or the design
 * itself, or else fetches it through downloadCardDesign, downloadImage and setCardDesign. Fees are
 * kept in module data and images in CacheManager, both keyed by design id. Continue shares the
 * choice and moves to the next screen in the screen list.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.suppcard.service.OrderSupplementaryCardService;
import com.i2c.mcpcc.orderSupplementry.adapters.CardDesignPagerAdapter;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkType;
import com.i2c.mcpcc.orderSupplementry.model.CardProgDesign;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSupplementaryUtils;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.Carousel.CarouselTransformerWithSpace;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.AnimateViewPager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

import okhttp3.ResponseBody;

public class OrderSuppCardDesignInfo extends DynamicVerificationFragment {

    private OrderSuppScreenResponse screenResponse;
    private CardProgram selectedCardProgram;
    private CardDao selectedCard;
    /**
     * Fee widget; it is redrawn after a fee is put into the shared widget data.
     */
    private BaseWidgetView cardDesignFee;
    private CardProgDesign selectedCardDesign;
    /**
     * Remembers the listener currently attached, so setUIConfigOfViewPager can remove it before
     * adding a new one. setUI runs on every show, and without the removal the listeners would pile
     * up and fire several times per swipe.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Sends a request only when a design id, a card reference number and a link id are all
     * present. Otherwise it hides the progress dialog that the caller showed and returns.
     */
    private void downloadCardDesign(final ImageWidget imgCard, final CardProgDesign cardProgDesign, final int position) {
        // The link type object is stored by an earlier screen; its id is sent as the card link
        // type.
        CardLinkType cardLink = (CardLinkType) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.cardLinkType");
        String cardLinkId = cardLink.getLinkId();
        if(!BaseMethods.isNullOrEmptyString(cardProgDesign.getCardDesignId()) && selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())
                && cardLinkId != null && !BaseMethods.isNullOrEmptyString(cardLinkId)) {
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("orderSuppCardInfo.cardReferenceNo" , selectedCard.getCardReferenceNo());
            // The program id is taken from selectedCardProgram, which the condition above does not
            // check.
            requestParams.put("orderSuppCardInfo.cardPrgId", selectedCardProgram.getCardProgId());
            requestParams.put("orderSuppCardInfo.cardDesignId", cardProgDesign.getCardDesignId());
            requestParams.put("orderSuppCardInfo.cardLinkType", cardLinkId);

            OrderSupplementaryCardService cardServiceApi = MCPAppManager.getServiceManager().getService(OrderSupplementaryCardService.class);
            Call<ResponseBody> serverCall;
            serverCall = cardServiceApi.fetchSuppCardDesignDetail(requestParams);
            // The request is asynchronous. The progress dialog that the page listener showed is
            // hidden on response and on failure, and the image is handled only when a body
            // arrived.
            serverCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    if(response.body() != null) {
                        downloadImage(imgCard, response.body(), cardProgDesign, position);
                    }
                    hideProgressDialog();
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                }
            });
        } else {
            hideProgressDialog();
        }
    }

    /**
     * If reading the stream fails, the placeholder is shown and nothing is cached, so a later
     * selection of the same page downloads the design again.
     */
    private void downloadImage(final ImageWidget imgCard, final ResponseBody responseBody, final CardProgDesign cardProgDesign, final int position) {
        byte[] bytes = new byte[0];
        try {
            bytes = readFully(responseBody.byteStream());
        } catch (IOException e) {
            e.toString();
            imgCard.setImageResource(R.drawable.ic_card_placeholder);
            return;
        }
        // Caching the bytes under the design id lets onPageSelected show this design later without
        // another download.
        CacheManager.getInstance().cacheDesignData(cardProgDesign.getCardDesignId(), bytes);
        setCardDesign(imgCard, cardProgDesign, position, bytes);
    }

    /**
     * Asks the server for the fee of the selected design. The service id depends on whether the
     * design is customized, and the program id and card reference are sent only when they are
     * non-null.
     */
    private void fetchServiceFee() {
        HashMap<String, String> requestParams = new HashMap<>();
        if(selectedCardDesign.getCustomized()) {
            requestParams.put("serviceId" , "SPM_CARD_PO_CUSTDSGN");
        } else {
            requestParams.put("serviceId" , "SPLMT_CARD_PO");
        }
        if(selectedCardProgram.getCardProgId() != null) {
            requestParams.put("cardProgramId", selectedCardProgram.getCardProgId());
        }
        if(selectedCard.getCardReferenceNo() != null) {
            requestParams.put("cardReferenceNo", selectedCard.getCardReferenceNo());
        }
        // Captures the design at request time because the user may swipe before the reply arrives.
        // For example, if the user swipes from design A to B, A's fee is still stored on A and in
        // module data, but the fee widget keeps showing B.
        final CardProgDesign design = selectedCardDesign;
        showProgressDialog();
        MiscApi miscApi = MCPAppManager.getServiceManager().getService(MiscApi.class);
        Call<ServerResponse<String>> call = miscApi.getServiceFee(requestParams);
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<String> response) {
                hideProgressDialog();
                String localMessage = response.getResponsePayload();
                // Module data keyed by design id lets onPageSelected reuse the fee without a new
                // request.
                moduleContainerCallback.addData(design.getCardDesignId(), localMessage);
                design.setServiceFee(localMessage);
                if (design == selectedCardDesign) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_DESIGN_FEE.getValue(), localMessage);
                    cardDesignFee.redrawWidget();
                }
            }
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }
        });
    }

    private void initUI() {
        cardDesignFee = contentView.findViewById(R.id.cardDesignFee);


        BaseWidgetView baseAppWidgetView = contentView.findViewById(R.id.btnContinue);
        final ButtonWidget btnContinue = (ButtonWidget) baseAppWidgetView.getWidgetView();
        baseAppWidgetView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        final ButtonWidget btnCancel = (ButtonWidget) baseAppWidgetView.getWidgetView();
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                saveAdditionalInfo();
            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked();
            }
        });
    }

    /**
     * Shares only the values that have content. The design image bytes are stored as a shared
     * object and are null if the image never loaded.
     */
    private void saveAdditionalInfo() {
        Map<String, String> widgetValues = new ConcurrentHashMap<>();
        if(selectedCardDesign != null) {
            if(!BaseMethods.isNullOrEmptyString(selectedCardDesign.getServiceFee()))
                widgetValues.put(WidgetSource.CARD_DESIGN_FEE.getValue(), selectedCardDesign.getServiceFee());
            if(!BaseMethods.isNullOrEmptyString(selectedCardDesign.getCardDesignName()))
                widgetValues.put(WidgetSource.CARD_DESIGN.getValue(), selectedCardDesign.getCardDesignName());
            if(!BaseMethods.isNullOrEmptyString(selectedCardDesign.getCardDesignId()))
                widgetValues.put("orderSuppCardInfo.cardDesignId", selectedCardDesign.getCardDesignId());

            OrderSupplementaryUtils.addSharedWidgetData(widgetValues, baseModuleCallBack);
            moduleContainerCallback.addSharedDataObj("cardDesignImage", selectedCardDesign.getCardDesignImage());
        }
        // Navigation runs even when no design is selected. The next screen is taken from the
        // screen list relative to vc_id, and there is no jump when the name is empty.
        String nextscreenname = MCPMethods.getNextScreenName(screenResponse.getScreenInfoBeanList(), vc_id);
        if (!BaseMethods.isNullOrEmptyString(nextscreenname)) {
            moduleContainerCallback.jumpTo(nextscreenname);
        }
    }

    /**
     * Non-null bytes are written onto the design and decoded to a bitmap. If decoding yields null,
     * the image widget is left as it was. Null bytes show the placeholder.
     */
    private void setCardDesign(ImageWidget imageCardDesign, CardProgDesign cardDesign, int position, byte[] bytes) {
        if (bytes != null) {
            updateCardDesignImage(cardDesign, position, bytes);
            Bitmap bitmap = BaseMethods.byteArrayToBitmap(bytes, getContext());
            if (bitmap != null) {
                imageCardDesign.setBitmapImage(bitmap);
            }
        } else {
            imageCardDesign.setImageResource(R.drawable.ic_card_placeholder);
        }
    }

    private void setUI() {
        final AnimateViewPager pager = contentView.findViewById(R.id.cardsDesignPager);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (selectedCardProgram != null && selectedCardProgram.getCardProgDesigns() != null
                        && !selectedCardProgram.getCardProgDesigns().isEmpty()) {
                    // The position indexes the program's design list, the same list the adapter is
                    // built from, so page and design line up.
                    selectedCardDesign = selectedCardProgram.getCardProgDesigns().get(position);
                if(selectedCardDesign != null) {
                    if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData(selectedCardDesign.getCardDesignId()))) {
                        selectedCardDesign.setServiceFee(moduleContainerCallback.getData(selectedCardDesign.getCardDesignId()));
                        baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_DESIGN_FEE.getValue(), selectedCardDesign.getServiceFee());
                        cardDesignFee.redrawWidget();
                    }
                    else {
                        fetchServiceFee();
                        }
                    // Looks up the current page by a tag built from its index; for example, item 2
                    // gives "View2".
                    View cardDesignView = pager.findViewWithTag("View" + pager.getCurrentItem());
                    final ImageWidget imgCard = (ImageWidget) ((BaseWidgetView) cardDesignView.findViewById(R.id.iv_card_design)).getWidgetView();
                    byte[] bytes = CacheManager.getInstance().getDesignCacheData(selectedCardDesign.getCardDesignId());
                    // Use the cached or already loaded image, otherwise download it
                    if (bytes.length > 0 || selectedCardDesign.getCardDesignImage() != null) {
                        setCardDesign(imgCard, selectedCardDesign, position, bytes.length > 0 ? bytes : selectedCardDesign.getCardDesignImage());
                    } else {
                        // downloadCardDesign hides this dialog on every path, including when it
                        // skips the request.
                        showProgressDialog();
                        downloadCardDesign(imgCard, selectedCardDesign, position);
                    }
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // The listener is attached before the adapter is set. The initial selection posted inside
        // setUIConfigOfViewPager runs later on the main thread, after this method returns, so the
        // adapter is already in place when the first design loads. selectedCardProgram must be
        // non-null here.
        setUIConfigOfViewPager(pager, selectedCardProgram.getCardProgDesigns().size(), listener);

        CardDesignPagerAdapter adapter = new CardDesignPagerAdapter(selectedCardProgram.getCardProgDesigns(), selectedCard, appWidgetsProperties, this, selectedCardProgram);
        pager.setAdapter(adapter);
        BaseWidgetView baseWidgetView = contentView.findViewById(R.id.lblDesignDescription);
        final LabelWidget lblDescription = (LabelWidget) baseWidgetView.getWidgetView();
        String strDescriptionTitle = "";
        // The app name replaces the placeholder in message 12167. When the app properties are
        // null, the label is set to an empty string.
        Map<String, String> appProperties = CacheManager.getInstance().getAppProperties();
        if (appProperties != null) {
            MessagePlaceholders.placeholders.put("$APP_Name$", appProperties.get("app_name"));
            String message = BaseMethods.getMessages(activity, "12167");
            strDescriptionTitle = Methods.getDynamicMessages(message, "$APP_Name$");
        }
        lblDescription.setText(strDescriptionTitle);

    }

    private void setUIConfigOfViewPager(final AnimateViewPager pager, int size, final ViewPager.OnPageChangeListener listener) {
        // The 50dp side padding, with clipToPadding off, lets the neighbouring designs show at the
        // edges. At a density of 2.0, 50dp becomes 100px and the 10dp page margin becomes 20px.
        pager.setPageTransformer(true, new CarouselTransformerWithSpace(activity));
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        pager.addOnPageChangeListener(listener);
        pager.setClipToPadding(false);
        // An offscreen limit equal to the number of designs keeps every page created, so
        // findViewWithTag can reach any page.
        pager.setOffscreenPageLimit(size);
        pager.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 0);
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        // Posting the call loads the design on the current page without waiting for a swipe.
        pager.post(new Runnable() {
            @Override
            public void run() {
                listener.onPageSelected(pager.getCurrentItem());
            }
        });
    }

    /**
     * Writes the bytes onto the design and puts it back at its position in the program's list.
     */
    private void  updateCardDesignImage(CardProgDesign cardDesign, int position, byte[] bytes) {
        cardDesign.setCardDesignImage(bytes);
        if(selectedCardProgram != null && selectedCardProgram.getCardProgDesigns() != null
                && !selectedCardProgram.getCardProgDesigns().isEmpty() && selectedCardProgram.getCardProgDesigns().get(position) != null) {
            selectedCardProgram.getCardProgDesigns().set(position,cardDesign);
        }
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    protected String getVCID() {
        return OrderSuppCardDesignInfo.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = OrderSuppCardDesignInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_supp_card_design_info, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back goes to the screen listed before this one in the screen list.
        String screenName = MCPMethods.getPreviousScreenName(screenResponse.getScreenInfoBeanList(), vc_id);
        moduleContainerCallback.jumpTo(screenName);
        return true;
    }

    /**
     * Reads in 8 KB chunks until read returns -1. For example, a 20000-byte stream that fills each
     * buffer arrives as 8192, 8192 and 3616 bytes. The stream is not closed here.
     */
    public byte[] readFully(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead = inputStream.read(buffer);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (bytesRead != -1) {
            output.write(buffer, 0, bytesRead);
            bytesRead = inputStream.read(buffer);
        }
        return output.toByteArray();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Shared data is read again on every show, so setUI rebuilds the pager from the
            // program chosen most recently.
            screenResponse = (OrderSuppScreenResponse) moduleContainerCallback.getSharedObjData("screenInfoBeanList");
            selectedCardProgram = (CardProgram) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.mblCardProgram");
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            setUI();
        }
    }
}
