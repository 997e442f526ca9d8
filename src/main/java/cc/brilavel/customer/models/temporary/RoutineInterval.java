/*
 * Sets how often a routine type recurs (Interval) for a given dealer and manufacturer. It holds
 * each link both as an object and by its id.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public class RoutineInterval {

    @Expose
    public Dealer Dealer;

    @Expose
    public UUID DealerId;

    @Expose
    public UUID Id;

    @Expose
    public Integer Interval;

    @Expose
    public Manufacturer Manufacturer;

    @Expose
    public UUID ManufacturerId;

    @Expose
    public RoutineType RoutineType;

    @Expose
    public Integer RoutineTypeId;

}
