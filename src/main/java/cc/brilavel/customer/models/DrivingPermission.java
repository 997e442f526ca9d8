/*
 * Permission for another login to drive a vehicle; nothing is pushed, deletion goes to the server
 * by Id, and attaching adds it to its vehicle.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.API;
import cc.brilavel.customer.models.generated.DrivingPermissionGenerated;

public class DrivingPermission extends DrivingPermissionGenerated {
	public DrivingPermission() {
	}

	/**
	 * The cpf argument is stored as AuthorizedLogin.
	 */
	public DrivingPermission(String cpf, String phone) {
		this();
		AuthorizedLogin = cpf;
		Phone = phone;
		autoFill();
	}

	@Override
	public void pushToServer() {}

	@Override
	public void deleteOnServer() {
		API.driver.deletePermission(Id);
	}

	@Override
	protected void addToParent() {
		// Prepends, so the most recently attached permission is first in the vehicle's list.
		Vehicle parent = Searchable.getById(Vehicle.class, VehicleId);
		if (parent != null)
			parent.DrivingPermission.prepend(this);
	}
}
