/*
 * Retrofit odometer endpoints: createOrUpdate blocks and returns the server's boolean, while
 * getAll delivers the full list asynchronously through its callback.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Odometer;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface OdometerApi {
    @POST("/Odometer/CreateOrUpdate")
    boolean createOrUpdate(@Body Odometer odometer);

    @POST("/Customer/Odometer")
    void getAll(Callback<ArrayList<Odometer>> callback);
}
