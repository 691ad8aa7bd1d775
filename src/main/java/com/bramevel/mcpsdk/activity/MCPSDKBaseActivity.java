/*
 * Base activity that returns itself from getContext, giving subclasses and helpers a Context.
 */
package com.bramevel.mcpsdk.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class MCPSDKBaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }


}
