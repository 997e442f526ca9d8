/*
 * Blocking Retrofit calls for customer messages: fetching those since a caller-supplied text
 * value, logging the time a message was read, and appending a message body to a chat.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MessageApi {
    @GET("/Customer/Messages")
    ArrayList<Message> getMessages(@Query("since") String since);

    @POST("/Message/{messageId}/LogRead")
    boolean logRead(@Path("messageId") UUID messageId, @Query("dateRead") Date dateRead);

    @POST("/Chat/AppendMessage")
    boolean send(@Body Message message);
}
