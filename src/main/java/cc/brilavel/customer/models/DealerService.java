/*
 * Concrete dealer service model adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.DealerServiceGenerated;

public class DealerService extends DealerServiceGenerated {}
