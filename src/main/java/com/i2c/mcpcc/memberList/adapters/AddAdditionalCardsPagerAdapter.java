/*
 * Pages a ViewPager through a list of card programs, showing each program's card design image in
 * an inflated page. When a page is created, instantiateItem sizes the image from the card
 * orientation and then takes the design bytes from CacheManager if present; otherwise
 * downloadCardDesign asks CardEnrollmentApi for them. A successful download passes through
 * downloadImage and readFully, is cached by card program id and is stored on the CardProgram in
 * the shared list, so later pages for that program skip the network. Any failure ends in a
 * placeholder drawable.
 */
package com.i2c.mcpcc.memberList.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.fragments.AddAdditionalCards;
import com.i2c.mcpcc.memberList.responses.CardProgram;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.AnimateViewPager;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.ResponseBody;

public class AddAdditionalCardsPagerAdapter extends PagerAdapter {
    /**
     * Request map keys for fetchDesignDetail; the design id value is taken from
     * getCardProgramLogo, not from a separate design field.
     */
    private static final String CARD_DESIGN = "cardEnrollment.cardDesignId";
    private static final String CARD_PRG = "cardEnrollment.cardProgramId";
    private final String cardOrientation;
    private final List<CardProgram> cardProgramsList;
    private final MCPBaseFragment parentFragment;
    /**
     * Replaced on every instantiateItem call with properties loaded for the AddAdditionalCards
     * screen, so the constructor value is used only until the first page is built.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;
    private final Context context;

    public AddAdditionalCardsPagerAdapter(Context context, MCPBaseFragment parentFragment, Map<String, Map<String, String>> appWidgetsProperties, List<CardProgram> cardProgramsList, String cardOrientation) {
        this.cardOrientation = cardOrientation;
        this.parentFragment = parentFragment;
        this.appWidgetsProperties = appWidgetsProperties;
        this.context = context;
        this.cardProgramsList = cardProgramsList;
    }

    /**
     * Runs asynchronously through Retrofit's enqueue; the progress dialog is shown here, and each
     * of the two callbacks hides it once.
     */
    private void downloadCardDesign(ImageWidget imageWidget, CardProgram cardProgram, int position) {
        this.parentFragment.showProgressDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(CARD_DESIGN, cardProgram.getCardProgramLogo());
        hashMap.put(CARD_PRG, cardProgram.getCardProgramId());
        MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).fetchDesignDetail(hashMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Failure only hides the dialog: the widget keeps whatever it showed and nothing
                // is cached, so the next instantiateItem for this program requests it again.
                AddAdditionalCardsPagerAdapter.this.parentFragment.hideProgressDialog();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> apiResponse) {
                // A null body, for example from a non-success response, shows the placeholder
                // instead of reading a stream.
                if (apiResponse.body() != null) {
                    AddAdditionalCardsPagerAdapter.this.downloadImage(imageWidget, apiResponse.body(), cardProgram, position);
                } else {
                    imageWidget.setImageResource(R.drawable.ic_card_placeholder);
                }
                AddAdditionalCardsPagerAdapter.this.parentFragment.hideProgressDialog();
            }
        });
    }

    /**
     * If reading the stream fails, the placeholder is shown and nothing is cached, so later pages
     * download the design again.
     */
    private void downloadImage(ImageWidget imageWidget, ResponseBody response, CardProgram cardProgram, int position) {
        byte[] imgData = new byte[0];
        try {
            imgData = readFully(response.byteStream());
        } catch (IOException e) {
            e.toString();
            imageWidget.setImageResource(R.drawable.ic_card_placeholder);
            return;
        }
        // Keyed by card program id, so a later instantiateItem for the same program finds these
        // bytes and makes no request.
        CacheManager.getInstance().cacheDesignData(cardProgram.getCardProgramId(), imgData);
        setCardDesign(imageWidget, cardProgram, position, imgData);

    }

    private void initializeViews(ImageWidget imageWidget) {
        ViewGroup.LayoutParams layoutParams = imageWidget.getLayoutParams();
        // Anything other than "vertical" (ignoring case), including null or empty, takes the wide
        // layout: width -1 (MATCH_PARENT) and height 24% of screen height, e.g. 480 px on a 2000
        // px screen.
        if (BaseMethods.isNullOrEmptyString(this.cardOrientation) || !this.cardOrientation.equalsIgnoreCase("vertical")) {
            layoutParams.width = -1;
            layoutParams.height = (int) (BaseMethods.getScreenHeight((Activity) this.context) * 0.24);
        } else {
            // Vertical cards are sized only from screen height: on a 2000 px screen this gives 680
            // x 920 px.
            layoutParams.width = (int) (BaseMethods.getScreenHeight((Activity) this.context) * 0.34);
            layoutParams.height = (int) (BaseMethods.getScreenHeight((Activity) this.context) * 0.46);
        }
        imageWidget.setLayoutParams(layoutParams);
        // FIT_XY stretches the design to fill the computed box, ignoring the bitmap's own aspect
        // ratio.
        imageWidget.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        imageWidget.requestLayout();
    }

    private void setCardDesign(ImageWidget imageWidget, CardProgram cardProgram, int position, byte[] bArr) {
        // Bytes are stored on the CardProgram before decoding, so even bytes that BitmapFactory
        // cannot decode are kept; in that case the image view is left unchanged rather than
        // showing the placeholder.
        if (bArr != null) {
            updateCardDesignImage(cardProgram, position, bArr);
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
            if (decodeByteArray != null) {
                imageWidget.getImageView().setImageBitmap(decodeByteArray);
                return;
            }
            return;
        }
        imageWidget.setImageResource(R.drawable.ic_card_placeholder);
    }

    private void updateCardDesignImage(CardProgram cardProgram, int position, byte[] bArr) {
        cardProgram.setCardProgramImage(bArr);
        // The slot is replaced only when it already holds a program; List.get throws if position
        // is outside the list.
        if (!(this.cardProgramsList.get(position) == null)) {
            this.cardProgramsList.set(position, cardProgram);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
        // The page object is the inflated view itself, as returned by instantiateItem, so it can
        // be removed directly.
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.cardProgramsList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, telling the pager that no existing page keeps its
        // place, so every notifyDataSetChanged rebuilds all pages.
        return -2;
    }

    public void handleCardProgramsUpdate(AnimateViewPager animateViewPager) {
        // The pager argument is not read; with getItemPosition returning POSITION_NONE, this call
        // recreates every page from the current list.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.item_card_program_pager, viewGroup, false);
        this.appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(AddAdditionalCards.class.getSimpleName());
        BaseMethods.assignWidgetProperties(inflate, this.appWidgetsProperties);
        ImageWidget imageWidget = (ImageWidget) ((BaseWidgetView) inflate.findViewById(R.id.iv_card_design)).getWidgetView();
        initializeViews(imageWidget);
        CardProgram cardProgram = this.cardProgramsList.get(position);
        // Enters this branch if either the cache or the program's own image bytes exist, but only
        // cached bytes are drawn; with only the in-memory image present, no image is set and no
        // download starts.
        if (CacheManager.getInstance().getDesignCacheData(cardProgram.getCardProgramId()) != null || cardProgram.getCardProgramImage() != null) {
            byte[] designCacheData = CacheManager.getInstance().getDesignCacheData(cardProgram.getCardProgramId());
            if (designCacheData != null) {
                setCardDesign(imageWidget, cardProgram, position, designCacheData);
            }
        } else {
            // The dialog is shown here and again inside downloadCardDesign before the request is
            // sent.
            this.parentFragment.showProgressDialog();
            downloadCardDesign(imageWidget, cardProgram, position);
        }
        // Tags each page with its position, e.g. "View2" for the third card program.
        inflate.setTag("View" + position);
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the page view as its key, so identity with the view is the
        // match.
        return view.equals(obj);
    }

    /**
     * Reads 8192-byte chunks until read returns -1 and joins them in memory; an empty stream
     * yields an empty array, and the stream is not closed here.
     */
    public byte[] readFully(InputStream inputStream) throws IOException {
        byte[] bArr = new byte[8192];
        int read = inputStream.read(bArr);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (read != -1) {
            byteArrayOutputStream.write(bArr, 0, read);
            read = inputStream.read(bArr);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
