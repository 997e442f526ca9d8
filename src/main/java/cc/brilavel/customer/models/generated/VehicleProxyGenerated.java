/*
 * Links a vehicle, by VehicleId and by object, to its own Id and creation date; all four fields
 * may be null.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Vehicle;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class VehicleProxyGenerated {
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public UUID VehicleId;
    @Expose @Nullable public Date DateCreated;
    @Expose @Nullable public Vehicle Vehicle;
}
