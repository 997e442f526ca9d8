/*
 * Syncable permission that lets another person, identified by login and phone, drive a customer's
 * vehicle. When it is added to the local graph, it attaches itself to the vehicle found by
 * VehicleId.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.API;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class DrivingPermission extends Syncable<DrivingPermission> {
    @Expose
    public UUID		Id;
    @Expose
    public UUID		CustomerId;
    @Expose
    public UUID		VehicleId;
    @Expose
    public String	AuthorizedLogin;
    @Expose
    public String	Phone;
    @Expose
    public Date 	DateCreated;
    @Expose
    public Date 	DateModified;
    @Expose
    public Customer Customer;
    @Expose
    public Vehicle Vehicle;

    public DrivingPermission() {
        super();
    }

    /**
     * The first argument is stored as AuthorizedLogin; autoFill then runs on the new object.
     */
    public DrivingPermission(String cpf, String phone) {
        this();
        this.AuthorizedLogin = cpf;
        this.Phone = phone;

        autoFill();
    }

    @Override
    public void pushToServer() {

    }

    /**
     * Deleted on the server by this permission's Id.
     */
    @Override
    public void deleteOnServer() {
        API.driver.deletePermission(this.Id);
    }

    @Override
    protected void addToParent() {
        // Prepends rather than appends, so the latest permission comes first in the vehicle's
        // list. Nothing is attached when VehicleId matches no indexed vehicle.
        Vehicle parent = Searchable.getById(Vehicle.class, VehicleId);
        if (parent != null) {
            parent.DrivingPermission.prepend(this);
        }
    }

}
