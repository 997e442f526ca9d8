/*
 * Agent role record for a dealer, with permission flags and a menu item, plus lists of its agents
 * and its role-to-menu-item links.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class AgentRole
{
    @Expose
    public UUID Id;
    @Expose
    public String Name;
    @Expose
    public UUID DealerId;
    @Expose
    public Dealer Dealer;
    @Expose
    public Boolean ChatManager;
    @Expose
    public Boolean CanSell;
    @Expose
    public Boolean CanBeTechResponsible;
    @Expose
    public UUID MenuItemId;
    @Expose
    public MenuItem MenuItem;
    /**
     * Both lists are created empty when the object is constructed, so they can be appended to
     * without a null check.
     */
    @Expose
    public Centipede<Agent> Agent = new Centipede<>();
    @Expose
    public Centipede<AgentRoleMenuItem> AgentRoleMenuItem = new Centipede<>();
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
}
