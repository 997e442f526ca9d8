/*
 * Abstract base linking a parent agent to a dependent agent, each given as a UUID plus a nested
 * Agent.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Agent;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class ChatDependentGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID ParentAgentId;

	@Expose
	@Nullable
	public Agent Parent;

	/**
	 * ChildAgentId pairs with the nested Dependent field below; there is no field named Child.
	 */
	@Expose
	@Nullable
	public UUID ChildAgentId;

	@Expose
	@Nullable
	public Agent Dependent;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
