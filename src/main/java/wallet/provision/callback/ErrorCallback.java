/*
 * Common error path, carrying a code string and a readable message, that most callback interfaces
 * here extend.
 */
package wallet.provision.callback;

public interface ErrorCallback {
    void onError(String errorCode, String message );
}
