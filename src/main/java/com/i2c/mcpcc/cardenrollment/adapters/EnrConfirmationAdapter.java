/*
 * Drives the RecyclerView of an enrollment confirmation screen, where the last row is always a
 * footer and the others are title rows, expandable summary rows or supplementary-card rows.
 * Summary rows act as an accordion: tapping a collapsed row collapses the rest and rebuilds its
 * widgets from stored view properties. The footer holds the terms toggle, the e-sign agreement, an
 * optional e-commerce toggle, an optional captcha and the continue/cancel buttons, and hands their
 * actions to the confirmation fragment. setWebViewData fills termDataArray with e-sign terms
 * entries, and onDataFetched uses it to open the chosen terms in a web view container pushed onto
 * the fragment.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardenrollment.fragments.CardEnrConfirmation;
import com.i2c.mcpcc.cardenrollment.model.ConfirmCardEnrBean;
import com.i2c.mcpcc.cardenrollment.model.ESignTermAndConditionDao;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class EnrConfirmationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CaptchaWidgetCallback, DataFetcherCallback {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; they are only
     * compared with ==, so what matters is that they differ.
     */
    private static final int Type_Title_View = 3;
    private static final int Type_Simple_View = 1;
    private static final int Type_Footer_View = 2;
    private static final int Type_Supplementary_View = 4;
    /**
     * Passed to the footer, title and summary row holders; supplementary rows load their own
     * properties in onCreateViewHolder.
     */
    private final Map<String, Map<String, String>> appWidgetProps;
    private final Context mContext;
    private final CardEnrConfirmation confirmationFragment;
    /**
     * When true the footer shows the terms toggle, and the continue check requires it to be on.
     */
    private final boolean handlingTerms;
    /**
     * These three flags count as on only when they equal "Y" ignoring case; null or any other
     * value turns the feature off.
     */
    private final String shweSign;
    private final String eSignLocId;
    private final String shwCaptchaOnenrollment;
    private final String showECommToggle;
    private List<ConfirmCardEnrBean> dataList;
    /**
     * Set by updateRecyclerView and never cleared; once set, the footer terms toggle is always
     * bound as off.
     */
    private boolean updateRecyclerView = false;
    /**
     * Filled by setWebViewData with the keys "a-PDF" and "a-HTML"; onDataFetched looks up the
     * selected value in it.
     */
    Map<String, Object> termDataArray;

    public EnrConfirmationAdapter(Context context, List<ConfirmCardEnrBean> data, Map<String, Map<String, String>> appWidgetProps, final CardEnrConfirmation confirmationFragment, boolean handlingTerms, String shweSign, String eSignLocId, String shwCaptchaOnenrollment, String showECommToggle) {
        this.mContext = context;
        this.dataList = data;
        this.appWidgetProps = appWidgetProps;
        this.confirmationFragment = confirmationFragment;
        this.handlingTerms = handlingTerms;
        this.shweSign = shweSign;
        this.eSignLocId = eSignLocId;
        this.shwCaptchaOnenrollment = shwCaptchaOnenrollment;
        this.showECommToggle = showECommToggle;

    }

    /**
     * Returns early when the list holds only the footer or the tapped row is already open, so
     * tapping an open row leaves it open. Example: rows A (open), B and the footer; tapping B
     * closes A, opens B and refreshes the list.
     */
    private void handleExpandCollapse(ConfirmCardEnrBean bean) {
        if (dataList.size() == 1 || bean.isExpanded()) {
            return;
        }
        boolean isExpanded = bean.isExpanded();
        // collapse every cell except the footer
        for (int i = 0; i < dataList.size() - 1; i++) {
            ConfirmCardEnrBean b = dataList.get(i);
            b.setExpanded(false);
        }
        // The early return means isExpanded is false here, so this always opens the tapped row.
        bean.setExpanded(!isExpanded);
        // Triggers a full rebind, because the row that was open before also changed.
        notifyDataSetChanged();
    }

    /**
     * Shows blank email and name when the bean has no supplementary card object; tapping the row
     * passes the bean to the fragment's editSupplementaryCard.
     */
    private void setSupplementaryCardView(ConfirmCardEnrBean bean, EnrConfirmSupplViewHolder holder) {
        holder.tvEmail.setText(bean.getSuppCardObj() != null ? bean.getSuppCardObj().getEmail() : "");
        holder.tvNameOnCard.setText(bean.getSuppCardObj() != null ? bean.getSuppCardObj().getNameOnCard() : "");

        holder.itemView.setOnClickListener(view -> confirmationFragment.editSupplementaryCard(bean));
    }

    /**
     * Returns true only when every requirement that is switched on is met: terms toggle on if
     * handlingTerms, e-sign toggle on if shweSign is "Y", and a non-empty captcha selection if the
     * captcha is on. Example: handlingTerms false, shweSign "Y" with its toggle on, captcha flag
     * "N" gives true.
     */
    public boolean enableDisableContinueBtn(EnrConfirmFooterViewHolder viewHolder) {
        if (handlingTerms && !viewHolder.tglTermsConds.isChecked()) {
            return false;
        }
        if ("Y".equalsIgnoreCase(shweSign) && !viewHolder.eSignTglTermsConds.isChecked()) {
            return false;
        } else return !"Y".equalsIgnoreCase(shwCaptchaOnenrollment) || !BaseMethods.isNullOrEmptyString(viewHolder.eSignCaptcha.getSelectedIds());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is checked first, so the last row is the footer even when its bean is
        // marked as a title section. With four beans, position 3 is the footer.
        if (position == dataList.size() - 1) {
            return Type_Footer_View;
        } else if (dataList.get(position).isTitleSection()) {
            return Type_Title_View;
        } else if (dataList.get(position).getScreenType() == EnrScreenBean.ConfirmationType.EnrSupplementaryCardCell) {
            return Type_Supplementary_View;
        } else return Type_Simple_View;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ConfirmCardEnrBean bean = dataList.get(position);
        if (holder instanceof EnrConfirmFooterViewHolder) {
            final EnrConfirmFooterViewHolder viewHolder = (EnrConfirmFooterViewHolder) holder;
            // Hidden first and shown again only when the flag is "Y", since a reused holder may
            // still have it visible.
            viewHolder.tgleConds.setVisibility(View.GONE);
            if ("Y".equalsIgnoreCase(showECommToggle)) {
                viewHolder.tgleConds.setVisibility(View.VISIBLE);
                // Each change of the e-commerce toggle is stored in the module container's shared
                // data under "showECommToggle".
                viewHolder.tgleConds.setStateChangeListener(isOn -> ((MCPBaseFragment) confirmationFragment).moduleContainerCallback.addSharedDataObj("showECommToggle", isOn));
            }
            // Turning the toggle on does not set its state here; it asks the fragment to save the
            // terms agreement and passes a TermsConditionsCallback holding this adapter and the
            // holder. Turning it off sets the state to false at once.
            viewHolder.tglTermsConds.setStateChangeListener(isOn -> {
                if (isOn) {
                    confirmationFragment.saveCardEnrollTermsAgreement(new TermsConditionsCallback(this, viewHolder));
                } else {
                    viewHolder.tglTermsConds.setState(false);
                }
            });

            if ("Y".equalsIgnoreCase(shweSign)) {
                confirmationFragment.tncLocId(eSignLocId, viewHolder);
            }

            // The e-sign toggle only records its own new state.
            viewHolder.eSignTglTermsConds.setStateChangeListener(viewHolder.eSignTglTermsConds::setState);
            viewHolder.btnTermsConds.setTouchListener(v -> confirmationFragment.showTermsAndConditions());

            // With the captcha on, every bind registers this adapter as listener, marks the widget
            // visible, resets it and loads captcha details for "m_CardEnrollment".
            if ("Y".equalsIgnoreCase(shwCaptchaOnenrollment)) {
                viewHolder.eSignCaptcha.setCaptchaWidgetListener(this);
                viewHolder.eSignCaptcha.setVisibility(View.VISIBLE);
                viewHolder.eSignCaptcha.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                viewHolder.eSignCaptcha.resetCaptcha();
                viewHolder.eSignCaptcha.loadCaptchaDetails("m_CardEnrollment");

            } else {
                viewHolder.eSignCaptcha.setVisibility(View.GONE);
                viewHolder.eSignCaptcha.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");

            }
            if ("Y".equalsIgnoreCase(shweSign)) {
                viewHolder.lyteSignTermsConds.setVisibility(View.VISIBLE);
                viewHolder.eSignTglTermsConds.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");

            } else {
                viewHolder.lyteSignTermsConds.setVisibility(View.GONE);
                viewHolder.eSignTglTermsConds.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");

            }
            if (handlingTerms) {
                viewHolder.lytTermsConds.setVisibility(View.VISIBLE);
                // Restores the holder's verified flag, but after updateRecyclerView has run the
                // toggle is always bound as off.
                viewHolder.tglTermsConds.setState(!updateRecyclerView && viewHolder.isTermsCondsVerified());
                viewHolder.tglTermsConds.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
            } else {
                viewHolder.lytTermsConds.setVisibility(View.GONE);
                viewHolder.tglTermsConds.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                // With no terms to accept, continue is enabled at once.
                viewHolder.btnContinue.setEnable(true);
            }
            // Runs after the IS_VISIBLE values above have been set for both toggles.
            viewHolder.tglTermsConds.applyProperties();
            viewHolder.eSignTglTermsConds.applyProperties();
            confirmationFragment.initMandatoryWidgets(viewHolder.lytFooterView);
            // With the captcha on, the selected ids and the encrypted captcha id are stored in
            // shared widget data under "userCaptchaItems" and "encCaptchaVerId" before the
            // enrollment request is submitted.
            viewHolder.btnContinue.setTouchListener(v -> {
                if ("Y".equalsIgnoreCase(shwCaptchaOnenrollment)) {
                    confirmationFragment.baseModuleCallBack.addWidgetSharedData("userCaptchaItems", viewHolder.eSignCaptcha.getSelectedIds());
                    confirmationFragment.baseModuleCallBack.addWidgetSharedData("encCaptchaVerId", viewHolder.eSignCaptcha.getEncCaptchaId());
                }
                confirmationFragment.submitEnrollmentRequest();
            });

            viewHolder.btnCancel.setTouchListener(v -> confirmationFragment.btnCancel());

        } else if (holder instanceof EnrConfirmSupplViewHolder) {
            setSupplementaryCardView(bean, (EnrConfirmSupplViewHolder) holder);

        } else if (holder instanceof EnrConfirmViewHolder) {
            if (bean.isExpanded()) {
                // An open row rebuilds its dynamic widgets on every bind, from the stored
                // properties for the bean's expanded-view id, sorted by getSortedDynamicData, into
                // llDynamicLayout.
                Map<String, Map<String, String>> widgetProperties = Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(bean.getExpandedViewVCId()));
                Methods.populateDynamicWidgets(confirmationFragment, ((EnrConfirmViewHolder) holder).llDynamicLayout, widgetProperties, confirmationFragment.baseModuleCallBack, false, 1);
                ((EnrConfirmViewHolder) holder).llExpandableLayout.expand();
                // The selfie appears only on CardEnrConfirmation rows and only when a shared
                // "image" object exists, drawn as a circular bitmap; in every other case it stays
                // hidden.
                if (EnrScreenBean.ConfirmationType.CardEnrConfirmation == bean.getScreenType() && ((EnrConfirmViewHolder) holder).imgSelfie != null) {
                    ((EnrConfirmViewHolder) holder).imgSelfie.setVisibility(View.GONE);
                    if (((MCPBaseFragment) confirmationFragment).moduleContainerCallback.getSharedObjData("image") != null) {
                        ((EnrConfirmViewHolder) holder).imgSelfie.setVisibility(View.VISIBLE);
                        Bitmap bitmap = (Bitmap) ((MCPBaseFragment) confirmationFragment).moduleContainerCallback.getSharedObjData("image");
                        ((EnrConfirmViewHolder) holder).imgSelfie.setBitmapImageCircular(bitmap);
                    }
                }
                // The edit button jumps to the first id in the bean's getVcIds().
                if (((EnrConfirmViewHolder) holder).editButton != null) {
                    ((EnrConfirmViewHolder) holder).editButton.setTouchListener(v -> {
                        ((MCPBaseFragment) confirmationFragment).moduleContainerCallback.jumpTo(bean.getVcIds().get(0));
                    });
                }

            } else {
                ((EnrConfirmViewHolder) holder).llExpandableLayout.collapse();
                // A collapsed row always hides the selfie.
                if (((EnrConfirmViewHolder) holder).imgSelfie != null) {
                    ((EnrConfirmViewHolder) holder).imgSelfie.setVisibility(View.GONE);
                }
            }
            // The saw-cut divider is shown only on the bean flagged as the last cell.
            if (bean.isLastCell()) {
                ((EnrConfirmViewHolder) holder).sawCutView.setVisibility(View.VISIBLE);
            } else {
                ((EnrConfirmViewHolder) holder).sawCutView.setVisibility(View.GONE);

            }

            ((EnrConfirmViewHolder) holder).tvTitle.setText(bean.getScreenType().getTitle(confirmationFragment.activity));
            // Tapping anywhere on a summary row runs the accordion logic in handleExpandCollapse.
            holder.itemView.setOnClickListener(v -> handleExpandCollapse(bean));
        }
    }

    /**
     * Nothing is done when the captcha finishes loading; the continue check reads getSelectedIds
     * instead.
     */
    @Override
    public void onCaptchaLoaded(boolean isloaded) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates a layout for each view type. Supplementary rows use properties loaded for
        // "EnrSupplementaryCardCell" instead of appWidgetProps.
        if (viewType == Type_Footer_View) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_enr_confirmation_footer, parent, false);
            return new EnrConfirmFooterViewHolder(view, appWidgetProps);

        } else if (viewType == Type_Title_View) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_enr_confirmation_title, parent, false);
            return new EnrConfirmTitleViewHolder(view, appWidgetProps);

        } else if (viewType == Type_Supplementary_View) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_enr_confirm_supp_cards, parent, false);
            Map<String, Map<String, String>> widgetProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("EnrSupplementaryCardCell");
            return new EnrConfirmSupplViewHolder(view, widgetProperties);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_enr_confirmation_view, parent, false);
            // The title, edit and selfie views are passed to BaseRecycleViewHolder as its list of
            // included views.
            List<View> incItems = new ArrayList<>();
            incItems.add(view.findViewById(R.id.tvTitle));
            incItems.add(view.findViewById(R.id.editButton));
            incItems.add(view.findViewById(R.id.imgSelfie));
            return new EnrConfirmViewHolder(view, appWidgetProps, incItems);
        }
    }

    /**
     * Has no fields of its own; all binding comes from BaseRecycleViewHolder.
     */
    private class EnrConfirmTitleViewHolder extends BaseRecycleViewHolder implements IWidgetTouchListener {

        public EnrConfirmTitleViewHolder(@NonNull View itemView, Map<String, Map<String, String>> appWidgetProps) {
            super(itemView, appWidgetProps);
        }
    }

    /**
     * The title, edit and selfie views in the layout are BaseWidgetView wrappers, and the holder
     * keeps the inner widget that getWidgetView returns.
     */
    private class EnrConfirmViewHolder extends BaseRecycleViewHolder {
        private final LabelWidget tvTitle;
        private final ExpandableLayout llExpandableLayout;
        private final LinearLayout llDynamicLayout;
        private final View sawCutView;
        private final ImageWidget imgSelfie;
        private final ButtonWidget editButton;


        public EnrConfirmViewHolder(@NonNull View itemView, Map<String, Map<String, String>> appWidgetProps, List<View> incItems) {
            super(itemView, appWidgetProps, incItems);
            tvTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvTitle)).getWidgetView();
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            llDynamicLayout = itemView.findViewById(R.id.llDynamicView);
            sawCutView = itemView.findViewById(R.id.sawCutView);
            editButton = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.editButton)).getWidgetView();
            imgSelfie = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgSelfie)).getWidgetView();
        }

    }

    public class EnrConfirmSupplViewHolder extends BaseRecycleViewHolder {
        final ImageWidget ivSuppCard;
        final LabelWidget tvNameOnCard;
        final LabelWidget tvEmail;

        public EnrConfirmSupplViewHolder(@NonNull View itemView, Map<String, Map<String, String>> appWidgetProps) {
            super(itemView, appWidgetProps);
            ivSuppCard = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivSuppCard)).getWidgetView();
            tvNameOnCard = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvNameOnCard)).getWidgetView();
            tvEmail = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvEmail)).getWidgetView();
        }
    }

    /**
     * Holds every footer control, plus a per-holder flag for whether the terms were verified.
     */
    public class EnrConfirmFooterViewHolder extends BaseRecycleViewHolder implements IWidgetTouchListener {

        private final LinearLayout lytFooterView;
        private final LinearLayout lytTermsConds;
        private final LinearLayout lyteSignTermsConds;
        final ToggleBtnWgt tglTermsConds;
        private final ToggleBtnWgt tgleConds;
        private final ToggleBtnWgt eSignTglTermsConds;
        private final HTMLWidget htmlEeSignWgt;
        private final ButtonWidget btnTermsConds;

        private final CaptchaWidget eSignCaptcha;
        private final ButtonWidget btnContinue;
        private final ButtonWidget btnCancel;

        /**
         * Read when the terms toggle is bound; it starts false, so a new footer shows the toggle
         * off.
         */
        private boolean isTermsCondsVerified = false;

        public EnrConfirmFooterViewHolder(@NonNull View itemView, Map<String, Map<String, String>> appWidgetProps) {
            super(itemView, appWidgetProps);
            lytFooterView = itemView.findViewById(R.id.lytFooterView);
            lytTermsConds = itemView.findViewById(R.id.lytTermsConds);
            lyteSignTermsConds = itemView.findViewById(R.id.lyteSignTermsConds);
            tglTermsConds = (ToggleBtnWgt) ((BaseWidgetView) itemView.findViewById(R.id.tglTermsConds)).getWidgetView();
            tgleConds = (ToggleBtnWgt) ((BaseWidgetView) itemView.findViewById(R.id.tgleComm)).getWidgetView();
            eSignTglTermsConds = (ToggleBtnWgt) ((BaseWidgetView) itemView.findViewById(R.id.tgleSignTermsConds)).getWidgetView();
            htmlEeSignWgt = (HTMLWidget) ((BaseWidgetView) itemView.findViewById(R.id.txteSignTermsConds)).getWidgetView();

            btnTermsConds = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnTermsConds)).getWidgetView();
            eSignCaptcha = (CaptchaWidget) ((BaseWidgetView) itemView.findViewById(R.id.eSignCaptcha)).getWidgetView();
            btnContinue = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnContinue)).getWidgetView();
            // The cancel button id comes from the com.i2c.mobile R class, not from the app's own
            // R.
            btnCancel = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        }

        public boolean isTermsCondsVerified() {
            return isTermsCondsVerified;
        }

        public void setTermsCondsVerified(boolean termsCondsVerified) {
            isTermsCondsVerified = termsCondsVerified;
        }
    }

    @Override
    public void onDataFetched(List<KeyValuePair> overviewDataHolder) {
        DashboardMenuItem webViewItem = new DashboardMenuItem();
        webViewItem.setWebViewTaskId("m_WebUrl");
        ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(mContext, webViewItem);
        if (moduleContainer != null) {
            String selectedValue = overviewDataHolder.get(0).getValue();
            String selectedTitle = overviewDataHolder.get(1).getValue();

            if (Methods.isValidUrl(selectedValue)) {
                webViewItem.setMenuUrl(selectedValue);
            } else {
                String value = (String) termDataArray.get(selectedValue);
                if (selectedValue.contains("HTML") && !BaseMethods.isNullOrEmptyString(value)) {
                    moduleContainer.addData("HTML", value);
                }
                if (selectedValue.contains("URL") && !BaseMethods.isNullOrEmptyString(value)) {
                    webViewItem.setMenuUrl(value);
                }
                // The PDF case checks only that the key exists, because its bytes come from the
                // shared "eSignTNCObj" object and not from the map value.
                if (selectedValue.contains("PDF") && termDataArray.containsKey(selectedValue)) {
                    ESignTermAndConditionDao eSignTNCDao = (ESignTermAndConditionDao) ((MCPBaseFragment) confirmationFragment).moduleContainerCallback.getSharedObjData("eSignTNCObj");
                    TermsAndConditionsResponse termsAndConditionsResponse = new TermsAndConditionsResponse();
                    termsAndConditionsResponse.setFileBytesDataMbl(eSignTNCDao.getFileBytesDataMbl());
                    moduleContainer.addSharedDataObj("PDF", termsAndConditionsResponse);
                }
            }
            // The title is added whichever branch ran, and then the container is pushed onto the
            // fragment.
            moduleContainer.addData("TITLE", selectedTitle);
            confirmationFragment.addFragmentOnTop(moduleContainer);

        }
    }

    public void setWebViewData(EnrConfirmFooterViewHolder viewHolder) {
        // Rebuilds the map on every call, so entries from an earlier call never remain.
        termDataArray = new HashMap<>();

        if (!BaseMethods.isNullOrEmptyString(shweSign) && "Y".equalsIgnoreCase(shweSign)) {

            ESignTermAndConditionDao eSignTNCDao = (ESignTermAndConditionDao) ((MCPBaseFragment) confirmationFragment).moduleContainerCallback.getSharedObjData("eSignTNCObj");
            // File types are compared ignoring case: a PDF type stores getShowTermsAndConditions
            // under "a-PDF", and an HTML type with non-empty data stores that text under "a-HTML".
            // Both keys hold the substrings that onDataFetched searches for.
            if (!BaseMethods.isNullOrEmptyString(eSignTNCDao.getFileExtType()) && "PDF".equalsIgnoreCase(eSignTNCDao.getFileExtType())) {
                termDataArray.put("a-PDF", eSignTNCDao.getShowTermsAndConditions());
            }
            if (!BaseMethods.isNullOrEmptyString(eSignTNCDao.getFileExtType()) && "HTML".equalsIgnoreCase(eSignTNCDao.getFileExtType()) && eSignTNCDao.getFileData() != null) {
                String text = eSignTNCDao.getFileData();
                if (!BaseMethods.isNullOrEmptyString(text)) {
                    termDataArray.put("a-HTML", text);
                }
            }
            // Gives the map and this adapter to the e-sign HTML widget.
            viewHolder.htmlEeSignWgt.initData(termDataArray, this);

        }


    }

    /**
     * Replaces the list, marks that an update happened so the footer terms toggle binds as off,
     * and refreshes every row.
     */
    public void updateRecyclerView(List<ConfirmCardEnrBean> data) {
        updateRecyclerView = true;
        this.dataList = data;
        notifyDataSetChanged();
    }
}
