/*
 * Generic one-method callback that receives a response of type ResponseType.
 */
package app.callback;

public interface ResponseCallback<ResponseType> {
    void onResponse(ResponseType response);
}
