/*
 * A BaseResponse fixed to an Object payload, adding no members of its own.
 */
package app.payment;

import app.response.BaseResponse;

public class EmptyResponse extends BaseResponse<Object> {
}
