/*
 * Blocking Retrofit call that fetches inspections for one model and model year, both placed into
 * the URL path, returned as a Centipede of Inspection.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Inspection;
import cc.brilavel.silvertape.Centipede;

import java.util.UUID;

import retrofit.http.GET;
import retrofit.http.Path;

public interface InspectionApi {
    @GET("/model/{modelId}/{modelYear}/inspections")
    Centipede<Inspection> getInspections(@Path("modelId") UUID modelId, @Path("modelYear") int modelYear);
}
