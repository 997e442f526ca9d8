/*
 * Blocking Retrofit calls for the customer's vehicles. getAll uses POST with no body, and
 * createOrUpdate and delete return the server's boolean.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Vehicle;

import java.util.ArrayList;
import java.util.UUID;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface VehicleApi {
    @POST("/Customer/vehicles")
    ArrayList<Vehicle> getAll();

    @POST("/Vehicle/createOrUpdate")
    boolean createOrUpdate(@Body Vehicle vehicle);

    @POST("/Vehicle/{vehicleId}/delete")
    boolean delete(@Path("vehicleId") UUID vehicleId);
}
