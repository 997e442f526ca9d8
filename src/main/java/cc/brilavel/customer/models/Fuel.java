/*
 * Defines the fixed fuel types as shared constants, each with an id, a localized name and unit
 * from string resources, and a color resource; byId maps an id back to the same constant. The
 * constants are built when the class first loads, so a current context must already exist then.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.generated.FuelGenerated;
import cc.brilavel.enzofiat.R;

public class Fuel extends FuelGenerated {

	public static final Fuel
		ETHANOL = new Fuel(1, Brilavel.getCurrentContext().getString(R.string.fuel_ethanol), Brilavel.getCurrentContext().getString(R.string.unit_liter), R.color.fuel_ethanol),
		GASOLINE = new Fuel(2, Brilavel.getCurrentContext().getString(R.string.fuel_gasoline), Brilavel.getCurrentContext().getString(R.string.unit_liter), R.color.fuel_gasoline),
		FLEX = new Fuel(3, Brilavel.getCurrentContext().getString(R.string.fuel_flex), Brilavel.getCurrentContext().getString(R.string.unit_mult), R.color.fuel_other),
		DIESEL = new Fuel(4, Brilavel.getCurrentContext().getString(R.string.fuel_diesel), Brilavel.getCurrentContext().getString(R.string.unit_liter), R.color.fuel_diesel),
		CNG = new Fuel(8, Brilavel.getCurrentContext().getString(R.string.fuel_cng), Brilavel.getCurrentContext().getString(R.string.unit_volume), R.color.fuel_cng),
		TETRAFUEL = new Fuel(11, Brilavel.getCurrentContext().getString(R.string.fuel_tetrafuel), Brilavel.getCurrentContext().getString(R.string.unit_mult), R.color.fuel_other);

	public Fuel(){}

	public Fuel(Integer id, String name, String unity, int color){
		this();
		Id = id;
		Name = name;
		Unity = unity;
		this.color = color;
	}

	/**
	 * Returns null for any id outside 1, 2, 3, 4, 8 and 11, for instance 5.
	 */
	public static Fuel byId(int id) {
		switch (id) {
			case 1:
				return Fuel.ETHANOL;
			case 2:
				return Fuel.GASOLINE;
			case 3:
				return Fuel.FLEX;
			case 4:
				return Fuel.DIESEL;
			case 8:
				return Fuel.CNG;
			case 11:
				return Fuel.TETRAFUEL;
		}

		return null;
	}

    /**
     * Uppercases the name and takes its first character, so Name must be non-empty.
     */
    public char getChar() {
		return Name.toUpperCase().charAt(0);
	}

	private int color;

	public int getColor() {
		return color;
	}

    // Ids of single fuels are powers of two; combined fuels have more than one bit set.
    public boolean isSingleFuel() {
        // Examples: 8 & 7 is 0, so CNG is single; 3 & 2 is 2 and 11 & 10 is 10, so FLEX and
        // TETRAFUEL count as combined.
        return (Id & (Id-1)) == 0;
    }

}
