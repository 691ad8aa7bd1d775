/*
 * Declares what an app must give the shared framework: its package id, server address, request
 * framing and success code, action bar colour, and the task-to-screen and task-to-icon lookups.
 * BaseApplication hands the app's implementation out through getAppConfiguration, and its static
 * helpers resolve task icons through it. The two callbacks give control back to the app when an
 * answer asks for additional authentication or names an invalid service.
 */
package com.i2c.mobile.base.application;

import android.content.Context;

import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.Call;

/**
 * What the app tells the framework about itself: its package, how requests and answers look, how
 * a task id maps to a screen class and a menu icon, and how the additional-authentication and
 * invalid-service answers are handed back to it.
 */
public interface AppConfiguration {

    /**
     * Must equal the installed package name, or BaseApplication.isValidConfigs returns false.
     */
    String getPackageId();

    String getBaseUrl();

    String getRequestPrefix();

    String getRequestSuffix();

    String getRequestSuccessCode();

    int getDefaultActionbarColor();

    /**
     * @return the class name of the screen that opens the task, or null when the app has none
     */
    String getFragmentNameForTaskId(String taskId);

    /**
     * @return the drawable id of the task's menu icon
     */
    int getMenuIconResIdForTaskId(String taskId);

    /**
     * Called when an answer asks for additional authentication before the request can go on.
     */
    void interceptorCallBack(Context context, ServerResponse actionResponse, Call calls, RetrofitCallback callBack, Class originalDao);

    /**
     * Called when the server answers that the requested service is not valid.
     */
    void invalidServiceCallBack(BaseActivity activity, String errorMessage);
}
