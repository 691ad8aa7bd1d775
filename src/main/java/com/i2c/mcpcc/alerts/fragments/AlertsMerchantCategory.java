/*
 * Lets the user edit which merchant categories an account alert covers. On creation and whenever
 * the fragment becomes visible, it reads an AccountAlertResponse and a SelectorCallback from the
 * module container's shared data. It then rebuilds a working list of MerchantModel entries from
 * the response's selected codes and shows them in a swipeable list. As the user types, up to three
 * name-matching suggestions appear; tapping one fills the input, and the input's neutral-state
 * click appends the matching models. The update button turns the working list into add and remove
 * code lists on the response, hands it to the callback and jumps back to "ManageAlerts". The
 * fragment, both adapters and the listeners all share tempMCCsList, and initialize() must run
 * before any code that touches the views.
 */
package com.i2c.mcpcc.alerts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import com.i2c.mcpcc.lascoV32.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.alerts.response.AccountAlertResponse;
import com.i2c.mcpcc.alerts.response.MerchantModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.view.swipeRecyclerView.SwipeLayout;
import com.i2c.mcpcc.view.swipeRecyclerView.adapters.RecyclerSwipeAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.DefaultInputWidgetCallbacks;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.selector.callback.SelectorCallback;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements DefaultInputWidgetCallbacks so the category input's error and utility events reach
 * this fragment.
 */
public class AlertsMerchantCategory extends MCPBaseFragment implements DefaultInputWidgetCallbacks {

    /**
     * Key under which the container's shared data holds the AccountAlertResponse; it is read in
     * both onCreate and setMenuVisibility.
     */
    private static final String ACCOUNT_ALERT_RESPONSE_DAO_KEY = "accountAlertResponse";
    private AccountAlertResponse accountAlertResponse;
    private DefaultInputWidget categoryInput;
    private BaseWidgetView designLayout;
    private RecyclerView categoryRv, suggestionRv;
    private ButtonWidget updateBtn, cancelBtn;
    private SelectorCallback fragmentCallback;
    /**
     * Working copy of the chosen categories, rebuilt by initialize(). The swipe adapter holds this
     * same list reference, so adding to it or removing from it changes what the list shows after
     * the next notifyDataSetChanged.
     */
    private List<MerchantModel> tempMCCsList;
    private SwipeRecyclerViewAdapter myAdapter;
    /**
     * Caps both how many suggestions are collected and how many rows the suggestion adapter
     * reports.
     */
    private static final int MAX_SUGGESTION = 3;
    /**
     * Set when a suggestion is tapped, then used and cleared by the input's neutral-state click. A
     * second click therefore adds nothing until another suggestion is chosen.
     */
    private String selectedCatValue;
    /**
     * Rebuilt on each mandatory-field check; checkAddButtonState matches the typed text against
     * it.
     */
    private List<MerchantModel> suggestionsList;

    /**
     * Has two jobs: it refreshes the suggestion list from the current input text, and it returns
     * whether the working list differs from the response's selected codes. It returns false when
     * there is no response, and it creates the views and listeners lazily if they do not exist
     * yet.
     */
    @Override
    protected boolean buttonWgtCheckMandatoryFields() {
        if (accountAlertResponse != null) {
            if (categoryInput == null) {
                initialize();
                setListeners();
            }
            // Suggestions are built only when there is input text and a non-empty merchant list;
            // otherwise the suggestion list is hidden.
            if (!BaseMethods.isNullOrEmptyString(categoryInput.getText()) &&
                    accountAlertResponse.getMerchantList() != null && accountAlertResponse.getMerchantList().size() > 0) {
                List<MerchantModel> selectedModels = new ArrayList<>();
                suggestionsList = new ArrayList<>();
                for (MerchantModel merchantModel : accountAlertResponse.getMerchantList()) {
                    // Case-insensitive substring match on the category name using the app locale,
                    // so "groc" matches "Grocery Stores". Models with a null name are skipped, so
                    // every suggestion has a non-null name.
                    if (merchantModel.getCatName() != null &&
                            merchantModel.getCatName().toLowerCase(BaseConstants.Values.LOCALE).contains(categoryInput.getText().
                                    toLowerCase(BaseConstants.Values.LOCALE))) {
                        selectedModels.add(merchantModel);
                    }
                }
                for (MerchantModel merchantModel : selectedModels) {
                    // Models already in the working list, by List.contains and so by equals, are
                    // not offered again. Collection stops once three suggestions are gathered.
                    if (tempMCCsList.contains(merchantModel)) {
                        continue;
                    }
                    suggestionsList.add(merchantModel);
                    if (suggestionsList.size() >= MAX_SUGGESTION) {
                        break;
                    }
                }

                if (!suggestionsList.isEmpty()) {
                    suggestionRv.setLayoutManager(new LinearLayoutManager(activity));
                    SuggestionListAdapter suggestionListAdapter = new SuggestionListAdapter(activity, suggestionsList, appWidgetsProperties);
                    suggestionRv.setAdapter(suggestionListAdapter);
                    suggestionRv.setVisibility(View.VISIBLE);
                    // Lets the input show its dirty state when the typed text already equals a
                    // suggestion exactly.
                    checkAddButtonState(categoryInput.getText());
                } else {
                    suggestionRv.setVisibility(View.GONE);
                }
            } else {
                suggestionRv.setVisibility(View.GONE);
            }

            // A null selected-codes list counts as size zero. Example: with selected
            // ["5411","5812"] and working codes 5411 and 5999, the sizes match but 5999 is
            // missing, so the method returns true. The same two codes in any order return false.
            // Any difference in size returns true.
            if (tempMCCsList != null && (accountAlertResponse.getSelectedMCCs() != null ? accountAlertResponse.getSelectedMCCs().size() : 0) == tempMCCsList.size()) {
                for (MerchantModel merchantModel : tempMCCsList) {
                    if (!accountAlertResponse.getSelectedMCCs().contains(merchantModel.getCatCode())) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onErrorTriggered(String widgetName) {
        if (categoryInput != null) {
            categoryInput.showNeutralState();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo("ManageAlerts");
        ArrayList list = new ArrayList(SessionCacheManager.getInstance().getHiddenAlerts());
        moduleContainerCallback.removeVCFromModule(list);
        return true;
    }

    @Override
    public void onUtilityButtonClicked(String widgetName) {

    }

    /**
     * Binds the swipe list to tempMCCsList itself, so the list must exist before this runs.
     */
    public void initializeAdapter() {
        categoryRv.setLayoutManager(new LinearLayoutManager(activity));
        myAdapter = new SwipeRecyclerViewAdapter(activity, tempMCCsList, appWidgetsProperties);
        categoryRv.setAdapter(myAdapter);
    }

    /**
     * Shows the working categories as rows that can be swiped right to reveal a delete control.
     */
    protected class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {
        private final Context mContext;
        private final List<MerchantModel> merchantList;
        private final LayoutInflater mLayoutInflater;
        private final Map<String, Map<String, String>> appWidgetsProperties;

        /**
         * Creates the adapter for the swipeable list of selected merchant categories.
         *
         * @param mContext mContext
         * @param list     list of merchant models
         */
        public SwipeRecyclerViewAdapter(Context mContext, List<MerchantModel> list, Map<String, Map<String, String>> appWidgetsProperties) {
            this.mContext = mContext;
            this.merchantList = list;
            mLayoutInflater = LayoutInflater.from(mContext);
            // Stable ids come from getItemId, which uses each model's hashCode.
            setHasStableIds(true);
            this.appWidgetsProperties = appWidgetsProperties;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.item_merchant, parent, false);
            return new SimpleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
            // The first row hides its divider so there is no separator above the top item.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            MerchantModel merchantModel = merchantList.get(position);
            if (merchantModel != null) {
                holder.cat.setText(merchantModel.getCatName() != null ? merchantModel.getCatName() : "");
            }
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // A right swipe pulls out the bottom_wrapper view, which holds the delete icon.
            holder.swipeLayout.addDrag(SwipeLayout.SwipeDirection.Right, holder.swipeLayout.findViewById(com.i2c.mcpcc.lascoV32.R.id.bottom_wrapper));

            // Handling different events when swiping
            holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }

            });
            holder.swipeLayout.setSwipeEnabled(true);
            holder.swipeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Delete removes the entry at the bound position from the shared working list and
            // drops this row's swipe layout from the item manager. It then refreshes the list,
            // closes any open swipes, calls onTextChanged, and hides the category container if the
            // list is now empty.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tempMCCsList.remove(position);
                    mItemManger.removeShownLayouts(holder.swipeLayout);
                    SwipeRecyclerViewAdapter.this.notifyDataSetChanged();
                    mItemManger.closeAllItems();
                    onTextChanged();
                    showHideCategoryView();
                }
            });
            // Registers the row and its position with the swipe item manager, which tracks which
            // rows are open.
            mItemManger.bind(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return merchantList.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the model's hashCode, so two models with equal hash codes share an id.
            return merchantList.get(position).hashCode();
        }

        public void setCount(int c) {
            count = c;
            notifyDataSetChanged();
        }

        private int count;

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return com.i2c.mcpcc.lascoV32.R.id.swipe;
        }

        public class SimpleViewHolder extends BaseRecycleViewHolder {
            /**
             * Row views are looked up once here and reused on every bind.
             */
            final SwipeLayout swipeLayout;
            final ImageView tvDelete;
            final LabelWidget cat;
            final ImageWidget loc;
            public final View divider;

            public SimpleViewHolder(View view) {
                super(view, SwipeRecyclerViewAdapter.this.appWidgetsProperties);
                swipeLayout = (SwipeLayout) view.findViewById(com.i2c.mcpcc.lascoV32.R.id.swipe);
                divider = view.findViewById(com.i2c.mobile.R.id.divider);
                tvDelete = (ImageView) view.findViewById(com.i2c.mcpcc.lascoV32.R.id.tvDelete);
                // The layout wraps each widget in a BaseWidgetView, so the inner label is taken
                // with getWidgetView.
                cat = (LabelWidget) ((BaseWidgetView) view.findViewById(com.i2c.mcpcc.lascoV32.R.id.cat)).getWidgetView();
                loc = (ImageWidget) ((BaseWidgetView) view.findViewById(com.i2c.mcpcc.lascoV32.R.id.loc)).getWidgetView();
            }
        }

    }


    /**
     * Listener attached to the category input in initialize(). Its neutral-state click is what
     * adds the chosen suggestion to the working list.
     */
    final MultiStateWidgetClickListener addCatListener = new MultiStateWidgetClickListener() {
        @Override
        public void onToggleState(boolean key) {
            // A toggle only redraws the selected-categories list.
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNeutralStateClick() {
            // Every merchant whose name equals selectedCatValue, ignoring case, is appended.
            // Several merchants sharing that name are all added, and a null value adds none.
            if (accountAlertResponse != null && designLayout != null && tempMCCsList != null) {
                for (MerchantModel merchantModel : accountAlertResponse.getMerchantList()) {
                    AlertsMerchantCategory.this.addtoTempList(merchantModel, selectedCatValue);
                }
            }
            selectedCatValue = null;
            // After an add, the container visibility and list are refreshed, and the input is
            // cleared and re-evaluated through onTextChanged.
            if (myAdapter != null && categoryInput != null) {
                showHideCategoryView();
                myAdapter.notifyDataSetChanged();
                categoryInput.setText("");
                onTextChanged();
            }
        }
    };

    /**
     * Adding even one model makes the category container visible.
     */
    private void addtoTempList(MerchantModel merchantModel, String selectedCatValue) {
        if (merchantModel.getCatName() != null && merchantModel.getCatName().equalsIgnoreCase(selectedCatValue)) {
            designLayout.setVisibility(View.VISIBLE);
            tempMCCsList.add(merchantModel);
        }
    }

    /**
     * Sets the input to its dirty state when catValue equals a current suggestion's name ignoring
     * case, and to neutral otherwise. Example: suggestion "Grocery Stores" with text "grocery
     * stores" gives dirty; "groc" gives neutral. Nothing changes when no suggestions have been
     * built yet.
     */
    private void checkAddButtonState(String catValue) {
        if (suggestionsList != null) {
            boolean isExisting = false;
            for (MerchantModel merchantModel : suggestionsList) {
                if (catValue != null && merchantModel.getCatName().equalsIgnoreCase(catValue)) {
                    isExisting = true;
                }
            }
            if (isExisting) {
                categoryInput.showDirtyState();
            } else {
                categoryInput.showNeutralState();
            }
        }
    }

    /**
     * Shows the name-matched suggestions under the input; tapping a row picks that category.
     */
    protected class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ItemViewHolder> {
        private final Context mContext;
        private final List<MerchantModel> merchantModelList;
        private final Map<String, Map<String, String>> appWidgetsProperties;
        private final LayoutInflater mInflater;

        public SuggestionListAdapter(Context mContext, List<MerchantModel> merchantModelList,
                                     Map<String, Map<String, String>> appWidgetsProperties) {
            this.mContext = mContext;
            this.merchantModelList = merchantModelList;
            this.appWidgetsProperties = appWidgetsProperties;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            if (!merchantModelList.isEmpty()) {
                // Reports at most three rows even if the list is longer, and zero rows for an
                // empty list.
                return merchantModelList.size() < MAX_SUGGESTION ? merchantModelList.size() : MAX_SUGGESTION;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            final MerchantModel merchantModel = merchantModelList.get(position);
            holder.mCategory.setText(merchantModel.getCatName() != null ? merchantModel.getCatName() : "");

            // A tap copies the name into the input, stores it as the pending selection, updates
            // the input state and hides the suggestions. The category is added only by the input's
            // neutral-state click.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    categoryInput.setText(merchantModel.getCatName() != null ? merchantModel.getCatName() : "");
                    selectedCatValue = merchantModel.getCatName();
                    checkAddButtonState(selectedCatValue);
                    suggestionRv.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = mInflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.item_merchant_suggestion, parent, false);
            return new ItemViewHolder(mView);
        }

        /**
         * Holds the suggestion label, its divider and the row root, which receives the tap
         * listener.
         */
        protected class ItemViewHolder extends BaseRecycleViewHolder {
            private final LabelWidget mCategory;
            private final View divider;
            private final View rootView;

            ItemViewHolder(View view) {
                super(view, SuggestionListAdapter.this.appWidgetsProperties);
                mCategory = (LabelWidget) ((BaseWidgetView) view.findViewById(com.i2c.mcpcc.lascoV32.R.id.catSuggestion)).getWidgetView();
                divider = view.findViewById(com.i2c.mobile.R.id.divider);
                rootView = view;
            }
        }
    }

    /**
     * Needs initialize() to have run first, because the buttons are looked up there.
     */
    private void setListeners() {
        updateBtn.setTouchListener(updateBtnListener);
        cancelBtn.setTouchListener(cancelBtnListener);
    }

    /**
     * The container is hidden only for an empty list; a null list leaves it visible.
     */
    private void showHideCategoryView() {
        if (tempMCCsList != null && tempMCCsList.isEmpty()) {
            designLayout.setVisibility(View.GONE);
        } else {
            designLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when a callback is present. It compares the working codes with the original
     * selected codes. Example: selected [A, B] and working [B, C] give removed [A] and added [C].
     * With no original selection, every working code is added and nothing is removed. The response
     * is then passed to onSuccess and the user goes back.
     */
    private final IWidgetTouchListener updateBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            if (fragmentCallback != null) {
                List<String> addMCCs = new ArrayList<>();
                List<String> removeMCCs = new ArrayList<>();
                // Compare the edited list with the originally selected codes
                if (accountAlertResponse.getSelectedMCCs() != null && accountAlertResponse.getSelectedMCCs().size() > 0) {
                    List<String> updatedMCCs = new ArrayList<>();
                    for (MerchantModel merchantModel : tempMCCsList) {
                        updatedMCCs.add(merchantModel.getCatCode());
                    }
                    for (String mcc : accountAlertResponse.getSelectedMCCs()) {
                        if (!updatedMCCs.contains(mcc)) {
                            removeMCCs.add(mcc);
                        }
                    }
                    for (MerchantModel merchantModel : tempMCCsList) {
                        if (!accountAlertResponse.getSelectedMCCs().contains(merchantModel.getCatCode())) {
                            addMCCs.add(merchantModel.getCatCode());
                        }
                    }
                } else {
                    for (MerchantModel merchantModel : tempMCCsList) {
                        addMCCs.add(merchantModel.getCatCode());
                    }
                }
                accountAlertResponse.setAddMCCs(addMCCs);
                accountAlertResponse.setRemovedMCCs(removeMCCs);
                fragmentCallback.onSuccess(accountAlertResponse);
                onLeftButtonClicked();
            }
        }
    };

    /**
     * Reports onFailure to the callback and navigates back without writing any add or remove
     * lists.
     */
    private final IWidgetTouchListener cancelBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            if (fragmentCallback != null) {
                fragmentCallback.onFailure();
                onLeftButtonClicked();
            }
        }
    };

    /**
     * Looks up every view in contentView, so it needs onCreateView to have run. It replaces
     * tempMCCsList on each call, so calling it again discards unsaved edits.
     */
    private void initialize() {
        LabelWidget titleLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.title)).getWidgetView();
        LabelWidget descLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.desc)).getWidgetView();
        categoryInput = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.categoryInput)).getWidgetView();
        categoryInput.setMultiStateWidgetClickListener(addCatListener);
        categoryInput.showNeutralState();

        categoryRv = (RecyclerView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.categoryRv);
        suggestionRv = (RecyclerView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.suggestionRv);
        designLayout = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.designLayout);
        updateBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.updateBtn)).getWidgetView();
        cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.cancelBtn)).getWidgetView();

        if (accountAlertResponse != null) {
            titleLabel.setText(!BaseMethods.isNullOrEmptyString(accountAlertResponse.getAlertTitle()) ? accountAlertResponse.getAlertTitle() : "");
            descLabel.setText(!BaseMethods.isNullOrEmptyString(accountAlertResponse.getAlertDesc()) ? accountAlertResponse.getAlertDesc() : "");

            // Each selected code is matched case-insensitively against merchant codes in the order
            // of the selected codes. A code with no match adds nothing, and a code that matches
            // several models adds all of them.
            if (accountAlertResponse.getSelectedMCCs() != null && accountAlertResponse.getSelectedMCCs().size() > 0) {
                designLayout.setVisibility(View.VISIBLE);
                tempMCCsList = new ArrayList<>();
                for (String mcc : accountAlertResponse.getSelectedMCCs()) {
                    for (MerchantModel merchantModel : accountAlertResponse.getMerchantList()) {
                        if (merchantModel.getCatCode() != null && merchantModel.getCatCode().equalsIgnoreCase(mcc)) {
                            tempMCCsList.add(merchantModel);
                        }
                    }
                }
            } else {
                tempMCCsList = new ArrayList<>();
                designLayout.setVisibility(View.GONE);
            }

            // The adapter is created only when a response is present; without one, categoryRv gets
            // no adapter.
            initializeAdapter();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are initialized before the button listeners are attached, because setListeners
        // uses the buttons found here.
        initialize();
        setListeners();
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each time the fragment becomes visible with a stored response, it re-reads the response
        // and callback and re-initializes. That rebuilds the working list from the response.
        if (menuVisible && moduleContainerCallback.getSharedObjData(ACCOUNT_ALERT_RESPONSE_DAO_KEY) != null) {
            this.accountAlertResponse = (AccountAlertResponse) moduleContainerCallback.getSharedObjData
                    (ACCOUNT_ALERT_RESPONSE_DAO_KEY);
            if (moduleContainerCallback.getSharedObjData("CALL_BACK") != null) {
                fragmentCallback = (SelectorCallback) moduleContainerCallback.getSharedObjData("CALL_BACK");
            }
            if (accountAlertResponse != null) {
                initialize();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate, so it is already assigned while the base class runs
        // its onCreate.
        vc_id = AlertsMerchantCategory.class.getSimpleName();
        super.onCreate(savedInstanceState);

        if (moduleContainerCallback != null && moduleContainerCallback.getSharedObjData(ACCOUNT_ALERT_RESPONSE_DAO_KEY) != null) {
            this.accountAlertResponse = (AccountAlertResponse) moduleContainerCallback.getSharedObjData
                    (ACCOUNT_ALERT_RESPONSE_DAO_KEY);
            if (accountAlertResponse != null){
                // The callback is read only when a response was found. It may still be null if no
                // "CALL_BACK" entry is stored, and the update and cancel buttons then do nothing.
                fragmentCallback = (SelectorCallback) moduleContainerCallback.getSharedObjData("CALL_BACK");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the inflated layout in contentView, where initialize() looks up all the widgets.
        contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.alerts_merchant_category, container, false);
        return contentView;
    }


}
