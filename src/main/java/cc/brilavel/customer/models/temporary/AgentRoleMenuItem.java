/*
 * Link record joining an agent role to a menu item, holding each both by id and as an object, with
 * creation and modification times.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class AgentRoleMenuItem
{
    @Expose
    public UUID Id;
    @Expose
    public UUID AgentRoleId;
    @Expose
    public UUID MenuItemId;
    @Expose
    public AgentRole AgentRole;
    @Expose
    public MenuItem MenuItem;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
}
