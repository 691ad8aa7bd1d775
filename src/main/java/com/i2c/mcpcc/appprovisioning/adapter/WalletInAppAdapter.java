/*
 * Binds a list of WalletCard rows into a RecyclerView. Each row shows the holder name, card number
 * and network image, plus sections for the Google, Samsung and NFC wallets whose visibility,
 * margins and messages come from the three wallet statuses fixed at construction and from each
 * card's own token statuses. Tapping a row whose Google or NFC token qualifies slides it left to
 * reveal the delete and payment buttons. containerOnTop records the single open row, so opening
 * one row closes the previous one. Every user action goes to one WalletButtonListener, which must
 * be registered before the first tap because the click handlers use it without a null check.
 * onBindViewHolder handles the Google section, then Samsung, then NFC, because the NFC layout
 * choice reads the visibility the first two left behind.
 */
package com.i2c.mcpcc.appprovisioning.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.appprovisioning.model.WalletCard;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Only the card list, the listener and the open row change after construction; the wallet statuses
 * stay fixed for the adapter's lifetime, so a status change needs a new adapter.
 */
public class WalletInAppAdapter extends RecyclerView.Adapter<WalletInAppAdapter.ViewHolderMyCards> {

    private final Context context;
    /**
     * Wallet-level status compared against "SUPPORTED", "NOT_SUPPORTED", "NOT_CONFIGURED" and
     * "NOT_ALLOWED". In handleSamsungButton a null, empty or unrecognised value is handled like
     * "NOT_SUPPORTED".
     */
    private final String samsungClientStatus;
    /**
     * Same set of values as the Samsung status. validateGooglePlayButton returns early on null,
     * while handleGoogleButton treats null, empty and unrecognised values as "NOT_SUPPORTED".
     */
    private final String googlePayStatus;
    /**
     * Only checked for null or empty, which hides every NFC view, and for "SUPPORTED", which
     * enables the NFC branch of the delete action.
     */
    private final String nfcWalletStatus;
    /**
     * When false, the NFC drop-down icon is hidden and no card status selector listener is
     * attached at bind time.
     */
    private final boolean isNFCStatusAllowed;
    /**
     * Handed to each view holder's base class when the holder is created.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Milliseconds used by ViewPropertyAnimator for both the open and the close slide.
     */
    private final int animationDuration;
    /**
     * Not final and set after construction. Every click handler dereferences it when the tap
     * happens, not when the row is bound.
     */
    private WalletButtonListener buttonListeners;
    private final ModuleContainer2 moduleContainerCallback;
    /**
     * The mainContainer of the row that is currently slid open, or null when none is. It is shared
     * by all rows, which is how tapping one row closes another.
     */
    private ContainerWidget containerOnTop;
    /**
     * Null until updateDataSet runs. The list is read again by position in several helpers during
     * binding.
     */
    private List<WalletCard> walletDataSourceList;

    /**
     * The fragment must be non-null because one of its fields is read here. The status strings are
     * kept exactly as passed, including null.
     */
    public WalletInAppAdapter(Context context, MCPBaseFragment fragment, Map<String, Map<String, String>> appWidgetsProperties, String samsungWalletStatus, String googlePayStatus, String nfcStatus, boolean isNFCStatusAllowed) {
        this.context = context;
        this.appWidgetsProperties = appWidgetsProperties;
        this.samsungClientStatus = samsungWalletStatus;
        this.googlePayStatus = googlePayStatus;
        this.nfcWalletStatus = nfcStatus;
        this.isNFCStatusAllowed = isNFCStatusAllowed;
        moduleContainerCallback = fragment.moduleContainerCallback;
        animationDuration = 300;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound before the first updateDataSet call.
        return walletDataSourceList == null ? 0 : walletDataSourceList.size();
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void registerButtonListener(WalletButtonListener buttonListeners) {
        this.buttonListeners = buttonListeners;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * only after another notify call.
     */
    public void updateDataSet(List<WalletCard> list) {
        this.walletDataSourceList = list;
        // Rebinds every row with no diffing, which also re-runs the visibility logic for each
        // visible holder.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderMyCards viewHolderMycards, final int position) {
        final WalletCard walletDataSource = walletDataSourceList.get(position);
        // Returns before any view or listener is reset, so a recycled holder keeps whatever the
        // previous card left on it.
        if (walletDataSource == null) {
            return;
        }
        //Add Card to Google Wallet
        viewHolderMycards.googleBtnContainer.setOnClickListener(v -> buttonListeners.addToGoogleWallet(position, walletDataSourceList.get(position)));

        //Add Card to Samsung Wallet
        viewHolderMycards.samsungBtnContainer.setOnClickListener(v -> buttonListeners.addToSamsungWallet(position, walletDataSource));
        //Add Card to NFC Wallet
        viewHolderMycards.nfcBtnContainer.setOnClickListener(v -> buttonListeners.addToNFCWallet(walletDataSource));
        //Add Card to NFC Wallet
        viewHolderMycards.btnLayout2.setOnClickListener(v -> buttonListeners.addToNFCWallet(walletDataSource));

        // The status selector listener is attached only when allowed; the else branch changes only
        // the drop-down icon's visibility.
        if(isNFCStatusAllowed) {
            viewHolderMycards.nfcCardStatusDropDown.setVisibility(View.VISIBLE);
            viewHolderMycards.nfcCardStatusContainer.setOnClickListener(v -> buttonListeners.openCardStatusSelector(walletDataSource));
        } else {
            viewHolderMycards.nfcCardStatusDropDown.setVisibility(View.GONE);
        }

        // Slides the open container (which may belong to another row) back to zero and hides this
        // holder's delete button from accessibility; containerOnTop itself stays set.
        if (containerOnTop != null) {
            hideActionLayout(viewHolderMycards);
        }

        // The accessibility delegate below may later set clickable to false for rows whose tokens
        // do not qualify.
        viewHolderMycards.mainContainer.setClickable(true);
        viewHolderMycards.mainContainer.setOnClickListener(view -> {
            // Traced: with nothing open, tapping row A opens A and stores it. Tapping A again
            // closes it and clears containerOnTop. Tapping B while A is open closes A, opens B and
            // stores B.
            if (validGoogleToken(walletDataSource.getGoogleTokenStatus()) || validNFCToken(walletDataSource.getNfcStatus())) {
                if (containerOnTop != null) {
                    hideActionLayout(viewHolderMycards);
                }
                // Identity comparison: a second tap on the open row only closes it; it does not
                // reopen it.
                if (containerOnTop == viewHolderMycards.mainContainer) {
                    containerOnTop = null;
                } else {
                    showActionLayout(viewHolderMycards.mainContainer, viewHolderMycards);
                    containerOnTop = viewHolderMycards.mainContainer;
                }
            }
        });

        // If both the Google and NFC statuses are "SUPPORTED", one tap fires both delete
        // callbacks, Google first. The NFC callback receives the card id.
        viewHolderMycards.deleteToken.setOnClickListener(view -> {
            if ("SUPPORTED".equals(googlePayStatus)) {
                buttonListeners.deleteFromGoogleWallet(position, walletDataSource);
            }
            if ("SUPPORTED".equals(nfcWalletStatus)) {
                buttonListeners.deleteFromNfcWallet(position, walletDataSource.getCardId());
            }
        });

        // Sends the card id and the adapter's context, not the fragment.
        viewHolderMycards.tokenPaymentBtn.setOnClickListener((View view) -> buttonListeners.proceedWithPayment(walletDataSource.getCardId(), context));

        // Texts and content descriptions are set before the visibility handlers so that they apply
        // whatever sections end up shown.
        setCardRelatedData(walletDataSource, viewHolderMycards);

        // Hides both layouts when both statuses are empty. The handlers that follow still run
        // their own empty-status branches, which show the "not supported" messages again.
        if (BaseMethods.isNullOrEmptyString(samsungClientStatus) && BaseMethods.isNullOrEmptyString(googlePayStatus)) {
            hideBothButtons(viewHolderMycards);
        }
        // The order matters: handleNFCBtn reads the samsungPayLayout and googlePayLayout
        // visibility these two calls set, to decide where the NFC button goes.
        handleGoogleButton(walletDataSource, viewHolderMycards);
        handleSamsungButton(walletDataSource, viewHolderMycards);
        handleNFCBtn(walletDataSource, viewHolderMycards);

        // The click action label tells screen readers whether a tap opens or closes the row. The
        // row is also marked clickable only when the Google token status is "3" or "5", or the NFC
        // token is ACTIVE or SUSPENDED, matching the click listener.
        ViewCompat.setAccessibilityDelegate(viewHolderMycards.mainContainer, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                // Runs each time the node info is built, so the label follows the current
                // containerOnTop rather than its value at bind time.
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                String a11yHint;
                if (validGoogleToken(walletDataSource.getGoogleTokenStatus()) || validNFCToken(walletDataSource.getNfcStatus())) {
                    viewHolderMycards.mainContainer.setClickable(true);
                    if (containerOnTop == viewHolderMycards.mainContainer){
                        a11yHint = "13255";
                    } else{
                        a11yHint = "13254";
                    }
                } else {
                    viewHolderMycards.mainContainer.setClickable(false);
                    a11yHint = "13254";
                }
                // Reusing the ACTION_CLICK id relabels the standard click action instead of adding
                // a separate custom action.
                AccessibilityNodeInfoCompat.AccessibilityActionCompat hide = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, BaseMethods.getMessages(context, a11yHint));
                accessibilityNodeInfoCompat.addAction(hide);
            }
        });
    }

    /**
     * Receives every user action from the rows. The int parameters are the adapter positions
     * captured when the row was bound.
     */
    public interface WalletButtonListener {
        void addToSamsungWallet(int i, WalletCard walletCard);

        void addToGoogleWallet(int i, WalletCard walletCard);

        void addToNFCWallet(WalletCard walletCard);

        void deleteFromGoogleWallet(int i, WalletCard walletCard);

        /**
         * The adapter passes WalletCard.getCardId() here.
         */
        void deleteFromNfcWallet(int i, String cardToken);

        void openCardStatusSelector(WalletCard walletCard);

        /**
         * The adapter passes WalletCard.getCardId() and its own context.
         */
        void proceedWithPayment(String cardToken, Context context);
    }


    /**
     * An inner class, not a static one, so its constructor can read the adapter's
     * appWidgetsProperties. Most views are found as BaseWidgetView wrappers and unwrapped with
     * getWidgetView; a few are kept as plain layouts or as wrappers.
     */
    public class ViewHolderMyCards extends BaseRecycleViewHolder {
        final LabelWidget tvTitle;
        final LabelWidget tvCardNumber;
        final ImageWidget cardTypeImg;
        final ButtonWidget addToGoggleWallet;
        final ButtonWidget addToSamsungWallet;
        final ContainerWidget informationContainer;
        final ContainerWidget nfcStatusContainer;
        private final ContainerWidget nfcCardStatusContainer;
        final LabelWidget informationText;
        final ImageWidget informationIcon;
        private final ImageWidget nfcIcon; //shown once the NFC wallet is active
        final ContainerWidget mainContainer;
        final ContainerWidget samsungInformationContainer;
        final LabelWidget samsungInformationText;
        final ImageWidget samsungInformationIcon;
        final LabelWidget nfcInformationText;
        private final LabelWidget nfcInformationStatusText; // For NFC Wallet Status
        final ImageWidget nfcInformationIcon; //NFC Information Status Icon
        final ContainerWidget samsungBtnContainer;
        final ContainerWidget googleBtnContainer;
        final LinearLayout samsungPayLayout;
        final LinearLayout googlePayLayout;
        final BaseWidgetView deleteToken;
        final LinearLayout nfcPayLinearLayout;
        final ContainerWidget nfcBtnContainer;
        final LinearLayout btnLayout;
        final LinearLayout btnLayout2;
        final LinearLayout nfcInformationContainer;
        final ImageWidget nfcCardStatusDropDown;
        final BaseWidgetView tokenPaymentBtn;

        /**
         * The lookups run once per inflated row, not on every bind. Each cast fails with
         * ClassCastException if a layout id refers to a view of another type.
         */
        ViewHolderMyCards(View view) {
            super(view, WalletInAppAdapter.this.appWidgetsProperties);
            tvTitle = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvcardHolderName)).getWidgetView();
            tvCardNumber = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvCardNumber)).getWidgetView();
            cardTypeImg = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.img_cardType)).getWidgetView();
            addToGoggleWallet = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.addToGooglePayButton)).getWidgetView();
            addToSamsungWallet = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.addToSaumsungPayButton)).getWidgetView();
            informationContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.informationContainer)).getWidgetView();
            nfcStatusContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.nfcStatusContainer)).getWidgetView();
            nfcCardStatusContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.nfcCardStatusContainer)).getWidgetView();
            informationText = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.informationText)).getWidgetView();
            informationIcon = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.informationIcon)).getWidgetView();
            nfcIcon = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.nfcIcon)).getWidgetView();
            // Resolved from com.i2c.mobile.R, not the app's R used for the other ids.
            mainContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(com.i2c.mobile.R.id.mainContainer)).getWidgetView();
            samsungInformationContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.samsungInformationContainer)).getWidgetView();
            samsungInformationText = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.samsungInformationText)).getWidgetView();
            samsungInformationIcon = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.samsungInformationIcon)).getWidgetView();
            nfcInformationText = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.nfcInformationText)).getWidgetView();
            nfcInformationStatusText = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.nfcInformationStatusText)).getWidgetView();
            nfcInformationIcon = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.nfcInformationIcon)).getWidgetView();
            samsungBtnContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.samsungBtnContainer)).getWidgetView();
            googleBtnContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.googleBtnContainer)).getWidgetView();
            samsungPayLayout = (LinearLayout) view.findViewById(R.id.samsungPayLayout);
            googlePayLayout = (LinearLayout) view.findViewById(R.id.googlePlayLayout);
            deleteToken = (BaseWidgetView) view.findViewById(R.id.tokenDeleteBtn);
            nfcPayLinearLayout = (LinearLayout) view.findViewById(R.id.nfcPayLinearLayout);
            nfcBtnContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.nfcBtnContainer)).getWidgetView();
            btnLayout = (LinearLayout) view.findViewById(R.id.btnLayout);
            btnLayout2 = (LinearLayout) view.findViewById(R.id.btnLayout2);
            nfcInformationContainer = (LinearLayout) view.findViewById(R.id.nfcInformationContainer);
            nfcCardStatusDropDown = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.nfcCardStatusDropDown)).getWidgetView();
            tokenPaymentBtn = (BaseWidgetView) view.findViewById(R.id.tokenPaymentBtn);

            // The delete button starts hidden from screen readers. showActionLayout and
            // hideActionLayout switch this as the row opens and closes.
            deleteToken.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            // Reports these containers as buttons so that accessibility services announce them as
            // buttons.
            googleBtnContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }

            });
            samsungBtnContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
        }

    }

    @NonNull
    @Override
    public ViewHolderMyCards onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_google_pay, viewGroup, false);

        return new ViewHolderMyCards(view);
    }


    //Width of the visible action buttons plus padding
    private int getActionButtonWidth(final ViewHolderMyCards holder) {
        // Uses the measured width of each button that is VISIBLE. Example: payment 120 px and
        // delete 80 px gives 200 plus the adjustment for "25"; with delete GONE it gives 120 plus
        // the adjustment. Widths are 0 before the first layout pass.
        final int width;
        final int paymentBtn = holder.tokenPaymentBtn.getVisibility() == View.VISIBLE ? holder.tokenPaymentBtn.getWidth() : 0;
        final int deleteTokenBtn = holder.deleteToken.getVisibility() == View.VISIBLE ? holder.deleteToken.getWidth() : 0;
        width = deleteTokenBtn + paymentBtn;
        return width + BaseMethods.widthAdjustment("25", context);
    }

    /**
     * Chooses the Google button and message first from googlePayStatus, then from the card's token
     * status when that is "SUPPORTED". Example: "SUPPORTED" with token "3" shows the message with
     * icon key "3" and keeps the button visible; "NOT_CONFIGURED" shows the button dimmed to 0.3
     * alpha with its click listener still attached.
     */
    private void handleGoogleButton(WalletCard dataSource, ViewHolderMyCards holder) {
        if (BaseMethods.isNullOrEmptyString(googlePayStatus)) {
            hideGoogleButton(holder);
            showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12362"), "NOT_SUPPORTED");
            return;
        } else if (googlePayStatus.equals("SUPPORTED")) {
            // Clears the message first so that the token cases below start from a hidden
            // container.
            showAndHideGoogleInformationContainer(holder, false, "", "");
            // The card's Google token status must be non-null here, because a switch on a null
            // String throws NullPointerException.
            switch (dataSource.getGoogleTokenStatus()) {
                case "1":
                case "NA":
                    showGoogleButton(holder);
                    showAndHideGoogleInformationContainer(holder, false, "", "");
                    break;
                case "2":
                    showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12394"), "2");
                    hideGoogleButton(holder);
                    break;
                case "3":
                    showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12394"), "3");
                    showGoogleButton(holder);
                    break;
                case "4":
                    showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12393"), "4");
                    hideGoogleButton(holder);
                    break;
                case "5":
                    hideGoogleButton(holder);
                    showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12389"), "5");
                    break;
                case "6":
                    hideGoogleButton(holder);
                    showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12394"), "6");
                    break;
                default:
                    hideGoogleButton(holder);
                    showAndHideGoogleInformationContainer(holder, false, BaseMethods.getMessages(context, "12394"), "6");
                    break;
            }
        } else if (googlePayStatus.equals("NOT_SUPPORTED")) {
            hideGoogleButton(holder);
            showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12362"), "NOT_SUPPORTED");
            return;
        } else if (googlePayStatus.equals("NOT_ALLOWED")) {
            hideGoogleButton(holder);
            showAndHideGoogleInformationContainer(holder, false, "", "");
            return;
        } else if (googlePayStatus.equals("NOT_CONFIGURED")) {
            showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12364"), "NOT_CONFIGURED");
            showGoogleButton(holder);
            // Alpha only dims the button; taps still reach addToGoogleWallet.
            holder.googleBtnContainer.setAlpha(0.3f);
            return;
        } else {
            hideGoogleButton(holder);
            showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12362"), "NOT_SUPPORTED");
        }
    }

    /**
     * Places the NFC button and sets its status views. When both other layouts are visible, or
     * both are gone, NFC uses its own btnLayout2. When exactly one is visible, NFC shares
     * nfcPayLinearLayout: the visible button's right margin and the NFC button's left margin are
     * set to 0. Example: Google visible and Samsung gone selects nfcPayLinearLayout with
     * googleBtnContainer's right margin at 0.
     */
    private void handleNFCBtn(WalletCard dataSource, ViewHolderMyCards holder) {
        if (BaseMethods.isNullOrEmptyString(nfcWalletStatus)) {
            holder.nfcIcon.setVisibility(View.GONE);
            holder.nfcInformationContainer.setVisibility(View.GONE);
            holder.nfcPayLinearLayout.setVisibility(View.GONE);
            holder.btnLayout2.setVisibility(View.GONE);
        } else {
            LinearLayout nfcLytDecider;
            if ((holder.samsungPayLayout.getVisibility() == View.VISIBLE && holder.googlePayLayout.getVisibility() == View.VISIBLE) ||
                    (holder.samsungPayLayout.getVisibility() == View.GONE && holder.googlePayLayout.getVisibility() == View.GONE)) {
                holder.btnLayout2.setVisibility(View.VISIBLE);
                holder.nfcPayLinearLayout.setVisibility(View.GONE);
                nfcLytDecider = holder.btnLayout2;
            } else {
                holder.btnLayout2.setVisibility(View.GONE);
                holder.nfcPayLinearLayout.setVisibility(View.VISIBLE);
                nfcLytDecider = holder.nfcPayLinearLayout;
                if (holder.samsungPayLayout.getVisibility() == View.VISIBLE) {
                    // These casts assume the containers sit in a FrameLayout; other parent layout
                    // params would throw ClassCastException.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.samsungBtnContainer.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, 0, params.bottomMargin);
                    holder.samsungBtnContainer.setLayoutParams(params);
                } else if (holder.googlePayLayout.getVisibility() == View.VISIBLE) {
                    FrameLayout.LayoutParams params;
                    params = (FrameLayout.LayoutParams) holder.googleBtnContainer.getLayoutParams();
                    params.setMargins(params.leftMargin, params.topMargin, 0, params.bottomMargin);
                    holder.googleBtnContainer.setLayoutParams(params);
                }

                FrameLayout.LayoutParams nfcParams;
                nfcParams = (FrameLayout.LayoutParams) holder.nfcBtnContainer.getLayoutParams();
                nfcParams.setMargins(0, nfcParams.topMargin, nfcParams.rightMargin, nfcParams.bottomMargin);
                holder.nfcBtnContainer.setLayoutParams(nfcParams);

            }
            // Defaults before the switch: NFC icon hidden, info shown with an empty status, status
            // container hidden and payment button visible. Each case below overrides only what it
            // needs.
            holder.nfcIcon.setVisibility(View.GONE);

            // Passing "" makes seNFCStatusIconWithText hide nfcInformationIcon; the ACTIVE and
            // SUSPENDED cases make it visible again.
            showNFCInformationContainer(holder, true, nfcLytDecider, true, "");
            holder.nfcStatusContainer.setVisibility(View.GONE);
            holder.tokenPaymentBtn.setVisibility(View.VISIBLE);

            // The NFC status must be non-null. The comparison here is case-sensitive, while
            // validNFCToken ignores case.
            switch (dataSource.getNfcStatus()) {
                case "SUSPENDED":
                    // A suspended token hides the payment button and the add-button layout but
                    // keeps the information container.
                    holder.tokenPaymentBtn.setVisibility(View.GONE);
                    holder.nfcInformationIcon.setVisibility(View.VISIBLE);
                    holder.nfcStatusContainer.setVisibility(View.VISIBLE);
                    showNFCInformationContainer(holder, false, nfcLytDecider, true, "SUSPENDED");
                    break;
                case "PENDING_ACTIVATION":
                case "NA":
                    // Shows the add-button layout and hides the information container, so the card
                    // can still be added.
                    showNFCInformationContainer(holder, true, nfcLytDecider, false, "NA");
                    holder.nfcStatusContainer.setVisibility(View.GONE);
                    break;
                case "ACTIVE":
                    holder.nfcIcon.setVisibility(View.VISIBLE);
                    holder.nfcInformationIcon.setVisibility(View.VISIBLE);
                    holder.nfcStatusContainer.setVisibility(View.VISIBLE);
                    showNFCInformationContainer(holder, false, nfcLytDecider, true, "ACTIVE");
                    break;
                // An unrecognised status hides both the add-button layout and the information
                // container, but the payment button stays visible.
                default:
                    holder.nfcStatusContainer.setVisibility(View.GONE);
                    showNFCInformationContainer(holder, false, nfcLytDecider, false, "");
                    break;
            }
        }
    }
    /**
     * Unrecognised values fall past every branch to the last two lines, so they look the same as
     * "NOT_SUPPORTED". "NOT_CONFIGURED" shows the button dimmed but still clickable.
     */
    private void handleSamsungButton(WalletCard data, ViewHolderMyCards viewHolderMycards) {
        if (BaseMethods.isNullOrEmptyString(samsungClientStatus)) {
            hideSamsungButton(viewHolderMycards);
            showAndHideSamsungInformationContainer(viewHolderMycards, true, BaseMethods.getMessages(context, "12363"), "NOT_SUPPORTED");
            return;
        } else if (samsungClientStatus.equals("SUPPORTED")) {
            onSamsungWalletSupported(data, viewHolderMycards);
            return;
        } else if (samsungClientStatus.equals("NOT_SUPPORTED")) {
            hideSamsungButton(viewHolderMycards);
            showAndHideSamsungInformationContainer(viewHolderMycards, true, BaseMethods.getMessages(context, "12363"), "NOT_SUPPORTED");
            return;
        } else if (samsungClientStatus.equals("NOT_CONFIGURED")) {
            showAndHideSamsungInformationContainer(viewHolderMycards, true, BaseMethods.getMessages(context, "12365"), "NOT_CONFIGURED");
            viewHolderMycards.samsungBtnContainer.setAlpha(0.3f);
            showSamsungButton(viewHolderMycards);
            return;
        } else if (samsungClientStatus.equals("NOT_ALLOWED")) {
            showAndHideSamsungInformationContainer(viewHolderMycards, false, "", "NOT_ALLOWED");
            hideSamsungButton(viewHolderMycards);
            return;
        }
        hideSamsungButton(viewHolderMycards);
        showAndHideSamsungInformationContainer(viewHolderMycards, true, BaseMethods.getMessages(context, "12363"), "NOT_SUPPORTED");

    }

    /**
     * Animates containerOnTop, not the holder's own container, so callers check for null first.
     * The delete button is taken out of accessibility at once, not when the animation ends.
     */
    private void hideActionLayout(ViewHolderMyCards holder) {
        containerOnTop.animate()
                .translationX(0.0f)
                .setDuration((long) animationDuration)
                .start();
        holder.deleteToken.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }


    /**
     * Each show or hide of one wallet layout re-runs the other layout's margin check, because the
     * margins depend on whether both are shown.
     */
    private void hideGoogleButton(ViewHolderMyCards holder) {
        holder.googlePayLayout.setVisibility(View.GONE);
        validateSamsungPayButton(holder);
    }


    private void hideSamsungButton(ViewHolderMyCards holder) {
        holder.samsungPayLayout.setVisibility(View.GONE);
        validateGooglePlayButton(holder);
    }


    /**
     * A null Samsung token status returns before any view changes, leaving the holder's previous
     * Samsung state in place. The button and message are reset first, then each case overrides
     * them. Example: "PENDING_ACTIVATION" gets the same message and icon key as "ACTIVE".
     */
    private void onSamsungWalletSupported(WalletCard data, ViewHolderMyCards holder) {
        if (data.getSamsungTokenStatus() == null) return;
        showSamsungButton(holder);
        showAndHideSamsungInformationContainer(holder, false, "", "");

        switch (data.getSamsungTokenStatus()) {
            case "ACTIVE":
                hideSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12390"), "ACTIVE");
                break;
            case "PENDING_PROVISION":
                hideSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12260"), "PENDING_PROVISION");
                break;
            case "PENDING_ACTIVATION":
                hideSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12390"), "ACTIVE");
                break;
            case "NA":
                showSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, false, "", "");
                break;
            case "PENDING_ENROLLED":
                hideSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12260"), "PENDING_ENROLLED");
                break;
            case "SUSPENDED":
                hideSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12263"), "SUSPENDED");
                break;
            case "DISPOSED":
                hideSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12262"), "DISPOSED");
                break;
            case "EXPIRED":
                hideSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12261"), "EXPIRED");
                break;
            default:
                hideSamsungButton(holder);
                showAndHideSamsungInformationContainer(holder, false, "", "");
                break;
        }
    }
    /**
     * Only "ACTIVE" and "SUSPENDED" set the status text; the other known keys change only the
     * icon, so the text from an earlier bind remains. Unknown keys, including "", hide the icon.
     */
    private void seNFCStatusIconWithText(ViewHolderMyCards viewHolderMycards, String status) {
        switch (status) {
            case "NOT_CONFIGURED":
            case "NOT_SUPPORTED":
                viewHolderMycards.nfcInformationIcon.setImage(R.drawable.ic_card_deactivated);
                break;
            case "IN_PROGRESS":
            case "PENDING_ENROLLED":
            case "PENDING_PROVISION":
                viewHolderMycards.nfcInformationIcon.setImage(R.drawable.ic_activation_in_process);
                break;
            case "ACTIVE":
                viewHolderMycards.nfcInformationStatusText.setText(BaseMethods.getMessages(context, "13522")); //added to wallet
                viewHolderMycards.nfcInformationIcon.setImage(R.drawable.ic_added_to_wallet);
                break;
            case "SUSPENDED":
                viewHolderMycards.nfcInformationStatusText.setText(BaseMethods.getMessages(context, "13529")); //NFC wallet is suspended
                viewHolderMycards.nfcInformationIcon.setImage(R.drawable.ic_card_deactivated);
                break;
            default:
                viewHolderMycards.nfcInformationIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty holder name or number leaves the previous text on a recycled holder. A non-empty
     * number also builds the content descriptions of the wallet and delete buttons from message
     * ids and the last four digits.
     */
    private void setCardRelatedData(WalletCard dataSource, ViewHolderMyCards holder) {
        if (!BaseMethods.isNullOrEmptyString(dataSource.getCardHolderName()))
            holder.tvTitle.setText(dataSource.getCardHolderName());
        if (!BaseMethods.isNullOrEmptyString(dataSource.getCardNumber())) {
            holder.tvCardNumber.setText(dataSource.getCardNumber());
            holder.googleBtnContainer.setContentDescription(BaseMethods.getMessages(context, "13248") + " "  + BaseMethods.getMessages(context, "13080") + " " + BaseMethods.getCardLast4Digits(dataSource.getCardNumber()) + " " + BaseMethods.getMessages(context, "13249"));
            holder.samsungBtnContainer.setContentDescription(BaseMethods.getMessages(context, "13248") + " "  + BaseMethods.getMessages(context, "13080") + " " +  BaseMethods.getCardLast4Digits(dataSource.getCardNumber()) + " " + BaseMethods.getMessages(context, "13266"));
            holder.deleteToken.getWidgetView().putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), BaseMethods.getMessages(context, "10164") + " " + BaseMethods.getMessages(context, "13080") + " " + BaseMethods.getCardLast4Digits(dataSource.getCardNumber()) + " " + BaseMethods.getMessages(context, "10163") + " " + BaseMethods.getMessages(context, "12170"));
            ((ButtonWidget) holder.deleteToken.getWidgetView()).setAccessibilityData();
        }

        // With no number, the Mastercard image and name are the default.
        if (BaseMethods.isNullOrEmptyString(dataSource.getCardNumber())) {
            holder.cardTypeImg.setImageResource(R.drawable.ic_master_card);
            holder.cardTypeImg.setImageDescription(BaseMethods.getMessages(context, "11793") + " " + CardType.MASTERCARD_2.getNetworkName());
        } else {
            // The first character is looked up in CardType. An empty result falls back to the Visa
            // image and name. A result equal to Visa's name shows the Visa image; any other name
            // shows the Mastercard image but keeps the looked-up name in the description.
            String cardType = CardType.getCardNetworkName(String.valueOf(Objects.requireNonNull(dataSource.getCardNumber()).charAt(0)));
            if (BaseMethods.isNullOrEmptyString(cardType)) {
                holder.cardTypeImg.setImageResource(com.i2c.mobile.R.drawable.ic_visa_colored_small);
                holder.cardTypeImg.setImageDescription(BaseMethods.getMessages(context, "11793") + " " + CardType.VISA.getNetworkName());
            } else {
                if (cardType.equals(CardType.VISA.getNetworkName()))
                    holder.cardTypeImg.setImageResource(com.i2c.mobile.R.drawable.ic_visa_colored_small);
                else
                    holder.cardTypeImg.setImageResource(R.drawable.ic_master_card);
                holder.cardTypeImg.setImageDescription(BaseMethods.getMessages(context, "11793") + " " + cardType);
            }
        }
    }

    /**
     * Each call replaces the view's outline provider, so the last call for a view wins.
     */
    private void setCorners(View view, final float val) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
                // The top edge is shifted up by the radius so the top corners fall outside the
                // view and are clipped square; only the bottom corners show rounded. Example: 10
                // dp at density 3 gives a 30 px radius on the rectangle from -30 to h. With 0 dp
                // it is a plain rectangle.
                outline.setRoundRect(0, 0 - dp, w, h, dp);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * An empty message hides the container that the caller has just made visible. Otherwise only
     * the text changes and visibility is left as it was.
     */
    private void setGoogleInformationText(ViewHolderMyCards holder, String message) {
        if (BaseMethods.isNullOrEmptyString(message)) {
            holder.informationContainer.setVisibility(View.GONE);
            return;
        }
        holder.informationText.setText(message);
    }

    /**
     * The keys are Google token codes or wallet statuses. "NOT_CONFIGURED", "NOT_SUPPORTED" and
     * "4" also switch to the alternate background. Any other key, such as "", hides the container.
     */
    private void setGoogleStatusIcon(ViewHolderMyCards holder, String icon) {
        switch (icon) {
            case "3":
            case "2":
            case "6":
                holder.informationIcon.setImage(R.drawable.ic_activation_in_process);
                break;
            case "4":
            case "NOT_CONFIGURED":
            case "NOT_SUPPORTED":
                holder.informationContainer.setAlternateBackground();
                holder.informationIcon.setImage(R.drawable.ic_card_deactivated);
                break;
            case "5":
                holder.informationIcon.setImage(R.drawable.ic_added_to_wallet);
                break;
            default:
                holder.informationContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Other statuses leave the text from an earlier bind unchanged.
     */
    private void setNFCInformationText(ViewHolderMyCards holder, String message) {
        if ("ACTIVE".equals(message)) {
            holder.nfcInformationText.setText(BaseMethods.getMessages(context, "13479"));
            return;
        } else if ("SUSPENDED".equals(message)) {
            holder.nfcInformationText.setText(BaseMethods.getMessages(context, "11970"));
            return;
        }
    }

    /**
     * Same rule as the Google text: empty hides the container, anything else only sets the text.
     */
    private void setSamsungInformationText(ViewHolderMyCards holder, String message) {
        if (BaseMethods.isNullOrEmptyString(message)) {
            holder.samsungInformationContainer.setVisibility(View.GONE);
            return;
        }
        holder.samsungInformationText.setText(message);
    }

    /**
     * Keys are Samsung token statuses or wallet statuses. The deactivated group also switches to
     * the alternate background.
     */
    private void setSamsungStatusIcon(ViewHolderMyCards holder, String icon) {
        switch (icon) {
            case "PENDING_ENROLLED":
            case "IN_PROGRESS":
            case "PENDING_PROVISION":
                holder.samsungInformationIcon.setImage(R.drawable.ic_activation_in_process);
                break;
            case "NOT_CONFIGURED":
            case "NOT_SUPPORTED":
            case "SUSPENDED":
            case "DISPOSED":
            case "EXPIRED":
                holder.samsungInformationContainer.setAlternateBackground();
                holder.samsungInformationIcon.setImage(R.drawable.ic_card_deactivated);
                break;
            case "ACTIVE":
                holder.samsungInformationIcon.setImage(R.drawable.ic_added_to_wallet);
                break;
            default:
                holder.informationContainer.setVisibility(View.GONE);
                break;
                    }
    }

    /**
     * A negative translationX slides the row left by the width of the visible action buttons. The
     * width is read when the tap happens, after layout, so measured widths are available. It also
     * exposes the delete button to accessibility.
     */
    private void showActionLayout(ContainerWidget view, ViewHolderMyCards holder) {
        view.animate()
                .translationX((float) (-getActionButtonWidth(holder)))
                .setDuration((long) animationDuration)
                .start();

        holder.deleteToken.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Rounds the corners only when the Samsung wallet is "NOT_ALLOWED" or this card's Samsung
     * token is "NA". The card is read through getAdapterPosition, so the holder must be bound to a
     * valid position.
     */
    private void showAndHideGoogleInformationContainer(ViewHolderMyCards holder, boolean value, String message, String icon) {
        if (value) {
            holder.informationContainer.setVisibility(View.VISIBLE);
            setGoogleInformationText(holder, message);
            setGoogleStatusIcon(holder, icon);
            if("NOT_ALLOWED".equals(samsungClientStatus) || "NA".equals(walletDataSourceList.get(holder.getAdapterPosition()).getSamsungTokenStatus())) {
                setCorners(holder.informationContainer, 10f);
            }
            return;
        }
        holder.informationContainer.setVisibility(View.GONE);
    }

    /**
     * Unlike the Google container, this one is always rounded when shown.
     */
    private void showAndHideSamsungInformationContainer(ViewHolderMyCards holder, boolean value, String message, String icon) {
        if (value) {
            holder.samsungInformationContainer.setVisibility(View.VISIBLE);
            setSamsungInformationText(holder, message);
            setSamsungStatusIcon(holder, icon);
            setCorners(holder.samsungInformationContainer, 10f);
            return;
        }
        holder.samsungInformationContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the layout first so that validateSamsungPayButton sees the new state.
     */
    private void showGoogleButton(ViewHolderMyCards holder) {
        holder.googlePayLayout.setVisibility(View.VISIBLE);
        validateSamsungPayButton(holder);
    }

    /**
     * value controls the NFC information container and setValue controls the passed-in add-button
     * layout. Showing the NFC info sets both other info containers to radius 0; because
     * handleNFCBtn runs last, this overrides the 10 dp rounding applied earlier in the same bind.
     */
    private void showNFCInformationContainer(ViewHolderMyCards holder, boolean setValue, View decider, boolean value, String status) {
        if (value) {
            holder.nfcInformationContainer.setVisibility(View.VISIBLE);
            seNFCStatusIconWithText(holder, status);
            setNFCInformationText(holder, status);
            setCorners(holder.samsungInformationContainer, 0f);
            setCorners(holder.informationContainer, 0f);
        } else {
            holder.nfcInformationContainer.setVisibility(View.GONE);
        }
        if (setValue) {
            decider.setVisibility(View.VISIBLE);
        } else {
            decider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the layout first so that validateGooglePlayButton sees the new state.
     */
    private void showSamsungButton(ViewHolderMyCards holder) {
        holder.samsungPayLayout.setVisibility(View.VISIBLE);
        validateGooglePlayButton(holder);
    }

    private boolean validGoogleToken(String tokenStatus) {
        // A null status returns false, because equalsIgnoreCase(null) is false.
        return "5".equalsIgnoreCase(tokenStatus) || "3".equalsIgnoreCase(tokenStatus);
    }

    private boolean validNFCToken(String tokenStatus) {
        // Case-insensitive, so "active" also qualifies here. A null status returns false.
        return "ACTIVE".equalsIgnoreCase(tokenStatus) || "SUSPENDED".equalsIgnoreCase(tokenStatus);
    }

    //Change visibility of GooglePay Button
    private void validateGooglePlayButton(ViewHolderMyCards holder) {
        FrameLayout.LayoutParams layoutParams;
        if (googlePayStatus == null) return;
        if (googlePayStatus.equals("SUPPORTED")) {
            // The short-circuit OR reads the card's Samsung token status only when the Samsung
            // wallet is neither "NOT_SUPPORTED" nor "NOT_ALLOWED"; in that case it must be
            // non-null, because equals is called on it.
            if("NOT_SUPPORTED".equals(samsungClientStatus) || "NOT_ALLOWED".equals(samsungClientStatus) ||
                    walletDataSourceList.get(holder.getAdapterPosition()).getSamsungTokenStatus().equals("ACTIVE") ||
                    walletDataSourceList.get(holder.getAdapterPosition()).getSamsungTokenStatus().equals("PENDING_PROVISION") ||
                    walletDataSourceList.get(holder.getAdapterPosition()).getSamsungTokenStatus().equals("PENDING_ACTIVATION")) {
                layoutParams = (FrameLayout.LayoutParams) holder.googleBtnContainer.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin, layoutParams.bottomMargin);
                holder.googleBtnContainer.setLayoutParams(layoutParams);
            }
        } else if(googlePayStatus.equals("NOT_SUPPORTED")){
            holder.googlePayLayout.setVisibility(View.GONE);
            showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12362"), "NOT_SUPPORTED");
        } else if(googlePayStatus.equals("NOT_CONFIGURED")) {
            // The right margin is made equal to the left margin only when no Samsung button sits
            // beside this one.
            if(holder.samsungPayLayout.getVisibility() == View.GONE) {
                layoutParams = (FrameLayout.LayoutParams) holder.googleBtnContainer.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin, layoutParams.bottomMargin);
                holder.googleBtnContainer.setLayoutParams(layoutParams);
            }
            holder.googleBtnContainer.setAlpha(0.3f);
            showAndHideGoogleInformationContainer(holder, true, BaseMethods.getMessages(context, "12364"), "NOT_CONFIGURED");
        }
    }

    //Change visibility of SamsungPay Button
    private void validateSamsungPayButton(ViewHolderMyCards holder) {
        FrameLayout.LayoutParams layoutParams;
        if (samsungClientStatus == null) return;
        if (samsungClientStatus.equals("SUPPORTED")) {
            if("NOT_SUPPORTED".equals(googlePayStatus) || "NOT_ALLOWED".equals(googlePayStatus) ||
                    walletDataSourceList.get(holder.getAdapterPosition()).getGoogleTokenStatus().equals("5")) {
                layoutParams = (FrameLayout.LayoutParams) holder.samsungBtnContainer.getLayoutParams();
                layoutParams.setMargins(layoutParams.rightMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                holder.samsungBtnContainer.setLayoutParams(layoutParams);
            }
        } else if(samsungClientStatus.equals("NOT_SUPPORTED")){
            holder.samsungPayLayout.setVisibility(View.GONE);
            showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12363"), "NOT_SUPPORTED");
        }
        else if(samsungClientStatus.equals("NOT_CONFIGURED")) {
            layoutParams = (FrameLayout.LayoutParams) holder.samsungBtnContainer.getLayoutParams();
            if(holder.googlePayLayout.getVisibility() == View.GONE) {
                layoutParams.setMargins(layoutParams.rightMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            } else {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            holder.samsungBtnContainer.setLayoutParams(layoutParams);
            holder.samsungBtnContainer.setAlpha(0.3f);
            showAndHideSamsungInformationContainer(holder, true, BaseMethods.getMessages(context, "12365"), "NOT_CONFIGURED");
        }
    }

    /**
     * Sets visibility directly rather than through hideGoogleButton and hideSamsungButton, so
     * neither margin check runs.
     */
    private void hideBothButtons(ViewHolderMyCards holder) {
        holder.samsungPayLayout.setVisibility(View.GONE);
        holder.googlePayLayout.setVisibility(View.GONE);
        showAndHideGoogleInformationContainer(holder, false, "", "");
        showAndHideSamsungInformationContainer(holder, false, "", "");
    }

}
