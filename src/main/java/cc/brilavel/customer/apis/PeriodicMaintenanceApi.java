/*
 * Blocking Retrofit call that lists the periodic maintenances for a dealer, whose id fills the URL
 * path.
 */
package cc.brilavel.customer.apis;

import cc.brilavel.customer.models.PeriodicMaintenance;

import java.util.ArrayList;
import java.util.UUID;

import retrofit.http.GET;
import retrofit.http.Path;

public interface PeriodicMaintenanceApi {
    @GET("/Dealer/{dealerId}/PeriodicMaintenances")
    ArrayList<PeriodicMaintenance> getByDealer(@Path("dealerId") UUID dealerId);
}
