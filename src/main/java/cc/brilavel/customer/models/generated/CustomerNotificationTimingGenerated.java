/*
 * Abstract base for an integer-keyed named timing, holding the notifications that use it in a
 * collection created at construction.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.CustomerNotification;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

abstract public class CustomerNotificationTimingGenerated {

	/**
	 * Integer rather than UUID, matching CustomerNotificationTimingId.
	 */
	@Expose
	@Nullable
	public Integer Id;

	@Expose
	@Nullable
	public String Name;

	@Expose
	public Centipede<CustomerNotification> CustomerNotification = new Centipede<CustomerNotification>();
}
