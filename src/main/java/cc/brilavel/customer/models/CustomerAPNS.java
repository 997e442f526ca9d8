/*
 * Concrete APNS model type adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.CustomerAPNSGenerated;

public class CustomerAPNS extends CustomerAPNSGenerated {

}
