/*
 * Fuel types, each with a numeric id, a localized name, a unit and a colour resource. Six shared
 * constants are built when the class loads, and byId maps ids to them.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;

import com.google.gson.annotations.Expose;

public class Fuel {
    /**
     * Built when Fuel is first loaded, so an Brilavel context must exist by then.
     */
    public static final Fuel ETHANOL = new Fuel(1, Brilavel.getCurrentContext().getString(R.string.fuel_ethanol), "L", R.color.fuel_ethanol);
    public static final Fuel GASOLINE = new Fuel(2, Brilavel.getCurrentContext().getString(R.string.fuel_gasoline), "L", R.color.fuel_gasoline);
    public static final Fuel FLEX = new Fuel(3, Brilavel.getCurrentContext().getString(R.string.fuel_flex), "", R.color.fuel_other);
    public static final Fuel DIESEL = new Fuel(4, Brilavel.getCurrentContext().getString(R.string.fuel_diesel), "L", R.color.fuel_diesel);
    public static final Fuel CNG = new Fuel(8, Brilavel.getCurrentContext().getString(R.string.fuel_cng), "m3", R.color.fuel_cng);
    public static final Fuel TETRAFUEL = new Fuel(11, Brilavel.getCurrentContext().getString(R.string.fuel_tetrafuel), "", R.color.fuel_other);

    @Expose
	public Integer	Id;
	@Expose
	public String  	Name;
	@Expose
	public String  	Unity;
	
	private int color;

	/**
	 * Returns the shared constant for ids 1, 2, 3, 4, 8 and 11; any other id gives null.
	 */
	public static Fuel byId(int i) {
		switch (i) {
			case 1:
				return ETHANOL;

			case 2:
				return GASOLINE;

			case 3:
				return FLEX;

			case 4:
				return DIESEL;

			case 8:
				return CNG;

			case 11:
				return TETRAFUEL;

			default:
				return null;
		}
	}
	
	public Fuel() { }
	
	public Fuel(Integer id, String name, String unity, int color) {
		this.Id = id;
		this.Name = name;
		this.Unity = unity;
		this.color = color;
	}

	/**
	 * First letter of the localized name in upper case, so Name must not be null or empty.
	 */
	public char getChar() {
		return this.Name.toUpperCase().charAt(0);
	}

	public int getColor() {
		return this.color;
	}

	/**
	 * True when Id is a power of two. Example: 8 & 7 = 0 gives true for CNG, while 3 & 2 = 2 gives
	 * false for FLEX, and 11 & 10 = 10 gives false. An Id of 0 also gives true, and Id must not be
	 * null.
	 */
	public boolean isSingleFuel() {
		return (Id & (Id-1)) == 0;
	}
}
