/*
 * Callback pair reporting when a loading phase starts and when it finishes.
 */
package app.callback;

public interface LoadingListener {
    void onLoadingFinished();

    void onLoadingStarted();
}
