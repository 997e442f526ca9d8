/*
 * Abstract base for a notification scheduled for a customer, with a type, a timing and a free-form
 * Data string.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.CustomerNotificationTiming;
import cc.brilavel.customer.models.CustomerNotificationType;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class CustomerNotificationGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID CustomerId;

	@Expose
	@Nullable
	public Customer Customer;

	/**
	 * Type and timing are keyed by Integer, matching the Integer Id of their lookup classes, not
	 * the UUID used by other models.
	 */
	@Expose
	@Nullable
	public Integer CustomerNotificationTypeId;

	@Expose
	@Nullable
	public CustomerNotificationType CustomerNotificationType;

	@Expose
	@Nullable
	public Integer CustomerNotificationTimingId;

	@Expose
	@Nullable
	public CustomerNotificationTiming CustomerNotificationTiming;

	@Expose
	@Nullable
	public String Data;

	/**
	 * DateScheduled sits beside DateCreated; there is no DateModified on this model.
	 */
	@Expose
	@Nullable
	public Date DateScheduled;

	@Expose
	@Nullable
	public Date DateCreated;
}
