/*
 * Receives network events for reporting; RetrofitCallback calls requestCallBack with a title, a
 * message and raw failure details.
 */
package com.i2c.mobile.base.networking.callback;

import java.util.List;

public interface GoogleAnalyticCallBackInterface {
    void requestCallBack(String strAction, String strMessage, String strErrorMsg);

    void responseCallBack();

    void headerCallBack(List<String> listName, String Action);

}
