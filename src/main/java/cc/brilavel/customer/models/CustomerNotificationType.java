/*
 * Concrete notification type model adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.CustomerNotificationTypeGenerated;

public class CustomerNotificationType extends CustomerNotificationTypeGenerated {
}
