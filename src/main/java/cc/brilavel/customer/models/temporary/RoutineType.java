/*
 * Defines a routine type as an integer Id and display Name, with three shared constants whose Ids
 * are 1, 2 and 3; both fields are marked for Gson serialization.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

public class RoutineType {

    public static final RoutineType CALIBRATION = new RoutineType(1, "Pressão dos pneus");
    public static final RoutineType OIL_CHECK = new RoutineType(2, "Nível de óleo");
    public static final RoutineType WATER_CHECK = new RoutineType(3, "Nível de água");

    @Expose public Integer Id;
    @Expose public String Name;

    public RoutineType(){}

    public RoutineType(Integer id, String name) {
        this.Id = id;
        this.Name = name;
    }
}
