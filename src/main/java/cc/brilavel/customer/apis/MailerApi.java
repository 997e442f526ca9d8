/*
 * Blocking Retrofit call that posts an Email body and returns the server's boolean.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.output.Email;

import retrofit.http.Body;
import retrofit.http.POST;

public interface MailerApi {
    @POST("/Mail/Send")
    boolean send(@Body Email email);
}
