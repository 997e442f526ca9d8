/*
 * Concrete dealer-customer link model adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.DealerCustomerGenerated;

public class DealerCustomer extends DealerCustomerGenerated {
}
