/*
 * VehicleProxy model with no members of its own; everything comes from VehicleProxyGenerated.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.VehicleProxyGenerated;

public class VehicleProxy extends VehicleProxyGenerated{
}
