/*
 * Abstract base for a log entry that records an Origin and an Action string against an account,
 * with a creation date but no modification date.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Account;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class AccountLogGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID AccountId;

	/**
	 * Nested copy of the account beside AccountId; nothing here keeps the two consistent.
	 */
	@Expose
	@Nullable
	public Account Account;

	@Expose
	@Nullable
	public String Origin;

	@Expose
	@Nullable
	public String Action;

	@Expose
	@Nullable
	public java.util.Date DateCreated;
}
