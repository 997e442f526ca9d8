/*
 * Blocking Retrofit call that posts an ExceptionEmail body for server-side logging and returns the
 * server's boolean.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.exceptions.ExceptionHandler;

import retrofit.http.Body;
import retrofit.http.POST;

public interface ExceptionLogApi {
    @POST("/Exception/Log")
    boolean emailMobileException(@Body ExceptionHandler.ExceptionEmail email);
}
