/*
 * Adds nothing to its generated base except a public no-argument constructor.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ScheduleTrialGenerated;

public class ScheduleTrial extends ScheduleTrialGenerated {

    public ScheduleTrial() {

    }

}
