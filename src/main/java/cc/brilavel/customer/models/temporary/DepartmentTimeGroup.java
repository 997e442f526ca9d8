/*
 * Gson-mapped labelled group of opening periods for a branch, sortable by Position so the groups
 * can be listed in order.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class DepartmentTimeGroup implements Comparable {
	@Expose
	public UUID 	Id;
	@Expose
	public String 	Label;
	@Expose
	public Integer 	Position;
	@Expose
	public Date 	DateCreated;
	@Expose
	public Date 	DateModified;
	@Expose
	public UUID BranchId;
	@Expose
	public Branch 	Branch;
	@Expose
	public Centipede<DepartmentTimeGroupPeriod> DepartmentTimeGroupPeriod = new Centipede<>();

	@Override
	public int compareTo(Object another) {
		return this.Position.compareTo(((DepartmentTimeGroup)another).Position);
	}
}
