/*
 * Builds a swipeable pager of slider fragments. getView creates the pager, and loadWidgetVClist
 * fills orderedFragments from one of two sources, then mirrors them into fragmentsList. One source
 * is the comma-separated VC_LIST; the other is the task's Slider-type VCs minus HIDDEN_VC_LIST.
 * setAdapter hands fragmentsList to a SliderWidgetAdapter, so it must follow loadWidgetVClist,
 * which itself needs the pager when VC_LIST is used. Pages built from VC_LIST also cross-fade the
 * host fragment's background on page changes, and the two remove methods drop one entry from both
 * lists.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mobile.base.customview.SliderViewPager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.VCTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.FiltersContainerCallback;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.sliderPage.adapter.SliderWidgetAdapter;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SliderWidget extends AbstractWidget {

    /**
     * Prefix of the per-page background drawables: page position 0 maps to login_intro_bg_1,
     * position 1 to login_intro_bg_2, and so on.
     */
    private static final String SLIDER_IMAGES_NAME = "login_intro_bg_";
    /**
     * Cross-fade length in milliseconds, passed to TransitionDrawable.startTransition.
     */
    private static final int SLIDER_WIDGET_ANIMATION_DURATION = 1500;
    /**
     * Every VC_LIST page is an instance of this class and uses this name as its VC id; the page's
     * own VC id travels in the fragment arguments instead.
     */
    private static final String SLIDER_REPEATING_CONTROLLER_CLASS_NAME = "com.i2c.mcpcc.login.fragments.carousel.SliderController";

    private SliderViewPager viewPager;

    /**
     * Fragments handed to the pager adapter, rebuilt from orderedFragments by getVCList.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();

    /**
     * Pages in display order with their VC ids; fragmentsList is derived from this list.
     */
    private List<OrderedFragment> orderedFragments = new ArrayList<>();

    public SliderWidget(Context context, Map<String, String> DPVPropMap, BaseFragment parentFragment) {
        super(context, DPVPropMap, parentFragment);
    }

    /**
     * Replaces orderedFragments with one page per comma-separated id. For example, "A, B" gives
     * two pages whose arguments carry "A" and "B", after trimming, under the VC_ID key.
     */
    private void handleRepeatedPages(String vcIds) {

        //INITIALIZE FRAGMENTS LIST.
        orderedFragments = new ArrayList<>();
        String[] repeatedVCS = vcIds.split(",");

        for (int i = 0; i < repeatedVCS.length; i++) {


            Fragment fragment;
            OrderedFragment orderedFragment;
            orderedFragment = new OrderedFragment();
            orderedFragment.setVcId(SLIDER_REPEATING_CONTROLLER_CLASS_NAME);
            fragment = BaseMethods.createFragment(SLIDER_REPEATING_CONTROLLER_CLASS_NAME);
            Bundle fragmentBundle = new Bundle();
            String repeatedFragmentVCID = repeatedVCS[i];
            fragmentBundle.putString(PropertyId.VC_ID.getPropertyId(), repeatedFragmentVCID.trim());
            fragment.setArguments(fragmentBundle);
            orderedFragment.setFragment(fragment);
            orderedFragments.add(orderedFragment);
            setViewPagerChangeListsner();
        }

    }

    /**
     * Fades to the new drawable from the host fragment view's current background. When that view
     * has none, it fades from the background of the host fragment's own parent fragment.
     * Cross-fade makes the old image fade out while the new one fades in, instead of drawing the
     * new one over it.
     */
    private void setBGwithAniamtion(Drawable newDrawable) {

        View view = parentFragment.getView();
        Drawable currentDrawable = view.getBackground();

        if (currentDrawable == null) {
            currentDrawable = parentFragment.getParentFragment().getView().getBackground();
        }
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, newDrawable});

        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(SLIDER_WIDGET_ANIMATION_DURATION);
        view.setBackground(transitionDrawable);
    }

    private void setViewPagerChangeListsner() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                //Animate widget background on page change.
                int resID = getResources().getIdentifier(SLIDER_IMAGES_NAME + (position + 1), "drawable", context.getPackageName());
                Drawable bgImage = getResources().getDrawable(resID);
                if (parentFragment != null) {

                    setBGwithAniamtion(bgImage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Override method to apply the passed properties
     */
    @Override
    protected void applyProperties() {
        super.applyProperties();

    }

    /**
     * Builds a fresh list and stores it in fragmentsList, so a list obtained earlier, such as the
     * one given to the adapter, no longer receives later removals.
     */
    public List<Fragment> getVCList() {
        fragmentsList = new ArrayList<>();
        for (OrderedFragment item : orderedFragments) {
            fragmentsList.add(item.getFragment());
        }
        return fragmentsList;
    }

    /**
     * Returns the live list, so changes made by the caller or by the remove methods show in both
     * places.
     */
    public List<OrderedFragment> getVCListWithTitles() {
        return orderedFragments;
    }

    @Override
    protected View getView() {

        viewPager = new SliderViewPager(context, null);
        viewPager.setId(View.generateViewId());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);
        return viewPager;
    }

    public SliderViewPager getViewPager() {
        return viewPager;
    }

    public void loadWidgetVClist() {
        // An empty VC_LIST leaves orderedFragments as it was.
        if (isPropertyConfigured(PropertyId.VC_LIST.getPropertyId()) && isPropertyConfigured(PropertyId.VC_LIST.getPropertyId())) {
            String vcIds = getPropertyValue(PropertyId.VC_LIST.getPropertyId());
            if (!(BaseMethods.isNullOrEmptyString(vcIds))) {
                handleRepeatedPages(vcIds);
            }

        } else {
            // Without VC_LIST, pages come from the task's stored VCs. RoomDataBaseUtil loads them
            // for TASK_ID, and they are then filtered to the Slider type and sorted into
            // fragments.
            String taskId = getPropertyValue(PropertyId.TASK_ID.getPropertyId());

            ConcurrentHashMap<String, ConcurrentHashMap<String, String>> segregatedVCsMap = BaseMethods.getVCPropertiesMap(RoomDataBaseUtil.Companion.getVcDetailsForTaskIdAwait(taskId));

            ConcurrentHashMap<String, ConcurrentHashMap<String, String>> sliderVCMap = BaseMethods.filterVcPropertiesMapByVcType(segregatedVCsMap, VCTypes.Slider.getValue());
            orderedFragments = BaseMethods.getSortedFragmentsListByVcType(context, sliderVCMap);


            //REMOVE HIDDEN VCS
            if (isPropertyConfigured(PropertyId.HIDDEN_VC_LIST.getPropertyId())) {
                String hiddenVCList = getPropertyValue(PropertyId.HIDDEN_VC_LIST.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(hiddenVCList)) {
                    // Entries are split on commas without trimming, so "A, B" tries to remove "A"
                    // and " B". Each name is compared with the simple class name at the end of a
                    // VC id.
                    if (hiddenVCList.contains(",")) {
                        String[] vcNames = hiddenVCList.split(",");
                        for (String vcName : vcNames) {
                            removeSpecificVCFromVCList(vcName);
                        }
                    } else {
                        //REMOVE SINGLE VC
                        removeSpecificVCFromVCList(hiddenVCList);
                    }
                }
            }
        }
        // Rebuilt after either branch so fragmentsList mirrors orderedFragments before setAdapter
        // uses it.
        fragmentsList = getVCList();
    }

    /**
     * Removes the first page whose VC id equals vcID exactly, then the fragment in fragmentsList
     * whose toString matches it. Pages from VC_LIST all share the controller class name as VC id,
     * so for them this removes the first such page.
     */
    public void removeSpecificVCFromList(String vcID) {
        //REMOVE FRAGMENT FROM FRAGMENT LIST.
        int i;

        String fragmentToBeRemoved = "";
        for (i = 0; i < orderedFragments.size(); i++) {
            if (vcID.equals(orderedFragments.get(i).getVcId())) {
                fragmentToBeRemoved = orderedFragments.get(i).getFragment().toString();
                orderedFragments.remove(i);
                break;
            }
        }

        //REMOVE FRAGMENT FROM VC LIST.
        for (i = 0; i < fragmentsList.size(); i++) {
            if (fragmentToBeRemoved.equals(fragmentsList.get(i).toString())) {
                fragmentsList.remove(i);
                break;
            }
        }
    }

    /**
     * Works like removeSpecificVCFromList but compares only the part after the last '.', e.g.
     * "com.app.OffersFragment" matches "OffersFragment". Only the first match is removed, and
     * nothing happens for a null or empty name.
     */
    public void removeSpecificVCFromVCList(String vcNameToBeRemovedFrom) {

        if (orderedFragments == null || fragmentsList == null || BaseMethods.isNullOrEmptyString(vcNameToBeRemovedFrom))
            return;

        //REMOVE FRAGMENT FROM FRAGMENT LIST.
        int i;

        String fragmentToBeRemoved = "";
        for (i = 0; i < orderedFragments.size(); i++) {
            String vcName = orderedFragments.get(i).getVcId();
            vcName = vcName.substring(vcName.lastIndexOf('.') + 1);

            if (!BaseMethods.isNullOrEmptyString(vcName) && vcNameToBeRemovedFrom.equals(vcName)) {
                fragmentToBeRemoved = orderedFragments.get(i).getFragment().toString();
                orderedFragments.remove(i);
                break;
            }
        }

        //REMOVE FRAGMENT FROM VC LIST.
        for (i = 0; i < fragmentsList.size(); i++) {
            // fragmentsList is matched by toString rather than by identity, using the string
            // captured before the removal above.
            if (fragmentToBeRemoved.equals(fragmentsList.get(i).toString())) {
                fragmentsList.remove(i);
                break;
            }

        }
    }

    public void setAdapter(FragmentManager fm, FiltersContainerCallback callback) {
        viewPager.setSwipeEnabled(true);
        // The offscreen limit equals the page count, so every page stays alive; e.g. 4 fragments
        // keep all 4 in memory. The adapter takes fragmentsList as it stands at this call.
        viewPager.setOffscreenPageLimit(fragmentsList.size());
        final SliderWidgetAdapter pagerAdapter = new SliderWidgetAdapter(fm, fragmentsList, callback);
        viewPager.setAdapter(pagerAdapter);

    }

    public void setSwipeEnable(boolean swipeEnable) {
        viewPager.setSwipeEnabled(swipeEnable);
    }

    /**
     * Replaces the pager: later setAdapter and setSwipeEnable calls act on the new one, while
     * listeners added earlier stay on the old one.
     */
    public void setViewPager(SliderViewPager viewPager) {
        this.viewPager = viewPager;
    }

}
