/*
 * Blocking Retrofit call that lists confirmed schedules, filtered by a since value sent as a query
 * parameter.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Schedule;

import java.util.ArrayList;

import retrofit.http.GET;
import retrofit.http.Query;

public interface ScheduleApi {
    @GET("/Customer/ConfirmedSchedules")
    ArrayList<Schedule> getConfirmedSchedules(@Query("since") String since);
}
