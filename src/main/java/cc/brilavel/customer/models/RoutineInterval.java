/*
 * Adds nothing to its generated base except a public no-argument constructor.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.RoutineIntervalGenerated;

public class RoutineInterval extends RoutineIntervalGenerated {

    public RoutineInterval() {

    }

}
