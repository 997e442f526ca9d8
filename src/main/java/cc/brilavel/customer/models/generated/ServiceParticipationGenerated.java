/*
 * Links one agent to one service with a creation date, storing each side both as a UUID and as a
 * nullable object.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Agent;
import cc.brilavel.customer.models.Service;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class ServiceParticipationGenerated {
    @Expose @Nullable public UUID Id;
    @Expose @Nullable public UUID ServiceId;
    @Expose @Nullable public UUID AgentId;
    @Expose @Nullable public Date DateCreated;
    @Expose @Nullable public Service Service;
    @Expose @Nullable public Agent Agent;
}
