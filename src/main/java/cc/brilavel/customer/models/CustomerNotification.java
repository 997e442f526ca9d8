/*
 * Concrete notification model adding nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.CustomerNotificationGenerated;

public class CustomerNotification extends CustomerNotificationGenerated {}
