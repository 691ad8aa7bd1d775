/*
 * Builds the pre-login intro screen: a slider with a page indicator, plus login, sign-up,
 * activate-card and apply-for-account buttons. Navigation goes through moduleContainerCallback.
 * onCreate may jump straight to Login after a logout, or push the splash task on top. onCreateView
 * inflates contentView and resets session filter flags. onActivityCreated then reads widgets from
 * contentView, sets their labels and visibility from cached public menus and button properties,
 * and attaches click listeners. Most buttons resolve a task id to a public menu item, open it, and
 * on success jump to the Login fragment.
 */
package com.i2c.mcpcc.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.splash.fragments.SplashFragment;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fetchPreLoginResponse.FetchPreLoginResponse;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;
import com.i2c.mobile.base.widget.SliderWidget;

public class LoginIntro extends MCPBaseFragment {
    /**
     * Assigned in onActivityCreated and read by mBtnSignUpClickListener, so that listener depends
     * on the view having been set up first.
     */
    private ButtonWidget btnSignUp;
    private static final String SPLASH_TASK_ID = "m_Splash";
    private SliderWidget sliderWidget;
    private static final String ACTIVATE_CARD_TASK_ID = "m_ActivateCard";
    private ButtonWidget btnSignUpSeparateFlow;
    private final IWidgetTouchListener mBtnLoginClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            onLoginClicked();
        }
    };


    /**
     * The target task is the button's NAVIGATE_TO_TASK property when configured, otherwise the
     * card_enrollment string resource. For example, a property value "m_X" leads to
     * handleButtonClick("m_X"). This listener may be attached to btnSignUpSep, but it still reads
     * btnSignUp's property.
     */
    private final IWidgetTouchListener mBtnSignUpClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {

            if (btnSignUp.isPropertyConfigured(PropertyId.NAVIGATE_TO_TASK.getPropertyId())) {
                String navigateToTaskId = btnSignUp.getPropertyValue(PropertyId.NAVIGATE_TO_TASK.getPropertyId());
                handleButtonClick(navigateToTaskId);
            } else {
                handleButtonClick(getString(R.string.card_enrollment));
            }

        }
    };

    /**
     * Opens the m_ActivateCard task and returns the module to Login on success. Failure is ignored
     * and leaves this screen as it is.
     */
    final IWidgetTouchListener mBtnActivateRegisterClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            Methods.openMenuForTask(activity, ACTIVATE_CARD_TASK_ID, new FragmentCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    moduleContainerCallback.jumpTo(Login.class.getSimpleName());

                }

                @Override
                public void onFailure() {

                }
            });
        }
    };

    /**
     * Looks up the task among public menu items. When the item is found, it opens it and waits for
     * the callback. When the item is missing, it shows a short "menu not available" toast and does
     * not navigate.
     */
    private void handleButtonClick(String taskId) {
        DashboardMenuItem dashboardMenuItem = Methods.getPublicMenuItem(taskId);
        if (dashboardMenuItem != null) {
            MCPMethods.openMenuItem(activity, dashboardMenuItem, new FragmentCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    // The success callback may pass no arguments or a null first argument, and
                    // then only the jump to Login happens. When a first argument is present, it is
                    // cast to Intent and started before the jump.
                    if (objects != null && objects.length > 0 && objects[0] != null) {
                        Intent intent = (Intent) objects[0];
                        startActivity(intent);
                    }

                    moduleContainerCallback.jumpTo(Login.class.getSimpleName());
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            Toast.makeText(getContext(), getString(com.i2c.mobile.R.string.menu_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when the user-registration task is a public menu task. onActivityCreated uses it to
     * choose the activate/register button label.
     */
    private boolean isUserCreationModuleExist() {
        return Methods.isPublicMenuTask("m_SpUserRegistration");
    }


    /**
     * Same pattern as the sign-up listener, but it falls back to "m_SpUserRegistration" when the
     * button has no NAVIGATE_TO_TASK property.
     */
    final IWidgetTouchListener btnSignUpSeparateFlowClickListener = (View view) -> {
        if (btnSignUpSeparateFlow.isPropertyConfigured(PropertyId.NAVIGATE_TO_TASK.getPropertyId())) {
            handleButtonClick(btnSignUpSeparateFlow.getPropertyValue(PropertyId.NAVIGATE_TO_TASK.getPropertyId()));
        } else {
            handleButtonClick("m_SpUserRegistration");
        }
    };

    /**
     * The biometric prompt flag is stored in the container's data before navigating, so the next
     * screen can read it under "SHOW_BIOMETRIC_DIALOG". Only a cached prelogin response whose gift
     * card flag is "Y" (case-insensitive) goes to GiftCardLogin. A null response, or any other
     * value, goes to the next fragment.
     */
    private void onLoginClicked() {
        moduleContainerCallback.addData("SHOW_BIOMETRIC_DIALOG", Methods.getTouchIdVerifyOnLoad(activity));
        FetchPreLoginResponse fetchPreLoginResponse = AppManager.getCacheManager().getPreloginInfoResponse();
        if (fetchPreLoginResponse != null && "Y".equalsIgnoreCase(fetchPreLoginResponse.getIsGiftCardFlow())) {
            moduleContainerCallback.jumpTo(GiftCardLogin.class.getSimpleName());
        } else {
            moduleContainerCallback.goNext();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the 3DS flag each time the view is set up. A later onCreate will therefore push
        // the splash task again unless something sets the flag first.
        AppManager.getCacheManager().setIs3DSFlowRequired(false);
        PagerIndicatorWidget pagerIndicatorWidget = (PagerIndicatorWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.indicator)).getWidgetView();
        sliderWidget = (SliderWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.sliderWidget)).getWidgetView();

        LinearLayout llSignUp = contentView.findViewById(R.id.llSignUp);
        ButtonWidget btnLogin = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnLogin)).getWidgetView();

        btnSignUp = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSignUp)).getWidgetView());
        ButtonWidget btnSignUpSep = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnNewUserEnr1)).getWidgetView());
        btnSignUpSeparateFlow = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSignUpSeparateFlow)).getWidgetView());
        ButtonWidget btnActivateRegisterCard = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnActivateRegisterCard)).getWidgetView());

        // Stays empty when the property is absent, so in that case only isUserCreationModuleExist
        // can select the first label below.
        String allowNewUserLogin = "";
        if (btnSignUp.isPropertyConfigured(PropertyId.NAVIGATE_TO_TASK.getPropertyId())) {
            allowNewUserLogin = btnSignUp.getPropertyValue(PropertyId.NAVIGATE_TO_TASK.getPropertyId());
        }


        if (btnActivateRegisterCard != null) {
            // Uses message "11662" when registration is available, either through the
            // user-creation task or through a public task set on the sign-up button. Otherwise it
            // uses "11891" and hides the separate sign-up button, unless that button has its own
            // NAVIGATE_TO_TASK target.
            if (isUserCreationModuleExist() || (!BaseMethods.isNullOrEmptyString(allowNewUserLogin) && Methods.isPublicMenuTask(allowNewUserLogin))) {
                btnActivateRegisterCard.setText(BaseMethods.getMessages(activity, "11662"));
            } else {
                if (!btnSignUpSeparateFlow.isPropertyConfigured(PropertyId.NAVIGATE_TO_TASK.getPropertyId())) {
                    btnSignUpSeparateFlow.setVisibility(View.GONE);
                }

                btnActivateRegisterCard.setText(BaseMethods.getMessages(activity, "11891"));
            }

            // The activate button is shown only when the public slider menus contain
            // m_ActivateCard, compared case-insensitively. A null or empty menu list hides it.
            // This overrides any visibility the layout set.
            if (AppManager.getCacheManager().getPublicSliderMenus() != null && AppManager.getCacheManager().getPublicSliderMenus().size() > 0) {
                boolean isActivateCardExists = false;
                for (DashboardMenuItem item : AppManager.getCacheManager().getPublicSliderMenus()) {
                    if (ACTIVATE_CARD_TASK_ID.equalsIgnoreCase(item.getTaskId())) {
                        isActivateCardExists = true;
                        break;
                    }
                }
                if (!isActivateCardExists) {
                    btnActivateRegisterCard.setVisibility(View.GONE);
                } else {
                    btnActivateRegisterCard.setVisibility(View.VISIBLE);
                }
            } else {
                btnActivateRegisterCard.setVisibility(View.GONE);
            }
        }

        // The adapter must be set before the indicator is bound to the pager, starting at page 0.
        if (sliderWidget != null) {
            sliderWidget.loadWidgetVClist();
            sliderWidget.setAdapter(getChildFragmentManager(), null);
            pagerIndicatorWidget.getPageIndicator().setViewPager(sliderWidget.getViewPager(), 0);

            // With a null pager, a null adapter, or one page or fewer, the indicator is hidden and
            // the pager is dropped from accessibility. For example, a count of 1 hides it and a
            // count of 3 shows it.
            if (sliderWidget.getViewPager() == null
                    || sliderWidget.getViewPager().getAdapter() == null
                    || sliderWidget.getViewPager().getAdapter().getCount() <= 1) {

                if (sliderWidget.getViewPager() != null) {
                    sliderWidget.getViewPager().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                pagerIndicatorWidget.setVisibility(View.GONE);
            } else {
                pagerIndicatorWidget.setVisibility(View.VISIBLE);
            }

        }

        // When card_enrollment is not a public menu item, the sign-up row is hidden and no sign-up
        // listener is attached. When btnSignUpSep has IS_VISIBLE set to "1", the row is hidden and
        // the separate button receives the sign-up listener instead.
        if (Methods.getPublicMenuItem(getString(R.string.card_enrollment)) == null) {
            llSignUp.setVisibility(View.GONE);
        } else {
            if (btnSignUpSep.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) && "1".equalsIgnoreCase(btnSignUpSep.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
                llSignUp.setVisibility(View.GONE);
                btnSignUpSep.setTouchListener(mBtnSignUpClickListener);
            } else {
                btnSignUp.setTouchListener(mBtnSignUpClickListener);
            }

        }

        // btnSignUpSeparateFlow always gets its listener, even when it was hidden above.
        btnLogin.setTouchListener(mBtnLoginClickListener);
        btnSignUpSeparateFlow.setTouchListener(btnSignUpSeparateFlowClickListener);
        if (btnActivateRegisterCard != null) {
            btnActivateRegisterCard.setTouchListener(mBtnActivateRegisterClickListener);
        }

        // The label always comes from message "12327". If m_ApplyForAccount is not a public menu
        // item, the button is hidden and gets no listener.
        ButtonWidget btnApplyForAccount = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.applyForAccountBtn)).getWidgetView();
        btnApplyForAccount.setText(BaseMethods.getMessages(activity, "12327"));
        final DashboardMenuItem applyForAccountItem = Methods.getPublicMenuItem("m_ApplyForAccount");
        if (applyForAccountItem != null) {
            btnApplyForAccount.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // The result of getWebViewActivity is cast to MCPBaseFragment. If it is null,
                    // the click does nothing. Otherwise the fragment gets the menu item and is
                    // added on top with a fade.
                    MCPBaseFragment fragment = (MCPBaseFragment) BaseMethods.getWebViewActivity(activity, applyForAccountItem);
                    if (fragment != null) {
                        fragment.setDashboardMenuItem(applyForAccountItem);
                        addFragmentOnTopWithFadeAnimation(fragment);
                    }
                }
            });
        } else {
            btnApplyForAccount.setVisibility(View.GONE);
        }
    }


    /**
     * vc_id is set before super.onCreate. After a logout (the isFromLogout flag on
     * MCPPublicActivity), the screen jumps straight to Login. Otherwise the splash task is pushed
     * unless the top back stack entry is already named after SplashFragment, or a 3DS flow is
     * required. For example, an empty back stack with the 3DS flag false adds the splash task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = LoginIntro.class.getSimpleName();
        FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
        if (this.getActivity() instanceof MCPPublicActivity
                && ((MCPPublicActivity) this.getActivity()).isFromLogout) {

            moduleContainerCallback.jumpTo(Login.class.getSimpleName());
        } else if (fragmentManager.getBackStackEntryCount() == 0 || !fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).
                getName().equals(SplashFragment.class.getSimpleName())) {

            if (!AppManager.getCacheManager().isIs3DSFlowRequired()) {
                addFragmentOnTopWithoutAnimation(SPLASH_TASK_ID);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Switches the window out of fullscreen to a translucent status bar. It also resets the
     * session filter defaults from two app properties before inflating. The stored contentView is
     * what onActivityCreated and startAnimation later depend on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SessionCacheManager.resetState(Methods.getAppProperty("show_last_six_months_filter"));
        SessionCacheManager.setDefaultFlag(Methods.getAppProperty("show_year_to_today_filter"));
        contentView = inflater.inflate(R.layout.fragment_login_intro, container, false);
        return contentView;
    }


    /**
     * When this page becomes visible, it updates the parent navigation to this fragment and turns
     * the background image on. When hidden, it turns the background image off.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getContext(), LoginIntro.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Guarded by contentView, not sliderWidget. It scales the slider through 0.7, 0.85 and 1 over
     * 300 ms.
     */
    public void startAnimation() {
        if (contentView != null) {
            Animator.animate(sliderWidget).scale(0.7F, 0.85f, 1f).duration(300).start();
        }
    }

}
