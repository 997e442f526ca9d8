/*
 * Service model with no members of its own; everything comes from ServiceGenerated.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ServiceGenerated;

public class Service extends ServiceGenerated {
}
