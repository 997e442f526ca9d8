/*
 * Links a customer to a vehicle; nothing is pushed to the server, deletion is sent by customer and
 * vehicle ids, and attachment goes to the customer or the vehicle depending on which reference is
 * set.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.generated.DriverGenerated;

import com.google.gson.annotations.Expose;

public class Driver extends DriverGenerated {

	@Expose
	public String Login;

	@Expose
	public String Name;

	public Driver() {
	}

	/**
	 * Copies the vehicle's Id into VehicleId before autoFill, so vehicle must be non-null.
	 */
	public Driver(Vehicle vehicle) {
		Vehicle = vehicle;
		VehicleId = vehicle.Id;
		autoFill();
	}

	public Driver(Vehicle vehicle, Customer customer) {
		this(vehicle);
		Customer_2 = customer;
	}

	@Override
	public void pushToServer() {}

	@Override
	public void deleteOnServer() {
        API.driver.delete(CustomerId, VehicleId);
	}

	@Override
	protected void addToParent() {
		// A driver holding its Vehicle joins the current customer's Driver list; one with only
		// VehicleId joins that vehicle's list if the vehicle is found.
		if (Vehicle != null) {
			Customer parent = Customer.getInstance();
			if (parent != null)
				parent.Driver.append(this);
		} else {
            Vehicle parent = Searchable.getById(Vehicle.class, VehicleId);
            if (parent != null)
				parent.Driver.append(this);
        }
    }
}
