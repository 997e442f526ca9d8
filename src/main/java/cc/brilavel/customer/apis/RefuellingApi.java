/*
 * Blocking Retrofit calls to list the customer's refuellings, create or update one from a posted
 * body, and delete one by the id in the path. Both write calls return the server's boolean.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Refuelling;

import java.util.ArrayList;
import java.util.UUID;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RefuellingApi {
    @GET("/customer/refuellings")
    ArrayList<Refuelling> getRefuellings();

    @POST("/refuelling/createorupdate")
    boolean createOrUpdate(@Body Refuelling refuelling);

    @POST("/refuelling/{refuellingId}/delete")
    boolean delete(@Path("refuellingId") UUID refuellingId);
}
