/*
 * Retrofit endpoint that blocks while fetching a dealer's branches, with the dealer id placed into
 * the URL path.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.Branch;

import java.util.ArrayList;
import java.util.UUID;

import retrofit.http.GET;
import retrofit.http.Path;

public interface BranchApi {
    @GET("/Dealer/{dealerId}/Branches")
    ArrayList<Branch> getByDealer(@Path("dealerId") UUID dealerId);
}
