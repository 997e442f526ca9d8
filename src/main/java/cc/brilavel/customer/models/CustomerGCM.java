/*
 * Concrete GCM model type adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.CustomerGCMGenerated;

public class CustomerGCM extends CustomerGCMGenerated {

}
