package com.i2c.mcpcc.menu.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardpicker.callback.CardPickerCallback;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;

import java.util.List;
import java.util.Map;

/**
 * Operations a fragment uses to drive its hosting module: navigation between view controllers,
 * menu buttons, dialogs and shared persisted data.
 */
public interface ModuleContainer2 extends BaseModuleContainerCallback {

    void setMenuBtnImage(String param, String value);

    void setMenuBtnListener(String vcId, View.OnClickListener listener);

    /** will update right menu button title and visibility param can be visibility(true) or title*/
    void setMenuBtnVisibility(String param, Boolean value);

    /** will update right menu button state param can be selected(true) or enable*/
    void setMenuBtnState(String param, boolean value);

    /**
     * The annotation is placed before the doc comment, so the comment still documents this method.
     */
    @Deprecated
    /** will be deprecated and no more be supported in future*/
    void setLeftMenuButtonState(boolean updateFormMenuButton);

    @Deprecated
    /** will be deprecated and no more be supported in future*/
    void setRightMenuButtonState(boolean updateFormMenuButton);

    @Deprecated
    /** will be deprecated and no more be supported in future*/
    void activateRightMenuBtn();

    MCPBaseFragment getCurrentFragment();

    ImageView getLeftButton();

    LinearLayout getLytRightBtn();

    BaseFragment.FragmentCallback moduleCallBack();

    CardPickerCallback getCardPickerContract();

    void goPrev();

    void goNext();

    /**
     * screenId is a view controller code within the current module.
     */
    void jumpTo(String screenId);

    void popCurrentModule();

    void hideNavigationSteps(boolean hide);

    void hideBottomMenuBtn(boolean hide);

    void showHideBGViews(boolean show);

    void updateCurrentVCTitle(String title);

    void updateNavigation(Context mContext, String vcId);

    void updateParentVCProp(String propertyId, String valueType);

    /**
     * vcDaoMap holds view controller properties keyed by code; the two flags control whether the
     * last view controller and the transaction list are taken into account.
     */
    void updateParentNavigation(Context mContext, Map<String, ViewControllerDao> vcDaoMap, String vcId,
                                boolean isLastVCApplicabale, boolean checkTransactionsList);
    void updateParentNavigation(Context mContext, String vcId);

    void setDataPersistenceCheck(boolean isRequiredForModule);

    /** will set shared data in view controller background for class objects*/
    void addSharedDataObj(String key, Object object);

    /** will set shared data in view controller background for class objects which have been saved previously*/
    Object getSharedObjData(String key);

    /** will remove saved object from container data*/
    void removeSharedDataObj(String key);

    void updateChildVCProperty(String vcId, String propertyId, String value);

    void updateBackArcHeight(View view, int userHeight);

    void resetActionButtons();

    void vcSetMenuVisibility(boolean isVisible);

    void handlePreviousVCTitle(boolean hide);

    void handleModuleTitle(boolean hide);

    void handleVCLeftBtn(boolean hide);

    void handleNavigationWidget(boolean value);

    void handleNavigationalIndicators(boolean hide);

    void updateNavigationTabPager();

    /** will remove vc from container if found*/
    void removeVCFromModule(List<String> list);

    /**will return current active screen/vc number*/
    int getCurrentPage();

    /** will add data in container for persistence*/ void addData(String key, String value);

    /** will add data in container for persistence*/ void addData(Map<String, String> hashMap);

    /** will remove data from persistence by key*/ void removeData(String key);

    /** will remove data from container*/ void clearData();

    /** will return complete container data*/ Map<String, String> getData();

    /** will return data from persistence by key*/ String getData(String key);

    void updateBackGroundImage(boolean isProcessingScreen);

    void vcOnInitialize();

    void showExternalDialogVC(String dialogVCId, DialogCallback dialogCallback);

    /**
     * Same as the single-argument form, but also passes a callback for the root fragment.
     */
    void removeVCFromModule(List<String> vcIdListForBelowModule, BaseFragment.FragmentCallback rootFragCallback);

    void showDialogOfOtherModule(String screenCode, DialogCallback nextScreenCallback);

    void showDialogWithTextCallback(String screenCode, DialogCallback nextScreenCallback, final DynamicDialog.DialogTextEditorCallback dialogTextEditorCallback);

    void editVCListForModule(List<String> vcIdList,BaseFragment.FragmentCallback rootFragmentCallback);

    /** @param screenCode - the viewcontroller code to update the properties in dao class and the db*/
    Map<String, ViewControllerDao> getUpdatedVCProps(String screenCode);

    void showDialogVC(String showAlertDialogVCId, DialogCallback callback);

    Map<String, ViewControllerDao> getParentVCMap();

    Bundle getParameters();

    int getCurrentFragPos();

    int getActiveChildFragPos();

    /** the return the screen no of the vc original configuration defined in the cms parent-child tree */
    int getVCOrderOfVC(String vcCode);

    int getOrderFromVC(String vcCode);

    /**
     * Inserts afterTargetVCCode right after targetVcCode in the module's sequence.
     */
    void addViewControllerAfter(String targetVcCode, String afterTargetVCCode, BaseFragment.FragmentCallback vcCallback);
    void removeOtherVCsFromModule(List<String> vcList,List<EnrScreenBean> arrayListTemp,BaseFragment.FragmentCallback fragmentCallback);
}
