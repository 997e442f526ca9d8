/*
 * Gson-exposed data record for a service done on a vehicle, linking its customer, agent, schedule
 * and service, each kept as both an object and its Id, with start, creation and delivery dates and
 * a list of participations.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class VehicleService {
	@Expose public Agent Agent;
	@Expose public UUID AgentId;
	@Expose public Customer Customer;
	@Expose public UUID CustomerId;
	@Expose public Date DateCreated;
	@Expose public Date DateDelivered;
	@Expose public Date DateStarted;
	@Expose public UUID Id;
	@Expose public String Obs;
	@Expose public Schedule Schedule;
	@Expose public UUID ScheduleId;
	@Expose public Service Service;
	@Expose public UUID ServiceId;
	@Expose public Vehicle Vehicle;
	@Expose public UUID VehicleId;
	
	@Expose public Centipede<VehicleServiceParticipation> VehicleServiceParticipation = new Centipede<VehicleServiceParticipation>();
}
