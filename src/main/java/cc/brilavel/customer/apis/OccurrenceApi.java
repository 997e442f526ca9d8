/*
 * Blocking Retrofit calls that list the customer's occurrences, optionally with their messages,
 * and create or update one from a posted body, returning the server's boolean.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Occurrence;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface OccurrenceApi {
    @GET("/Customer/OCCURRENCES")
    ArrayList<Occurrence> getOccurrences(@Query("includeMessages") boolean includeMessages);

    @POST("/Occurrence/CreateOrUpdate")
    boolean createOrUpdate(@Body Occurrence occurrence);
}
