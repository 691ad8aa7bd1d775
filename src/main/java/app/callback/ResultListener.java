/*
 * Outcome callbacks: failure with a code and message, success with string parameters, completion,
 * cancellation, and a loading start that returns a flag.
 */
package app.callback;

import java.util.Map;

public interface ResultListener {
    void onFailure(String code, String message);

    void onSuccess(Map<String, String> params);

    void onComplete();

    void onCancel();

    boolean onLoadingStarted();
}
