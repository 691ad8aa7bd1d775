// Stand-in for the outside fluent image loader (imageloader.core): the listener told how a load ended.
package imageloader.core.callback;

public interface ImageLoadListener {
    void onSuccess();

    void onError();
}
