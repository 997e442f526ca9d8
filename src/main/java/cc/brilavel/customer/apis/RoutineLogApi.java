/*
 * Blocking Retrofit calls that fetch the customer's latest routine logs and create or update one
 * from a posted body.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.RoutineLog;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface RoutineLogApi {

    @GET("/Customer/LatestRoutineLogs")
    ArrayList<RoutineLog> getRoutines();

    @POST("/RoutineLog/createOrUpdate")
    boolean createOrUpdate(@Body RoutineLog routineLog);
}
