/*
 * A success notification with no argument and no separate error method.
 */
package wallet.provision.callback;

public interface SuccessCallback {
    void onSuccess();
}
