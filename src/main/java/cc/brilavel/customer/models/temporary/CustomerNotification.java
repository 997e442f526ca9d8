/*
 * Gson-mapped notification for a customer, holding a type id, a timing id, an opaque Data string,
 * and creation and scheduled dates, plus the related objects.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class CustomerNotification {
	@Expose
	public UUID 						Id;
	@Expose
	public UUID 						CustomerId;
	@Expose
	public Integer 						CustomerNotificationTypeId;
	@Expose
	public CustomerNotificationType 	CustomerNotificationType;
	@Expose
	public Integer 						CustomerNotificationTimingId;
	@Expose
	public String 						Data;
	@Expose
	public Date 						DateCreated;
	@Expose
	public Date 						DateScheduled;
	@Expose
	public Customer 					Customer;
	@Expose
	public CustomerNotificationTiming 	CustomerNotificationTiming;
}
