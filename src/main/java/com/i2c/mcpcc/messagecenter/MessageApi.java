/*
 * Retrofit interface in which every method POSTs form-encoded fields to an action endpoint and
 * returns a Call wrapping a ServerResponse. Nothing is sent until the caller executes or enqueues
 * the Call.
 */
package com.i2c.mcpcc.messagecenter;

import com.i2c.mcpcc.message_center.response.MessageAttachment;
import com.i2c.mcpcc.message_center.response.MessageResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Endpoints of the message center (inbox): a page of messages, deleting and marking messages as
 * read, and the attachment of a message.
 */
public interface MessageApi {

    /**
     * One page of inbox messages; showMsgCount "Y" also returns the unread count.
     */
    @FormUrlEncoded
    @POST("fetchInboxMessages.action")
    Call<ServerResponse<List<MessageResponse>>> fetchMessages(@Field("inboxMessageBean.pageNo") String pageNo,
                                                               @Field("inboxMessageBean.showMsgCount") String showMsgCount);

    /**
     * Deletes the messages whose ids are sent as inboxMessageBean.messageIds[n].
     */
    @FormUrlEncoded
    @POST("deleteInboxMessages.action")
    Call<ServerResponse<List<String>>> deleteMessages(@FieldMap Map<String, String> messageIds);

    /**
     * Marks a single message, named by its id, as read. Unlike deleteMessages, it takes one id per
     * call, and its response body is a list of strings.
     */
    @FormUrlEncoded
    @POST("markInboxMessageRead.action")
    Call<ServerResponse<List<String>>> setReadUnread(@Field("inboxMessageBean.messageId") String messageId);

    /**
     * The attachment is looked up by file id, not message id, and the result is a single
     * MessageAttachment rather than a list.
     */
    @FormUrlEncoded
    @POST("fetchInboxMessageAttachment.action")
    Call<ServerResponse<MessageAttachment>> downloadAttachment(@Field("inboxMessageBean.fileId") String fileId);
}
