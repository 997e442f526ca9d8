/*
 * Links a parent agent to a child agent by id, with one agent object and creation and modification
 * times.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class ChatDependent
{
    @Expose
    public UUID Id;
    @Expose
    public UUID ParentAgentId;
    @Expose
    public UUID ChildAgentId;
    @Expose
    public Agent Agent;
    @Expose
    public Date DateModified;
    @Expose
    public Date DateCreated;
}
