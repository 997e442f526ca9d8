/*
 * Describes one entry of a navigation menu: a name, link, icon and position, with the agent roles
 * tied to it.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class MenuItem {

    @Expose
    public Date DateCreated;

    @Expose
    public Date DateModified;

    @Expose
    public String Href;

    @Expose
    public String Icon;

    @Expose
    public UUID Id;

    @Expose
    public String Name;

    /**
     * Nesting is kept both upward, through Parent and ParentId, and downward, through SubItems.
     */
    @Expose
    public MenuItem Parent;

    @Expose
    public UUID ParentId;

    @Expose
    public Integer Position;

    @Expose
    public Centipede<AgentRole> AgentRole = new Centipede<>();

    @Expose
    public Centipede<AgentRoleMenuItem> AgentRoleMenuItem = new Centipede<>();

    @Expose
    public Centipede<MenuItem> SubItems = new Centipede<>();

}
