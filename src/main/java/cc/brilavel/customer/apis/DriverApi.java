/*
 * Retrofit endpoints for driving permissions. The two delete calls block and return the server's
 * boolean, while authorize posts a DrivingPermission body and delivers the resulting DriverRequest
 * through its callback.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.DrivingPermission;
import cc.brilavel.customer.models.input.DriverRequest;

import java.util.UUID;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DriverApi {
    @POST("/drivingpermission/{permissionId}/delete")
    boolean deletePermission(@Path("permissionId") UUID permissionId);
    @POST("/driver/delete")
    boolean delete(@Query("customerId") UUID customerId, @Query("vehicleId") UUID vehicleId);
    @POST("/driver/authorize")
    void authorize(@Body DrivingPermission permission, Callback<DriverRequest> callback);
}
