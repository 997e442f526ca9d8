/*
 * Concrete notification timing model adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.CustomerNotificationTimingGenerated;

public class CustomerNotificationTiming extends CustomerNotificationTimingGenerated {
}
