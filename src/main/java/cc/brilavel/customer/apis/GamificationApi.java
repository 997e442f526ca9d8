/*
 * Blocking Retrofit call that returns the customer's point total.
 */
package cc.brilavel.customer.apis;

import retrofit.http.POST;

public interface GamificationApi {
    @POST("/Customer/Points")
    int getPoints();
}
