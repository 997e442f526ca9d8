/*
 * Plain data holder that pairs a manufacturer and a routine type with an Interval, storing each
 * link both as an id and as a nullable linked object.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Manufacturer;
import cc.brilavel.customer.models.RoutineType;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public abstract class RoutineIntervalGenerated {
    @Expose @Nullable public UUID ManufacturerId;
    @Expose @Nullable public Integer RoutineTypeId;
    @Expose @Nullable public Integer Interval;
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public Manufacturer Manufacturer;
    @Expose @Nullable public RoutineType RoutineType;
}
