/*
 * Blocking Retrofit calls that create a schedule request from a posted body and list a vehicle's
 * pending requests, with the vehicle id in the URL path.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.ScheduleRequest;

import java.util.ArrayList;
import java.util.UUID;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface ScheduleRequestApi {
    @POST("/ScheduleRequest/create")
    boolean create(@Body ScheduleRequest scheduleRequest);

    @GET("/Vehicle/{vehicleId}/PendingScheduleRequests")
    ArrayList<ScheduleRequest> getScheduleRequests(@Path("vehicleId") UUID vehicleId);
}
