/*
 * Describes one menu entry with link, icon, keywords, name and position, arranged in a hierarchy.
 * It holds its parent both as ParentId and as a nested MenuItem, and its children as a SubItems
 * collection of the same type. Role links sit in two separate collections.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.AgentRole;
import cc.brilavel.customer.models.AgentRoleMenuItem;
import cc.brilavel.customer.models.MenuItem;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class MenuItemGenerated {

    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public String Href;
    @Expose
    @Nullable
    public String Icon;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public String Keywords;
    @Expose
    @Nullable
    public String Name;
    /**
     * If Parent and SubItems are filled so that objects point at each other, Gson follows both
     * directions during serialisation and recurses without end.
     */
    @Expose
    @Nullable
    public UUID ParentId;
    @Expose
    @Nullable
    public Integer Position;

    @Expose
    @Nullable
    public MenuItem Parent;

    /**
     * AgentRole and AgentRoleMenuItem are two separate collections, and nothing here keeps them
     * consistent with each other.
     */
    @Expose
    public Centipede<AgentRole> AgentRole = new Centipede<>();

    @Expose
    public Centipede<AgentRoleMenuItem> AgentRoleMenuItem = new Centipede<>();

    @Expose
    public Centipede<MenuItem> SubItems = new Centipede<>();
}
