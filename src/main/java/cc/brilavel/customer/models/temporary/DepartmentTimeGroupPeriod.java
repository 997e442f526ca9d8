/*
 * Gson-mapped opening period inside a time group, with From and To times, a Weekdays string and a
 * Position. The periods sort by Position and can render their hours through a localized mask.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.StringMagics;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class DepartmentTimeGroupPeriod implements Comparable {
	@Expose
	public UUID 				Id;
	@Expose
	public String 				From;
	@Expose
	public String 				To;
	@Expose
	public Integer 				Position;
	@Expose
	public Date 				DateCreated;
	@Expose
	public Date 				DateModified;
	@Expose
	public UUID 				DepartmentTimeGroupId;
	@Expose
	public String 				Weekdays;
	@Expose
	public DepartmentTimeGroup 	DepartmentTimeGroup;

	@Override
	public int compareTo(Object another) {
		return this.Position.compareTo(((DepartmentTimeGroupPeriod)another).Position);
	}

	/**
	 * Fills the dealer_openingHoursMask resource with From and then To, in that order, so a
	 * current Brilavel context is required.
	 */
	public String openingHoursToString() {
		return StringMagics.init(Brilavel.getCurrentContext()).format(R.string.dealer_openingHoursMask).addArg(From).addArg(To).end();
	}
}
