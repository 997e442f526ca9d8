/*
 * Abstract base for a dealer's agent role: a name, four Boolean capability flags, an optional menu
 * item link, and collections of the agents and role-menu links that reference it.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Agent;
import cc.brilavel.customer.models.AgentRoleMenuItem;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.MenuItem;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class AgentRoleGenerated {

    @Expose
    @Nullable
    public UUID Id;

    @Expose
    @Nullable
    public UUID DealerId;

    @Expose
    @Nullable
    public Dealer Dealer;

    @Expose
    @Nullable
    public String Name;

    /**
     * Boxed Boolean flags: null means the value was not supplied, so callers must handle null as
     * well as true and false.
     */
    @Expose
    @Nullable
    public Boolean IsTechConsultant;

    @Expose
    @Nullable
    public Boolean IsMechanic;

    @Expose
    @Nullable
    public Boolean IsChatManager;

    @Expose
    @Nullable
    public Boolean IsSeller;

    @Expose
    @Nullable
    public UUID MenuItemId;

    @Expose
    @Nullable
    public MenuItem MenuItem;

    /**
     * Collections start non-null at construction, unlike the nullable scalar fields.
     */
    @Expose
    public Centipede<Agent> Agent = new Centipede<Agent>();

    @Expose
    public Centipede<AgentRoleMenuItem> AgentRoleMenuItem = new Centipede<AgentRoleMenuItem>();

	/**
	 * The timestamps follow the collections here but are otherwise the same as in the other
	 * models.
	 */
	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;

}
