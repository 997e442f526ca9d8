/*
 * Plain pair of an optional id and a fuel level; toString prints only the level, giving "null"
 * when it is unset.
 */
package cc.brilavel.customer.models;

import com.google.gson.annotations.Expose;

public class FuelLevel {

	@Expose
	public Integer id;

	@Expose
	public Double level;

	public FuelLevel() {}

	public FuelLevel(Integer id, Double level) {
		this.id = id;
		this.level = level;
	}

	public FuelLevel(Double level) {
		this.level = level;
	}

	public Integer getId() {
		return id;
	}

	public Double getLevel() {
		return level;
	}

	@Override
	public String toString() {
		return level + "";
	}
}
