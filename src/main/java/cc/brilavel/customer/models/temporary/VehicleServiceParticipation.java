/*
 * Gson-exposed record of one agent's participation in a vehicle service, keeping each side as both
 * an object and its Id.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class VehicleServiceParticipation {
	@Expose public Agent Agent;
	@Expose public UUID AgentId;
	@Expose public Date DateCreated;
	@Expose public UUID Id;
	@Expose public VehicleService VehicleService;
	@Expose public UUID VehicleServiceId;
}
