/*
 * Holds one fuel level reading with an optional integer id, both fields marked @Expose for Gson.
 * toString returns only the level, so a null level prints as "null".
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

public class FuelLevel {

    @Expose
    public Integer id;

    @Expose
    public Double level;

    public FuelLevel(){}

    public FuelLevel(Integer id, Double level) {
        this.id = id;
        this.level = level;
    }

    /**
     * Sets only the level and leaves id null.
     */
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
        return "" + level;
    }
}
