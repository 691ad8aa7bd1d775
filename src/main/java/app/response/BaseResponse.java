/*
 * Generic mutable envelope whose payload type T is chosen per request. Code, message and data stay
 * null until set, and none of them is validated.
 */
package app.response;

/**
 * Answer of an SDK request: the server's response code, its message and the typed payload.
 */
public class BaseResponse<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
