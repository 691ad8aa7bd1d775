/*
 * Shows one card design image per page of a ViewPager. instantiateItem inflates and sizes a page,
 * then takes the design's bytes from the design cache or from the design object itself. Only when
 * both are empty does it ask the server through fetchSuppCardDesignDetail, read the whole response
 * body, cache it under the design id and write the bytes back onto the design. Pages built later
 * for that design then skip the request. The fragment's progress dialog is shown before a request
 * and hidden again by the early return and by both callbacks.
 */
package com.i2c.mcpcc.orderSupplementry.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.suppcard.service.OrderSupplementaryCardService;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardDesignInfo;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkType;
import com.i2c.mcpcc.orderSupplementry.model.CardProgDesign;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class CardDesignPagerAdapter extends PagerAdapter {

    /**
     * Design objects in this list receive downloaded bytes through updateCardDesignImage, so a
     * page rebuilt later for the same design takes the no-download branch.
     */
    private final List<CardProgDesign> designList;
    /**
     * Replaced by initializeViews for every page built, so it points only at the newest page's
     * image; the download path therefore passes the widget along as a parameter.
     */
    private ImageWidget ivCardDesign;
    private final Map<String, Map<String, String>> appWidgetProps;
    private final OrderSuppCardDesignInfo baseFragment;
    private final CardProgram cardProgram;
    private final CardDao selectedCard;

    public CardDesignPagerAdapter(List<CardProgDesign> designList, CardDao selectedCard, Map<String, Map<String, String>> appWidgetProps,OrderSuppCardDesignInfo baseFragment,CardProgram cardProgram) {
        this.designList=designList;
        this.appWidgetProps = appWidgetProps;
        this.baseFragment=baseFragment;
        this.cardProgram=cardProgram;
        this.selectedCard=selectedCard;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return designList!=null?designList.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched by its own view, because instantiateItem returns the inflated view as
        // the page key.
        return view.equals(object);
    }

    public CardProgDesign getItem(int position) {
        // Returns null for a null or empty list; on a non-empty list an out-of-range position
        // still throws from List.get.
        return designList != null && !designList.isEmpty() ? designList.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_order_supp_card_design, container, false);
        initializeViews(itemView);

            CardProgDesign design = designList.get(position);
            byte[] largeCache = CacheManager.getInstance().getDesignCacheData(design.getCardDesignId());
            // Cache bytes win over the design's own bytes when both exist. For example, a cache
            // entry of 1200 bytes is shown even if the design also holds an image, and the
            // design's image is used only when the cache entry has length 0.
            if (largeCache.length <= 0 && design.getCardDesignImage() == null) {

                // The progress dialog is shown before the request, and downloadCardDesign hides
                // it when it returns early.
                baseFragment.showProgressDialog();
                downloadCardDesign(ivCardDesign, design, position);
            } else {
                setCardDesign(ivCardDesign, design, position, largeCache.length > 0 ? largeCache : design.getCardDesignImage());
            }


        // The tag is "View" plus the position, so the page at position 2 can be found with the tag
        // "View2".
        itemView.setTag("View" + position);
        container.addView(itemView);
        return itemView;
    }

    private void downloadCardDesign(final ImageWidget imageView, final CardProgDesign design, final int position){
        // The link type chosen earlier in the flow is read from shared object data under this key;
        // it supplies the link id the request needs.
        CardLinkType cardLinkType = (CardLinkType) ((MCPBaseFragment) baseFragment).moduleContainerCallback.getSharedObjData("orderSuppCardInfo.cardLinkType");

        // A missing design id, selected card, card reference number, link type or link id stops
        // the request before any network call.
        if(BaseMethods.isNullOrEmptyString(design.getCardDesignId()) || selectedCard==null || BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo()) || cardLinkType==null || BaseMethods.isNullOrEmptyString(cardLinkType.getLinkId())) {
            baseFragment.hideProgressDialog();
            return;
        }

        HashMap<String, String> reqParams = new HashMap<>();

        reqParams.put("orderSuppCardInfo.cardReferenceNo",selectedCard.getCardReferenceNo());
        reqParams.put("orderSuppCardInfo.cardPrgId",cardProgram.getCardProgId());
        reqParams.put("orderSuppCardInfo.cardDesignId",design.getCardDesignId());
        reqParams.put("orderSuppCardInfo.cardLinkType",cardLinkType.getLinkId());


        OrderSupplementaryCardService orderSupplementaryCardService =  MCPAppManager.getServiceManager().getService(OrderSupplementaryCardService.class);

        Call<ResponseBody> responseBodyServerCall = orderSupplementaryCardService.fetchSuppCardDesignDetail(reqParams);

        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be updated directly inside them.
        responseBodyServerCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                baseFragment.hideProgressDialog();
                if(response.body()!=null) {
                    downloadImage(imageView, response.body(), design, position);
                }else {
                    // Writes to the page that made the request, even if other pages were
                    // built before the response arrived.
                    imageView.setImageResource(R.drawable.ic_card_placeholder);
                }
                baseFragment.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call sets no placeholder and caches nothing, so the page keeps whatever
                // the layout showed, and a rebuilt page requests the design again.
                baseFragment.hideProgressDialog();
            }
        });
    }

    private void downloadImage(final ImageWidget imageView, final ResponseBody body, final CardProgDesign design, final int position) {

        byte[] data = new byte[0];
        try {
            // On a read error the placeholder is shown and nothing is cached, so later visits
            // request the design again.
            data = readFully(body.byteStream());
        }catch (IOException e){
            e.toString();
            imageView.setImageResource(R.drawable.ic_card_placeholder);
            return;
        }

        // The bytes are cached under the design id before they are shown, so any later
        // instantiateItem for that id takes the cache branch.
        CacheManager.getInstance().cacheDesignData(design.getCardDesignId(), data);
        setCardDesign(imageView,design,position,data);

    }



    /**
     * Reads in 8192-byte chunks until read returns -1. For example, 20000 bytes arriving in full
     * chunks are read as 8192, 8192 and 3616. An empty stream gives a zero-length array.
     */
    public byte[] readFully(InputStream inputStream)
            throws IOException {
        byte[] buffer = new byte[8192];
        int read = inputStream.read(buffer);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (read != -1) {
            output.write(buffer, 0, read);
            read = inputStream.read( buffer );
        }
        return output.toByteArray();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

    private void initializeViews(View view){
        // Widget properties are applied before the image widget is looked up and resized, so the
        // size set below comes after any sizing those properties apply.
        BaseMethods.assignWidgetProperties((ViewGroup) view, appWidgetProps);
        BaseWidgetView widgetView = view.findViewById(R.id.iv_card_design);
        ivCardDesign = (ImageWidget) widgetView.getWidgetView();

        ViewGroup.LayoutParams layoutParams = ivCardDesign.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The image is 24% of the screen height, so a 2000 px screen gives 480 px. The fragment's
        // context must be an Activity for this cast.
        layoutParams.height = (int)(BaseMethods.getScreenHeight((Activity) this.baseFragment.getContext()) * 0.24);
        ivCardDesign.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        ivCardDesign.requestLayout();
    }

    private void setCardDesign(final ImageWidget imageView, final CardProgDesign design, final int position, byte[] img){


        // A null array shows the placeholder. Bytes that do not decode to a bitmap are still
        // stored on the design, but the image is left as it was.
        if(img!=null) {
            updateCardDesignImage(design,position,img);
            Bitmap cardImage = BaseMethods.byteArrayToBitmap(img, baseFragment.getContext());
            if(cardImage!=null)
                imageView.setBitmapImage(cardImage);
        }else {
            imageView.setImageResource(R.drawable.ic_card_placeholder);
        }
    }


    private void updateCardDesignImage(final CardProgDesign design, final int position, byte[] img){
        design.setCardDesignImage(img);
        // Writes the same design object back into its slot, and only when that slot is not null.
        if(designList.get(position)!=null)
            designList.set(position, design);
    }

}
