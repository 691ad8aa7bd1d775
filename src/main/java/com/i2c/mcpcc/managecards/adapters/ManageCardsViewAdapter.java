/*
 * Binds a list of saved card records to swipeable rows: each row shows a network logo, the masked
 * number split into groups of four, and a nickname, with screen-reader descriptions built from
 * those labels. Tapping a row slides its container left to reveal a delete button and closes the
 * row that was opened before, which is tracked in previousHolder. The delete button passes the
 * row's card to the parent fragment's deleteItemDialog. Widget properties for "CreditCardView" are
 * loaded on first view creation and handed to every holder, and updateDataSet swaps in a new list
 * and redraws.
 */
package com.i2c.mcpcc.managecards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CreditCardDao;
import com.i2c.mcpcc.managecards.fragments.ManageCreditDebitCards;
import com.i2c.mcpcc.managecards.fragments.ManageCreditDebitCardsSearch;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.enums.CardTypeUpdated;
import com.i2c.mobile.base.enums.CardTypeWithLogo;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class ManageCardsViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Length of the slide animation in milliseconds, used for both opening and closing a row.
     */
    private static final int ANIMATION_DURATION = 300;
    private final Context mContext;
    /**
     * The row whose delete button is currently shown, or null when none is; the click listener
     * reads it to close the old row before opening another.
     */
    private ManageCardsItemViewHolder previousHolder;
    /**
     * Only "Y", in any case, makes a "V" network or a number starting with "4" show the visa debit
     * drawable instead of the looked-up icon.
     */
    private final String showDebitIcon;
    private final MCPBaseFragment parentFragment;
    private List<CreditCardDao> creditCards;
    /**
     * Filled on first onCreateViewHolder and reused afterwards; it must be loaded before a holder
     * is built, because the holder constructor passes it to its base class.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;

    public ManageCardsViewAdapter(Context context, List<CreditCardDao> creditCards, MCPBaseFragment parentFragment, String showDebitIcon) {
        this.mContext = context;
        this.creditCards = creditCards;
        this.parentFragment = parentFragment;
        previousHolder = null;
        this.showDebitIcon = showDebitIcon;
    }

    /**
     * Slide distance is the delete button container's width when the button is visible, else 0,
     * plus widthAdjustment of "25"; the click listener makes the button visible before opening, so
     * on open the width is counted.
     */
    private int getActionButtonWidth(final ManageCardsItemViewHolder itemView) {
        int width  = itemView.deleteBtn.getVisibility() == View.VISIBLE
                ? itemView.itemView.findViewById(R.id.deleteCardBtn).getWidth() : 0;
        return    width + BaseMethods.widthAdjustment("25", mContext);
    }

    /**
     * Animates the container back to an x offset of 0, which closes the row.
     */
    private void hideActionLayout(BaseWidgetView baseWidgetView) {
        baseWidgetView.animate().translationX(0)
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    /**
     * Joins the logo, number and nickname descriptions, each with a trailing space and skipped
     * when null, then appends one of two messages: the first for a closed row (true) and the
     * second for an opened row (false).
     */
    private void setCardCartItemContentDesc(ManageCardsItemViewHolder itemView, boolean isCardCartFront) {
        String cardTitleStr = "";
        String cardNoStr;
        String itemDescStr = "";

        cardTitleStr = itemView.cardImg.getContentDescription() != null
                ? itemView.cardImg.getContentDescription() + " " : cardTitleStr;
        cardNoStr = itemView.lblMaskedCardNo.getContentDescription() != null
                ? itemView.lblMaskedCardNo.getContentDescription() + " " : "";
        itemDescStr = itemView.lblNameOnCard.getContentDescription() != null
                ? itemView.lblNameOnCard.getContentDescription() + " " : itemDescStr;

        if (isCardCartFront) {
            itemView.cardItemContainer.setContentDescription(cardTitleStr + cardNoStr
                    + itemDescStr + BaseMethods.getMessages(mContext, "13212"));
        } else {
            itemView.cardItemContainer.setContentDescription(cardTitleStr + cardNoStr
                    + itemDescStr + BaseMethods.getMessages(mContext, "13211"));
        }
    }

    /**
     * Runs on every bind, so position is the index bound last and selects the card sent to
     * deleteItemDialog; a parent of any other fragment type ignores the delete tap.
     */
    private void setupListener(final ManageCardsItemViewHolder holder, final int position) {
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentFragment instanceof ManageCreditDebitCards) {
                    ((ManageCreditDebitCards) parentFragment).deleteItemDialog(creditCards.get(position));
                } else if (parentFragment instanceof ManageCreditDebitCardsSearch) {
                    ((ManageCreditDebitCardsSearch) parentFragment).deleteItemDialog(creditCards.get(position));
                }
            }
        });
        holder.cardItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide previousHolder action button
                if (previousHolder != null) {
                    // The earlier row is closed and given its closed-state description before
                    // anything else, so it does not stay open when another row opens.
                    previousHolder.deleteBtn.setVisibility(View.INVISIBLE);
                    hideActionLayout(previousHolder.cardItemContainer);
                    setCardCartItemContentDesc(previousHolder, true);
                }
                // Tapping the open row again works as a toggle: it was just closed above, so the
                // tracker is cleared instead of reopening it.
                if (previousHolder == holder) {
                    previousHolder = null;
                } else {
                    // show current holder button
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                    showActionLayout(holder.cardItemContainer, holder);
                    setCardCartItemContentDesc(holder, false);

                    // Appends a looked-up message to the button's trimmed talkback label, then
                    // moves accessibility focus to the button so it is announced right after the
                    // row opens.
                    holder.deleteBtn.setContentDescription(holder.deleteBtn.getTalkBackLabel().trim()
                            + BaseMethods.getMessages(mContext, "13037"));
                    holder.deleteBtn.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    // Remembered so the next tap on any row can close this one.
                    previousHolder = holder;
                }
            }
        });
    }

    /**
     * A negative translation moves the container left by the action width, exposing the delete
     * button behind it.
     */
    private void showActionLayout(BaseWidgetView baseWidgetView, ManageCardsItemViewHolder holder) {
        baseWidgetView.animate().translationX(-getActionButtonWidth(holder))
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return creditCards == null ? 0 : creditCards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CreditCardDao cards = creditCards.get(position);
        ManageCardsItemViewHolder manageCardsItemViewHolder = (ManageCardsItemViewHolder) holder;
        // A recycled holder may still be slid open, so each bind first animates its container back
        // to closed.
        hideActionLayout(manageCardsItemViewHolder.cardItemContainer);

        if (cards != null) {
            if (cards.getCreditCardInfo() != null) {
                String maskedCardNo = "";
                String cardType ="";
                int srcIcon = 0;

                // The network code is preferred and looked up through CardTypeWithLogo; without
                // it, the first character of the masked number is looked up through
                // CardTypeUpdated; with neither, srcIcon stays 0.
                if (!BaseMethods.isNullOrEmptyString(cards.getCreditCardNetwork())) {
                    srcIcon = CardTypeWithLogo.getEnum(cards.getCreditCardNetwork());
                    // For network "V", the debit drawable is used only when showDebitIcon is "Y";
                    // otherwise the network lookup result is kept.
                    if ("V".equalsIgnoreCase(cards.getCreditCardNetwork())) {
                        if (!BaseMethods.isNullOrEmptyString(showDebitIcon)&& "Y".equalsIgnoreCase(showDebitIcon)) {
                            srcIcon = R.drawable.ic_visa_debit;
                        } else {
                            srcIcon =  CardTypeWithLogo.getEnum(cards.getCreditCardNetwork());
                        }
                    }
                    cardType= CardTypeWithLogo.getCardNetworkName(cards.getCreditCardNetwork());
                } else {
                    if (!BaseMethods.isNullOrEmptyString(cards.getCreditCardInfo().getMaskedCreditCardNo())) {
                        maskedCardNo = cards.getCreditCardInfo().getMaskedCreditCardNo();
                        // The first character of the masked number picks both icon and network
                        // name, for example "4" from "4XXXXXXXXXXX1234".
                        String cardDigit = String.valueOf(maskedCardNo.charAt(0));
                        srcIcon = CardTypeUpdated.getEnum(cardDigit);
                        if ("4".equalsIgnoreCase(cardDigit)) {
                            if (!BaseMethods.isNullOrEmptyString(showDebitIcon)&& "Y".equalsIgnoreCase(showDebitIcon)) {
                                srcIcon = R.drawable.ic_visa_debit;
                            } else {
                                srcIcon = CardTypeUpdated.getEnum(cardDigit);
                            }
                        }

                        cardType= CardType.getCardNetworkName(cardDigit);
                    } else {
                        srcIcon = 0;
                    }
                }

                // An icon of 0 means no match, so the image and its description are left as they
                // were.
                if (srcIcon > 0) {
                    manageCardsItemViewHolder.cardImg.setImageResource(srcIcon);
                    if (!BaseMethods.isNullOrEmptyString(cardType)) {
                        manageCardsItemViewHolder.cardImg.setContentDescription(BaseMethods.getMessages(mContext, "11793") + " " + cardType + " . ");
                    }
                }
                if (!BaseMethods.isNullOrEmptyString(cards.getCreditCardInfo().getMaskedCreditCardNo())) {
                    // Puts a space after every four characters and trims the final one:
                    // "1234XXXXXXXX5678" becomes "1234 XXXX XXXX 5678".
                    manageCardsItemViewHolder.lblMaskedCardNo.setText(cards.getCreditCardInfo().getMaskedCreditCardNo().replaceAll("(.{4})", "$1 ").trim());
                    manageCardsItemViewHolder.lblMaskedCardNo.setContentDescription(BaseMethods.getMessages(mContext, "13080") + " " + BaseMethods.getCardLast4Digits(cards.getCreditCardInfo().getMaskedCreditCardNo()) + ". ");
                    // The delete button's item description joins looked-up messages, the row
                    // number counted from 1 (position 0 gives 1) and the last four digits; it is
                    // stored as a widget property and then applied by setAccessibilityData.
                    String contentDesc = BaseMethods.getMessages(mContext, "10164") + " " + BaseMethods.getMessages(mContext, "12073") + " " +
                            (position + 1) + " " + BaseMethods.getMessages(mContext, "13086") + " " + BaseMethods.getCardLast4Digits(cards.getCreditCardInfo().getMaskedCreditCardNo());
                    manageCardsItemViewHolder.deleteBtn.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), contentDesc);
                    manageCardsItemViewHolder.deleteBtn.setAccessibilityData();
                }
                manageCardsItemViewHolder.lblNameOnCard.setText(cards.getCreditCardInfo().getNickName());
                manageCardsItemViewHolder.lblNameOnCard.setContentDescription(BaseMethods.getMessages(mContext, "13078") + " " + cards.getCreditCardInfo().getNickName() + ". ");
            }
        }
        // Listeners and the closed-state description are reapplied on each bind, after the label
        // descriptions above are set, because setCardCartItemContentDesc reads them.
        setupListener(manageCardsItemViewHolder, position);
        setCardCartItemContentDesc(manageCardsItemViewHolder, true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.manage_card_view_item, parent, false);

        // Loaded only when still null, so later view creations reuse the same map.
        if (appWidgetsProperties == null)
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("CreditCardView");

        return new ManageCardsItemViewHolder(view);
    }

    /**
     * Replaces the whole list and redraws every row through notifyDataSetChanged.
     */
    public void updateDataSet(List<CreditCardDao> creditCards) {
        this.creditCards = creditCards;
        notifyDataSetChanged();
    }

    /**
     * An inner class so its constructor can read the adapter's appWidgetsProperties; the labels
     * and buttons are unwrapped from their BaseWidgetView containers, but cardItemContainer stays
     * a container because it is the view that is animated and clicked.
     */
    private class ManageCardsItemViewHolder extends BaseRecycleViewHolder {
        ImageWidget cardImg;
        LabelWidget lblMaskedCardNo;
        LabelWidget lblNameOnCard;
        BaseWidgetView cardItemContainer;
        ButtonWidget deleteBtn;

        public ManageCardsItemViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            cardImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgCardLogo)).getWidgetView();
            lblMaskedCardNo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblMaskedCardNo)).getWidgetView();
            lblNameOnCard = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblNameOnCard)).getWidgetView();
            cardItemContainer = itemView.findViewById(R.id.cardItemContainer);
            deleteBtn = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.deleteCardBtn)).getWidgetView();
            // Enlarges the delete button's touch area using the padding spec string, and is
            // skipped when the widget is missing.
            if (deleteBtn != null)
                deleteBtn.adjustTouchTarget("20,0,20,0");
        }
    }
}
