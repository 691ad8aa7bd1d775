/*
 * RecyclerView adapter that draws one coupon card for each CouponDetail in a list.
 * onCreateViewHolder inflates the card and, if no view properties were passed in, loads them from
 * the Room database for vc id Coupons. CouponViewHolder then resolves the card's widgets.
 * onBindViewHolder writes each text value into the shared widget cache under a fixed key and
 * redraws the matching widget, so the widget shows that value. Status colours go through the
 * module callback's shared data before the label reapplies its properties. Terms, accept and deny
 * clicks are handed to the Coupons parent.
 */
package com.i2c.mcpcc.coupons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.theme.ThemeColor;
import com.i2c.mcpcc.coupons.fragments.Coupons;
import com.i2c.mcpcc.coupons.model.CouponDetail;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

/**
 * Adapter to show coupons.
 */

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tags inside the coupon detail container: one marks the layout whose first child is the
     * coupon image, the other marks the description widget.
     */
    private static final String DESC_TAG = "2";
    private static final String IMAGE_TAG = "1";

    /**
     * Keys in the shared widget cache; each widget is redrawn right after its key is written, so
     * it shows the current coupon's value.
     */
    private static final String TITLE_CACHE_KEY = "pwPrgDesc";
    private static final String COUPON_IMAGE_PARAM_NAME = "programId";
    private static final String EXPIRY_DATE_CACHE_KEY = "couponExpiryDate";
    private static final String EXPIRY_DESC_CACHE_KEY = "couponExpiryDesc";

    private final Context context;
    /**
     * Coupons screen that receives terms and status clicks; it is also set as the session fragment
     * before each logo load.
     */
    private final  Coupons parent;

    private final LayoutInflater mInflater;
    private final List<CouponDetail> couponsList;
    private final BaseFragment parentFragment;
    private final BaseModuleContainerCallback baseModuleCallBack;

    /**
     * Not final because onCreateViewHolder replaces a null or empty map with properties loaded
     * from the database, and later holders reuse that map.
     */
    private Map<String, Map<String, String>> parentViewProperties;


    public CouponAdapter(
            Context mContext, BaseFragment parent, List<CouponDetail> couponsList,
            Map<String, Map<String, String>> parentVcProperties, BaseModuleContainerCallback baseModuleCallBack,
            Coupons mParent) {
        this.couponsList = couponsList;
        this.baseModuleCallBack = baseModuleCallBack;
        // The inflater comes from the parent fragment's context, not from the context argument.
        this.mInflater = LayoutInflater.from(parent.getContext());
        this.context = mContext;
        this.parentFragment = parent;
        this.parent = mParent;
        this.parentViewProperties = parentVcProperties;
    }

    /**
     * Builds the getCouponLogo.action URL with programId set to the coupon's program id, for
     * example programId=42, and hands it to the session image loader. The session fragment is
     * pointed at the Coupons parent just before the load.
     */
    private void setCouponImage(ImageView couponImage, String pwPrgId, Context mContext) {
        String url = Methods.buildWebUrlWithParam("getCouponLogo.action", COUPON_IMAGE_PARAM_NAME, pwPrgId, mContext);
        MCPAppManager.getMcpManager().getSessionData().fragment = parent;
        MCPAppManager.getMcpManager().getSessionData().displayImage(url, couponImage, -1);
    }

    /**
     * The status code picks a ThemeColor. Its three colours go into shared data first, so
     * applyProperties picks them up, and the label gets 12dp side padding and 4dp top and bottom
     * padding. An unknown code gives null, and the label's colours and text are left as they were.
     */
    private void setStatusBackground(CouponViewHolder holder, String couponStatus, String couponStatusDesc){
        ThemeColor themeColor = ThemeColor.fromCode(couponStatus);
        if(themeColor != null) {
            baseModuleCallBack.addWidgetSharedData(WidgetSource.COUPON_STATUS_BG_COLOR.getValue(), themeColor.getBackgroundColor());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.COUPON_STATUS_BORDER_COLOR.getValue(), themeColor.getBorderColor());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.COUPON_STATUS_TXT_COLOR.getValue(), themeColor.getTextColor());
            holder.tvStatusDesc.applyProperties();
            holder.tvStatusDesc.setTextViewPadding(BaseMethods.dpToPx(12), BaseMethods.dpToPx(4),
                    BaseMethods.dpToPx(12), BaseMethods.dpToPx(4));
            holder.tvStatusDesc.setText(couponStatusDesc);
        }
    }



    @Override
    public int getItemCount() {
        // The list is held by reference from the constructor, so the count follows any change made
        // to that list.
        return couponsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        CouponDetail currentCoupon = couponsList.get(i);
        CouponViewHolder vHolder = (CouponViewHolder)holder;
        // A null entry leaves the holder untouched.
        if (currentCoupon != null) {
            // Each text value is cached and redrawn only when it is non-empty; an empty value
            // skips the redraw, and the widget keeps what it last showed.
            if(!BaseMethods.isNullOrEmptyString(currentCoupon.getCouponExpDesc())){
                AppManager.getCacheManager().addWidgetData(EXPIRY_DESC_CACHE_KEY, currentCoupon.getCouponExpDesc());
                vHolder.tvExpiryDesc.redrawWidget();
            }
            if(!BaseMethods.isNullOrEmptyString(currentCoupon.getCouponExpiryDate())){
                // The raw expiry date is converted between the two given date patterns before it
                // is cached.
                String formattedDate = Methods.convertDate(currentCoupon.getCouponExpiryDate(), "MMM dd,yyyy", "MM/dd/yyyy");
                AppManager.getCacheManager().addWidgetData(EXPIRY_DATE_CACHE_KEY, formattedDate);
                vHolder.tvExpiryDate.redrawWidget();
            }
            if(!BaseMethods.isNullOrEmptyString(currentCoupon.getPwPrgDesc())){
                AppManager.getCacheManager().addWidgetData(TITLE_CACHE_KEY, currentCoupon.getPwPrgDesc());
                vHolder.tvPwProgDesc.redrawWidget();
            }
            // The status label is shown only when both the code and the description are non-empty;
            // otherwise it is removed from the layout.
            if(!BaseMethods.isNullOrEmptyString(currentCoupon.getCouponStatus()) && !BaseMethods.isNullOrEmptyString(currentCoupon.getCouponStatusDesc())){
                vHolder.tvStatusDesc.setVisibility(View.VISIBLE);
                setStatusBackground(vHolder, currentCoupon.getCouponStatus(), currentCoupon.getCouponStatusDesc());
            }else{
                vHolder.tvStatusDesc.setVisibility(View.GONE);
            }
            // A code of R, in any case, selects the redeemed background and any other non-empty
            // code selects the normal one. An empty code leaves the background unchanged.
            if (!BaseMethods.isNullOrEmptyString(currentCoupon.getCouponStatus())) {
                if (currentCoupon.getCouponStatus().equalsIgnoreCase("R")){
                    vHolder.couponDetailContainer.setBackgroundResource(R.drawable.ic_redeemed_coupon);
                }else{
                    vHolder.couponDetailContainer.setBackgroundResource(R.drawable.ic_coupon_bg);
                }
            }
            // The logo is requested only when a program id is present.
            if(!BaseMethods.isNullOrEmptyString(currentCoupon.getPwPrgId())){
                setCouponImage(vHolder.couponDescImg.getImageView(), currentCoupon.getPwPrgId(), context);
            }
            if(!BaseMethods.isNullOrEmptyString(currentCoupon.getCouponDesc())){
                AppManager.getCacheManager().addWidgetData("couponDesc", currentCoupon.getCouponDesc());
                vHolder.couponDesc.redrawWidget();
            }
            // The click reads the list entry at bind position i when it fires, not the
            // currentCoupon object captured here.
            vHolder.termsAndCondsLyt.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            parent.goNext(couponsList.get(i).getTermsNCondition());
                        }
                    }
            );

            // Accept and deny appear only when the coupon asks for them, with accept set to
            // active. Each passes the coupon, its position and a status code to the parent: A for
            // accept, R for deny.
            if(currentCoupon.getShowActionButtons()){
                vHolder.acceptBtn.setVisibility(View.VISIBLE);
                vHolder.denyBtn.setVisibility(View.VISIBLE);
                vHolder.acceptBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
                vHolder.acceptBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent.updateCouponStatus(couponsList.get(i),i, "A");
                    }
                });
                vHolder.denyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent.updateCouponStatus(couponsList.get(i),i, "R");
                    }
                });
            }else{
                vHolder.acceptBtn.setVisibility(View.GONE);
                vHolder.denyBtn.setVisibility(View.GONE);

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.coupon_detail_fragment, viewGroup, false);
        // The database lookup happens at most once per adapter, because its result is stored in
        // the field.
        if(parentViewProperties == null || parentViewProperties.isEmpty()) {
            String vcId = "Coupons";
            parentViewProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcId);
        }
        return new CouponViewHolder(view);
    }

    /**
     * Resolves the card's widgets once per holder. The expiry, title and description views stay as
     * BaseWidgetView because they are redrawn, while the others are unwrapped to their inner
     * widgets.
     */
    public class CouponViewHolder extends BaseRecycleViewHolder {

        final ContainerWidget couponContainer;
        final BaseWidgetView tvExpiryDate;
        final BaseWidgetView tvExpiryDesc;
        final BaseWidgetView tvPwProgDesc;
        final LabelWidget tvStatusDesc;
        ImageWidget couponDescImg;
        BaseWidgetView couponDesc;
        final ContainerWidget couponDetailContainer;
        LinearLayout couponDetailView;
        final LinearLayout termsAndCondsLyt;
        final ImageWidget couponImgTnC;
        final HTMLWidget couponTnC;
        final ButtonWidget acceptBtn;
        final ButtonWidget denyBtn;

        public CouponViewHolder(View view) {
            super(view, parentViewProperties, parentFragment);
            couponContainer = (ContainerWidget) ((BaseWidgetView) view
                    .findViewById(R.id.couponContainer)).getWidgetView();
            tvExpiryDesc = (BaseWidgetView) view.findViewById(R.id.couponExpiryDesc);
            tvExpiryDate = (BaseWidgetView) view.findViewById(R.id.couponExpiryDate);
            tvPwProgDesc = (BaseWidgetView) view.findViewById(R.id.couponPwProgDesc);
            tvStatusDesc = (LabelWidget) ((BaseWidgetView) view
                    .findViewById(R.id.couponStatus)).getWidgetView();
            couponDetailContainer = (ContainerWidget) ((BaseWidgetView) view
                    .findViewById(R.id.couponDetailView)).getWidgetView();
            termsAndCondsLyt = (LinearLayout) view.findViewById(R.id.termsAndCondsLyt);
            couponImgTnC = (ImageWidget)((BaseWidgetView)view.findViewById(R.id.couponImgTnC)).getWidgetView();
            couponTnC = (HTMLWidget)((BaseWidgetView)view.findViewById(R.id.couponTnC)).getWidgetView();
            acceptBtn = (ButtonWidget) ((BaseWidgetView)view.findViewById(R.id.couponAcceptBtn)).getWidgetView();
            denyBtn = (ButtonWidget) ((BaseWidgetView)view.findViewById(R.id.couponDenyBtn)).getWidgetView();

            // The image and description are found by tag inside the detail container, and the
            // image is the first child of the tagged layout. Both stay null if the container or
            // the tagged layout is missing.
            if(couponDetailContainer != null){
                couponDetailView = (LinearLayout) couponDetailContainer.findViewWithTag(IMAGE_TAG);
                if(couponDetailView != null) couponDescImg = (ImageWidget) ((BaseWidgetView)couponDetailView.getChildAt(0)).getWidgetView();
                couponDesc = (BaseWidgetView) couponDetailContainer.findViewWithTag(DESC_TAG);
            }
        }
    }
    @Override
    public long getItemId(int position) {
        // The item id is the position, so ids follow list order rather than the coupons
        // themselves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView only reuses a holder of the same
        // type. So every position, for example 0, 1 and 2, gets a holder created by
        // onCreateViewHolder.
        return position;
    }
}
