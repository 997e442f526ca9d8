package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.RawCustomerGenerated;

/**
 * Adds only a public no-argument constructor to RawCustomerGenerated.
 */
public class RawCustomer extends RawCustomerGenerated {

    public RawCustomer() {

    }

}
