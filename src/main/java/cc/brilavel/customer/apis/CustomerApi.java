/*
 * Retrofit endpoints for customer sign-in and account data. Methods that take a Callback run
 * asynchronously and report through it, while updateGCMId blocks the calling thread and returns
 * the server's boolean. Every call uses POST and passes values as query parameters, except create,
 * which sends its argument as the request body.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.output.CustomerExpanded;

import java.util.UUID;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public interface CustomerApi {
    @POST("/Customer/RequestAuthCode")
    void requestAuthCode(@Query("login") String login, @Query("phone") String phoneNumber, Callback<Boolean> callback);

    @POST("/Customer/token")
    void validateCode(@Query("login") String login, @Query("phone") String phoneNumber, @Query("code") String authCode, Callback<String> callback);

    @POST("/Customer")
    void get(Callback<Customer> callback);

    @POST("/Customer/UpdateGCMId")
    boolean updateGCMId(@Query("gcmId") String gcmId, @Query("installationId") UUID installationId);

    @POST("/Customer/exists")
    void exists(@Query("login") String login, Callback<Boolean> callback);

    @POST("/Customer/CreateFromMobile")
    void create(@Body CustomerExpanded customer, Callback<Boolean> callback);
}
