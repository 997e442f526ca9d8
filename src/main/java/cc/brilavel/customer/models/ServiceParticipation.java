/*
 * ServiceParticipation model with no members of its own; everything comes from
 * ServiceParticipationGenerated.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ServiceParticipationGenerated;

public class ServiceParticipation extends ServiceParticipationGenerated{
}
