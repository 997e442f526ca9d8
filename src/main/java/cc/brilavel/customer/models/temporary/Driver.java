/*
 * Syncable link between a customer and a vehicle, one driver entry per pair. When it is added to
 * the local graph, it attaches itself to the customer or to the vehicle, depending on whether its
 * Vehicle object is set.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.API;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Driver extends Syncable<Driver> {
    @Expose
    public UUID CustomerId;
    @Expose
    public UUID VehicleId;
    @Expose
    public String Login;
    @Expose
    public String Name;
    @Expose
    public Vehicle Vehicle;
    @Expose
    public UUID Id;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
    @Remains
    @Expose
    public Customer Customer;

    public Driver() {
        super();
    }

    /**
     * Copies the vehicle's id into VehicleId, so vehicle must not be null, then calls autoFill.
     */
    public Driver(Vehicle vehicle) {
        this();

        Vehicle = vehicle;
        VehicleId = vehicle.Id;

        autoFill();
    }

    public Driver(Vehicle vehicle, Customer customer) {
        this(vehicle);
        this.Customer = customer;
    }

    @Override
    public void pushToServer() {

    }

    /**
     * The server delete is keyed by the customer and vehicle ids, not by Id, so both must be set.
     */
    @Override
    public void deleteOnServer() {
        API.driver.delete(this.CustomerId, this.VehicleId);
    }

    /**
     * With a Vehicle object present, the driver is appended to the session customer's list, if one
     * is loaded. Otherwise the vehicle is looked up by VehicleId and the driver goes on that
     * vehicle's list. When neither is found, it is attached nowhere.
     */
    @Override
    protected void addToParent() {
        if (Vehicle != null) {
            Customer parent = Customer.getInstance();
            if (parent != null) {
                parent.Driver.append(this);
            }
        } else {
            Vehicle parent = Searchable.getById(Vehicle.class, VehicleId);
            if (parent != null) {
                parent.Driver.append(this);
            }
        }
    }
}
