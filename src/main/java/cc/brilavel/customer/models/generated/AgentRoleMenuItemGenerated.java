/*
 * Abstract base for a link row joining one agent role to one menu item, carrying each side both as
 * a UUID and as a nested object.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.AgentRole;
import cc.brilavel.customer.models.MenuItem;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class AgentRoleMenuItemGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID AgentRoleId;

	@Expose
	@Nullable
	public AgentRole AgentRole;

	/**
	 * The id and the nested MenuItem are filled independently; either can be null.
	 */
	@Expose
	@Nullable
	public UUID MenuItemId;

	@Expose
	@Nullable
	public MenuItem MenuItem;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
