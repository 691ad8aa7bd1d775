/*
 * Binds a list of CardDao records to swipeable card rows in a RecyclerView and forwards row
 * actions to an ItemChangeListener. Swiping a row left slides its foreground container aside to
 * reveal action buttons (edit, QR code, reload, transfer), and swiping right or pressing an action
 * slides it back. Whether a row's menu is open is stored on its CardDao, so rebinding a recycled
 * holder restores it. The adapter also remembers the last opened holder and position, so opening
 * or tapping another row closes the earlier menu. The ScreenMode chooses whether the expandable
 * area shows card details or a nickname editor.
 */
package com.i2c.mcpcc.movocoin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.movocoin.enums.ScreenMode;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.movocoin.model.SwipeGestureListener;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.CardStatusConfigs;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class MocoinsAdapter extends RecyclerView.Adapter<MocoinsAdapter.MyViewHolder> {

    /**
     * Slide duration for user-driven swipes; when no animation is wanted the code uses 1 ms
     * instead, so the move looks instant.
     */
    private static final int animationDuration = 300; // in milliseconds
    private final Context context;
    /**
     * Backing data, indexed by adapter position; the menu and tap flags written on these objects
     * are what onBindViewHolder reads back to restore each row.
     */
    private final List<CardDao> movoCoinDaoList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private final BaseFragment fragment;
    /**
     * Chooses the expanded layout in showExpandableView; if it is null, neither panel's visibility
     * is changed by the adapter.
     */
    private final ScreenMode expandableType;
    private final ItemChangeListener onItemChangeListener;
    /**
     * Holder and position of the most recently opened action menu, used to slide that menu closed
     * when another row opens its menu or is tapped.
     */
    private MyViewHolder lastOpenedMenuHolder;
    private int lastOpenedMenuPosition;

    public MocoinsAdapter(Context context, List<CardDao> movoCoinDaoList, Map<String, Map<String, String>> appWidgetsProperties,
                          BaseModuleContainerCallback baseModuleCallBack, BaseFragment fragment, ScreenMode expandableType, ItemChangeListener onItemChangeListener) {
        this.context = context;
        this.movoCoinDaoList = movoCoinDaoList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.onItemChangeListener = onItemChangeListener;
        this.baseModuleCallBack = baseModuleCallBack;
        this.expandableType = expandableType;
    }


    /**
     * Re-registered on every bind, so the click always reports the CardDao currently bound to this
     * holder.
     */
    private void copyCardNumber(MyViewHolder holder, CardDao dao) {
        holder.btnCopyCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChangeListener.copyCardNumber(dao);
            }
        });
    }

    private void handleActions(CardDao dao, MyViewHolder holder) {
        // The transfer button shows only when the flag text equals "true", ignoring case; null,
        // empty or any other value hides it, which also shrinks the slide distance from
        // getActionButtonWidth.
        if (!BaseMethods.isNullOrEmptyString(dao.getBalanceTransferAllowed()) && dao.getBalanceTransferAllowed().equalsIgnoreCase("true")) {
            holder.movoCoinTransferBtn.setVisibility(View.VISIBLE);
        } else {
            holder.movoCoinTransferBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both flags on the data item first, so a later rebind keeps the row closed and single
     * taps reach onCardTap again, then slides the container back to x = 0.
     */
    private void hideActionLayout(final MyViewHolder holder, int position, boolean animate) {
        movoCoinDaoList.get(position).setDisableSingleTap(false);
        movoCoinDaoList.get(position).setActionMenuVisible(false);
        holder.movoCoinContainer.animate()
                .translationX(0)
                .setDuration(animate ? animationDuration : 1)
                .start();
    }

    private void initUiMovocoinDetailView(MyViewHolder holder, CardDao dao) {
        if (!BaseMethods.isNullOrEmptyString(dao.getCardNo())) {
            holder.movoCoinDetailCardNum.setText(Methods.formatCardNumberGroups(dao.getCardNo()));
        } else {
            holder.movoCoinDetailCardNum.setText("");
        }
        // The expiry is first reduced to MM/dd/yyyy by formatDateSmall, then converted into the
        // pattern named by the app property dateformate_expiry.
        String date = Methods.convertDate(Methods.formatDateSmall(dao.getExpiryDate(), context), "MM/dd/yyyy", Methods.getAppProperty("dateformate_expiry"));
        holder.movoCoinDetailExpiry.setText(date);
        setCardNetworkLogo(holder, dao);
        setCardHolderName(holder, dao);

    }

    private void onEditMovoCoinClicked(final MyViewHolder holder, final int position) {
        holder.movoCoinEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the flags of the recorded open position and snaps this holder's container
                // back before handing the card to the listener.
                if (lastOpenedMenuPosition != -1 && lastOpenedMenuHolder != null) {
                    hideActionLayout(holder, lastOpenedMenuPosition, false);
                }
                onItemChangeListener.editCard(movoCoinDaoList.get(position));
            }
        });
    }

    private void onReloadButtonClicked(final MyViewHolder holder, final int position) {
        holder.movoCoinReloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActionLayout(holder, position, false);
                onItemChangeListener.reloadCard(movoCoinDaoList.get(position));
            }
        });
    }

    private void onUpdateButtonClicked(CardDao dao, MyViewHolder holder) {
        holder.movoCoinUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty nickname text is not sent, so a press with an empty field does nothing.
                if (!BaseMethods.isNullOrEmptyString(holder.llUpdateCoinNick.getText())) {
                    onItemChangeListener.updateNickName(dao, holder.llUpdateCoinNick.getText());
                }
            }
        });
    }

    private static void setCardHolderName(MyViewHolder holder, CardDao dao) {
        String firstName = "";
        String lastName = "";
        if (!BaseMethods.isNullOrEmptyString(dao.getFirstName())) {
            firstName = dao.getFirstName();
        }
        if (!BaseMethods.isNullOrEmptyString(dao.getLastName())) {
            lastName = dao.getLastName();
        }
        // A non-empty nickname wins; otherwise first and last names are joined with a space, each
        // replaced by "" when missing, so a card with no names shows a single space.
        holder.movoCoinDetailUserName.setText(!BaseMethods.isNullOrEmptyString(dao.getNickName()) ? dao.getNickName() : firstName + " " + lastName);
    }

    private static void setCardNetworkLogo(MyViewHolder holder, CardDao dao) {
        if (dao != null && !BaseMethods.isNullOrEmptyString(dao.getMaskedCardNo())) {
            if (holder.imgCardNetwork != null) {
                // The network id comes from the masked number and is mapped to a drawable; a
                // result of 0 or less leaves the current image unchanged.
                int cardImageResource = CardType.getEnum(BaseMethods.getCardNetworkId(dao.getMaskedCardNo()));
                if (cardImageResource > 0) {
                    holder.imgCardNetwork.setImageResource(cardImageResource);
                }
            }
        }
    }

    private void setEnabledUpdateButton(MyViewHolder holder, boolean EnableUpdateButton) {
        holder.movoCoinUpdateBtn.setEnable(EnableUpdateButton);

    }

    private void showActionLayout(final MyViewHolder holder, int position, boolean animate) {


        // The wrapper behind the container is given the container's current height so the revealed
        // buttons fill the row.
        ViewGroup.LayoutParams layoutParams = holder.bottomWrapper.getLayoutParams();
        layoutParams.height = holder.movoCoinContainer.getHeight();
        holder.bottomWrapper.setLayoutParams(layoutParams);
        // Clearing the click listener and setting disableSingleTap stop a tap on an open row from
        // being treated as a card tap.
        holder.movoCoinContainer.setOnClickListener(null);
        movoCoinDaoList.get(position).setDisableSingleTap(true);
        movoCoinDaoList.get(position).setActionMenuVisible(true);
        // The container moves left by the combined width of the visible buttons, for example -(120
        // + 120 + 120 + adjustment) when reload is hidden.
        holder.movoCoinContainer.animate()
                .translationX(-getActionButtonWidth(holder))
                .setDuration(animate ? animationDuration : 1)
                .start();

        // Only a different, still-known row is closed, with animation; re-opening the same row
        // just refreshes the record below.
        if (lastOpenedMenuPosition != -1 && position != lastOpenedMenuPosition) {
            if (lastOpenedMenuHolder != null) {
                hideActionLayout(lastOpenedMenuHolder, lastOpenedMenuPosition, true);
            }
        }

        lastOpenedMenuHolder = holder;
        lastOpenedMenuPosition = position;

    }

    private void showExpandableView(MyViewHolder myViewHolder, CardDao dao) {
        if (expandableType != null) {
            // Modes are matched by path, ignoring case; DETAIL shows the card data and copy
            // button, EDIT shows only the nickname editor, and any other mode leaves both panels
            // as laid out.
            if (expandableType.getPath().equalsIgnoreCase(ScreenMode.DETAIL.getPath())) {
                myViewHolder.llDetailMovocoinExpanded.setVisibility(View.VISIBLE);
                myViewHolder.llEditlMovocoinExpanded.setVisibility(View.GONE);
                myViewHolder.movoCoinDes.setVisibility(View.VISIBLE);
                myViewHolder.btnCopyCardNumber.setVisibility(View.VISIBLE);
                initUiMovocoinDetailView(myViewHolder, dao);
            } else if (expandableType.getPath().equalsIgnoreCase(ScreenMode.EDIT.getPath())) {
                myViewHolder.movoCoinDes.setVisibility(View.GONE);
                myViewHolder.llDetailMovocoinExpanded.setVisibility(View.GONE);
                myViewHolder.llEditlMovocoinExpanded.setVisibility(View.VISIBLE);
                myViewHolder.btnCopyCardNumber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sums the widths of only the visible action buttons and adds a fixed adjustment computed from
     * "25". getWidth returns 0 for a view not yet laid out, so a menu opened before layout slides
     * by the adjustment alone.
     */
    public float getActionButtonWidth(MyViewHolder holder) {
        float movoCoinEditBtnWidthValue = 0;
        float movoCoinQrCodeBtnWidthValue = 0;
        float movoCoinReloadBtnWidthValue = 0;
        float movoCoinTransferBtnWidthValue = 0;

        if (holder.movoCoinEditBtn.getVisibility() == View.VISIBLE) {
            movoCoinEditBtnWidthValue = holder.movoCoinEditBtn.getWidth();
        }

        if (holder.movoCoinQrCodeBtn.getVisibility() == View.VISIBLE) {
            movoCoinQrCodeBtnWidthValue = holder.movoCoinQrCodeBtn.getWidth();
        }

        if (holder.movoCoinReloadBtn.getVisibility() == View.VISIBLE) {
            movoCoinReloadBtnWidthValue = holder.movoCoinReloadBtn.getWidth();
        }

        if (holder.movoCoinTransferBtn.getVisibility() == View.VISIBLE) {
            movoCoinTransferBtnWidthValue = holder.movoCoinTransferBtn.getWidth();
        }

        return (movoCoinEditBtnWidthValue + movoCoinQrCodeBtnWidthValue + movoCoinReloadBtnWidthValue + movoCoinTransferBtnWidthValue + BaseMethods.widthAdjustment("25", context));
    }

    @Override
    public int getItemCount() {
        return movoCoinDaoList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every listener below is re-set on each bind because holders are recycled; the closures
        // capture this position and dao.
        final CardDao dao = movoCoinDaoList.get(position);

        handleActions(dao, holder);

        // Shared widget data is keyed by source, so this row's masked number must be stored before
        // movoCoinNumber is redrawn below, or the widget would show the previous row's value.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_MASKEDNO.getValue(), BaseMethods.isNullOrEmptyString(dao.getMaskedCardNo()) ? "" : dao.getMaskedCardNo());
        holder.movoCoinDetailCardCVV.setText(dao.getCvv());
        holder.movoCoinNickName.setText(dao.getNickName());
        holder.llUpdateCoinNick.setText(dao.getNickName());
        holder.movoCoinAmount.setAmountText(!BaseMethods.isNullOrEmptyString(dao.getCurrencyCode()) ? dao.getCurrencyCode() : "", !BaseMethods.isNullOrEmptyString(dao.getCurrencySymbol()) ? dao.getCurrencySymbol() : "", dao.getAvailableBalance());
        holder.movoCoinNumber.redrawWidget();
        String validThurTxt = BaseMethods.getMessages(context, "11393");
        // The match is on the literal text with a backslash and n, not a newline; substring(0, 5)
        // keeps "VALID", substring(7) skips the two-character escape to keep "THRU", and a real
        // line separator is put between them.
        if (!BaseMethods.isNullOrEmptyString(validThurTxt) && "VALID\\nTHRU".equalsIgnoreCase(validThurTxt)) {
            validThurTxt = validThurTxt.substring(0, 5) + System.getProperty("line.separator") + validThurTxt.substring(7);
        }
        holder.movoCoinDetailValidThru.setText(validThurTxt);

        // Status code and colors are pushed only when a config exists; the status widget is
        // redrawn from shared data further down whether or not new values were stored here.
        CardStatusConfigs cardStatusConfig = Methods.getCardStatusConfig(dao);
        if (cardStatusConfig != null) {

            baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_STATUS.getValue(), BaseMethods.isNullOrEmptyString(dao.getCardStatusAbrv()) ? "" : dao.getCardStatusAbrv());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusTextColor.getValue(), "#ffffff");
            baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusBC.getValue(), cardStatusConfig.getBorderColor());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.newStatusBg.getValue(), cardStatusConfig.getBgColor());


        }
        // The update button starts disabled on every bind and is enabled only by the text-change
        // listener at the end of this method.
        setEnabledUpdateButton(holder, false);
        holder.llUpdateCoinNick.setImeAction(true, null);
        holder.movoCoinStatus.redrawWidget();
        onReloadButtonClicked(holder, position);
        onEditMovoCoinClicked(holder, position);
        copyCardNumber(holder, dao);

        holder.movoCoinQrCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action first snaps the menu shut without animation so the row is closed
                // when the listener's screen or dialog returns.
                hideActionLayout(holder, position, false);
                onItemChangeListener.showQrCode(dao, position);
            }
        });

        holder.movoCoinTransferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActionLayout(holder, position, false);
                onItemChangeListener.transferBalance(dao);
            }
        });

        onUpdateButtonClicked(dao, holder);
        showExpandableView(holder, dao);


        // Expansion state lives on the data item, so a recycled holder takes the state of the card
        // it now shows.
        if (dao.isExpanded()) {
            holder.llAlertDetail.expand();
        } else {
            holder.llAlertDetail.collapse();
        }

        // Restores the menu without animation, which also makes this holder the recorded last
        // opened menu if the flag is set.
        if (dao.isActionMenuVisible()) {
            showActionLayout(holder, position, false);
        } else {
            hideActionLayout(holder, position, false);
        }

        holder.movoCoinContainer.setOnTouchListener(new SwipeGestureListener(context) {
            @Override
            public void onSwipeLeft() {
                // Swiping open is blocked while the row is expanded or when the card disables
                // swiping.
                if (!dao.isExpanded() && !dao.isDisableSwipe())
                    showActionLayout(holder, position, true);
            }

            @Override
            public void onSingleTap() {
                // While the menu is open, disableSingleTap is true and the tap is ignored;
                // otherwise any menu open on another row is closed before the tap is reported.
                if (!dao.isDisableSingleTap()) {
                    if (lastOpenedMenuPosition != -1 && position != lastOpenedMenuPosition) {
                        if (lastOpenedMenuHolder != null) {
                            // close the menu that is open on another card
                            hideActionLayout(lastOpenedMenuHolder, lastOpenedMenuPosition, true);
                        }
                    }
                    onItemChangeListener.onCardTap(dao, position);
                }
            }

            @Override
            public void onSwipeRight() {
                // Swiping right on an expanded row does nothing, mirroring the guard on swipe
                // left.
                if (!dao.isExpanded()) {
                    hideActionLayout(holder, position, true);
                }
            }
        });

        holder.llUpdateCoinNick.setMandatoryInputWidgetListener(new MandatoryInputWidgetListener() {
            @Override
            public void onTextChange() {
                // Only enables the button; clearing the text afterwards does not disable it again
                // in this listener.
                if (!BaseMethods.isNullOrEmptyString(holder.llUpdateCoinNick.getText())) {
                    setEnabledUpdateButton(holder, true);
                }

            }
        });
    }

    @Override
    public MocoinsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_movocoin, parent, false);

        return new MyViewHolder(v);
    }


    /**
     * Callbacks through which the hosting screen carries out each row action; the adapter itself
     * only changes visibility, position and the card's menu flags.
     */
    public interface ItemChangeListener {

        void updateNickName(CardDao dao, String nickName);

        void transferBalance(CardDao dao);

        void editCard(CardDao dao);

        void reloadCard(CardDao dao);

        void onCardTap(CardDao dao, int pos);

        void copyCardNumber(CardDao dao);

        void showQrCode(CardDao dao, int position);
    }

    /**
     * An inner class so its constructor can pass the adapter's widget properties and fragment to
     * BaseRecycleViewHolder.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {

        FrameLayout swipe;
        ContainerWidget bottomWrapper;
        ContainerWidget movoCoinContainer;
        LabelWidget movoCoinNickName;
        BaseWidgetView movoCoinNumber;
        LabelWidget movoCoinAmount;
        BaseWidgetView movoCoinStatus;
        BaseWidgetView movoCoinQrCodeBtn;
        BaseWidgetView movoCoinEditBtn;
        ExpandableLayout llAlertDetail;
        BaseWidgetView movoCoinTransferBtn;
        BaseWidgetView movoCoinReloadBtn;
        LinearLayout llEditlMovocoinExpanded;
        BaseWidgetView llDetailMovocoinExpanded;
        LabelWidget movoCoinDetailCardNum;
        LabelWidget movoCoinDetailCardCVV;
        LabelWidget movoCoinDetailValidThru;
        LabelWidget movoCoinDetailExpiry;
        LabelWidget movoCoinDetailUserName;
        LabelWidget movoCoinDes;
        ImageWidget imgCardNetwork;
        ButtonWidget movoCoinUpdateBtn;
        DefaultInputWidget llUpdateCoinNick;
        ButtonWidget btnCopyCardNumber;
        public MyViewHolder(View view) {
            super(view, appWidgetsProperties, fragment);

            swipe = view.findViewById(R.id.swipe);
            // Most lookups unwrap the BaseWidgetView to its concrete widget via getWidgetView; the
            // action buttons, number, status and detail panel stay as BaseWidgetView because the
            // adapter only changes their visibility, width or redraw.
            bottomWrapper = ((ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.bottom_wrapper)).getWidgetView());
            movoCoinContainer = ((ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinContainer)).getWidgetView());
            movoCoinNickName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinNickName)).getWidgetView());
            movoCoinNumber = ((BaseWidgetView) view.findViewById(R.id.movoCoinNumber));
            movoCoinAmount = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinAmount)).getWidgetView());
            movoCoinStatus = ((BaseWidgetView) view.findViewById(R.id.movoCoinStatus));
            movoCoinQrCodeBtn = ((BaseWidgetView) view.findViewById(R.id.movoCoinQrCodeBtn));
            movoCoinEditBtn = ((BaseWidgetView) view.findViewById(R.id.movoCoinEditBtn));
            // The field named llAlertDetail is bound to the view with id llActionDetail; it is the
            // expandable area toggled from dao.isExpanded().
            llAlertDetail = view.findViewById(R.id.llActionDetail);
            movoCoinTransferBtn = (BaseWidgetView) view.findViewById(R.id.movoCoinTransferBtn);
            movoCoinReloadBtn = (BaseWidgetView) view.findViewById(R.id.movoCoinReloadBtn);
            llEditlMovocoinExpanded = view.findViewById(R.id.edit_movocoin_expanded);
            llDetailMovocoinExpanded = ((BaseWidgetView) view.findViewById(R.id.detail_movocoin_expanded));
            movoCoinDetailCardNum = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinDetailCardNum)).getWidgetView());
            movoCoinDetailCardCVV = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinDetailCardCVV)).getWidgetView());
            movoCoinDetailValidThru = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinDetailValidThru)).getWidgetView());
            movoCoinDetailExpiry = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinDetailExpiry)).getWidgetView());
            movoCoinDetailUserName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinDetailUserName)).getWidgetView());
            movoCoinDes = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinDes)).getWidgetView());
            imgCardNetwork = ((ImageWidget) ((BaseWidgetView) view.findViewById(R.id.imgCardNetwork)).getWidgetView());
            movoCoinUpdateBtn = ((ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.movoCoinUpdateBtn)).getWidgetView());
            llUpdateCoinNick = ((DefaultInputWidget) ((BaseWidgetView) view.findViewById(R.id.llUpdateCoinNick)).getWidgetView());
            btnCopyCardNumber = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnCopyCardNumber)).getWidgetView();

        }
    }

}
