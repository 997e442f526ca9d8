/*
 * Phone model over its generated base, with a constructor setting label and number together.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.CustomerPhoneGenerated;

public class CustomerPhone extends CustomerPhoneGenerated{

	public CustomerPhone() {}

	public CustomerPhone(String label, String phone) {
		Label = label;
		Phone = phone;
	}

}
