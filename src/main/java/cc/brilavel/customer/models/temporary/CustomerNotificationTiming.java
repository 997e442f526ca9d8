/*
 * Gson-mapped lookup entry for when a notification fires, listing the notifications that use it.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

public class CustomerNotificationTiming {
	@Expose
	public Integer 								Id;
	@Expose
	public String 								Name;
	@Expose
	public Centipede<CustomerNotification> 		CustomerNotification = new Centipede<>();
}
