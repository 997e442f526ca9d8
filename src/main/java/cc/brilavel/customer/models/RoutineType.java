/*
 * Routine type model with three shared constants for the built-in checks, using ids 1 to 3 and
 * Portuguese display names.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.RoutineTypeGenerated;

public class RoutineType extends RoutineTypeGenerated {

    public static final RoutineType CALIBRATION = new RoutineType(1, "Pressão dos pneus");
    public static final RoutineType OIL_CHECK = new RoutineType(2, "Nível de óleo");
    public static final RoutineType WATER_CHECK = new RoutineType(3, "Nível de água");

    public RoutineType() {
    }

    public RoutineType(Integer id, String name) {
        this.Id = id;
        this.Name = name;
    }

}
