/*
 * Gson-mapped lookup entry for an education level, listing the individuals with that level.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

public class EducationStatus {
	@Expose
	public Integer 				Id;
	@Expose
	public String 				Name;
	@Expose
	public Centipede<Individual> Individual = new Centipede<>();
}
