/*
 * Blocking Retrofit call that lists a dealer's models, with the dealer id in the path and fromYear
 * sent as a query parameter.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Model;

import java.util.ArrayList;
import java.util.UUID;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ModelApi {
    @GET("/Dealer/{dealerId}/Models")
    ArrayList<Model> getByDealer(@Path("dealerId") UUID dealerId, @Query("fromYear") int fromYear);
}
