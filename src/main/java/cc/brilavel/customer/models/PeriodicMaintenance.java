package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.PeriodicMaintenanceGenerated;

/**
 * Adds only a public no-argument constructor to PeriodicMaintenanceGenerated.
 */
public class PeriodicMaintenance extends PeriodicMaintenanceGenerated {

    public PeriodicMaintenance() {

    }

}
