/*
 * Hosts a KeyboardView in a bottom sheet that opens fully expanded without animation.
 * setBottomMenuView must be called before the fragment reaches onActivityCreated. That step moves
 * the view into layoutContainer, detaching it from any earlier parent, and installs the back-key,
 * cancel and show listeners. Every dismissal path goes through the guarded dismiss, which notifies
 * the DialogListener before the sheet closes.
 */
package com.i2c.mobile.base.util;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.i2c.mobile.R;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.listener.TabPagerCallback;

public class KeyboardBottomSheet extends BottomSheetDialogFragment {

    private KeyboardView bottomMenuView = null;
    private DialogListener callBack = null;
    private TabPagerCallback methodCallback = null;
    private FrameLayout layoutContainer;

    @Override
    public void dismiss() {
        // Skips dismissal while the activity is gone or state is saved, since a fragment
        // transaction then would throw. callBack is null when the sheet was recreated by the system.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (!isStateSaved()) {
                if (callBack != null) {
                    callBack.onDialogDismissed();
                }
                super.dismiss();
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetGreyDialogThemeWithoutAnimation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the style resource as the window animation, matching the animation-free theme
        // returned by getTheme.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetGreyDialogThemeWithoutAnimation;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK){
                    dismiss();
                }
                // Returning true consumes every key event, not only back, so no other key reaches
                // the dialog.
                return true;
            }
        });
        // Without a view supplied through setBottomMenuView, the sheet stays empty and the cancel
        // and show listeners below are never installed.
        if (bottomMenuView == null) {
            return;
        }
        // A view can have only one parent, and addView fails if it still has one, which happens
        // when the same view was shown in an earlier sheet.
        if (bottomMenuView.getParent() != null) {
            ((ViewGroup)bottomMenuView.getParent()).removeView(bottomMenuView);
        }
        layoutContainer.addView(bottomMenuView);

        // Expects the container to already have a LayoutTransition from its layout; this call
        // fails if it does not. With CHANGING enabled, size changes inside the keyboard are
        // animated.
        layoutContainer.getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);

        // Cancellation is routed through dismiss so the listener is notified here as well.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (getDialog() != null) {
                    // Expanding on show puts the whole keyboard on screen without the user
                    // dragging the sheet up.
                    BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) getDialog().findViewById(com.i2c.mobile.R.id.design_bottom_sheet));
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The height is read right after the dialog is created, before it is shown, and goes to
        // the callback with 0 as the first argument.
        final int height = dialog.getWindow().getDecorView().getHeight();
        if (methodCallback != null) {
            methodCallback.onMethodCallback(0, height);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keyboard_bottom_sheet, container, false);
        // Assigned here because the lifecycle calls onCreateView before onActivityCreated, which
        // adds the keyboard to this container.
        layoutContainer = view.findViewById(R.id.layoutContainer);
        return view;
    }

    /**
     * Not a fragment callback, so it runs only when a caller passes events in. An outside touch
     * dismisses the sheet, and the result is always false, so the event is never consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                dismiss();
                return false;

        }
        return false;
    }

    /**
     * Only stores the references; call this before the sheet is shown, because onActivityCreated
     * reads the view once.
     */
    public void setBottomMenuView(KeyboardView bottomMenuView, DialogListener listener, TabPagerCallback methodCallback) {
        this.bottomMenuView = bottomMenuView;
        this.callBack = listener;
        this.methodCallback = methodCallback;
    }
}
