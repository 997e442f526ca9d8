/*
 * Abstract base for a subscription row joining one chat to one account, each held both as a UUID
 * and as a nested object.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Account;
import cc.brilavel.customer.models.Chat;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class ChatSubscriptionGenerated {

	@Expose
	@Nullable
	public UUID Id;

	/**
	 * The id fields and the nested Chat and Account are set independently; either side may be
	 * null.
	 */
	@Expose
	@Nullable
	public UUID ChatId;

	@Expose
	@Nullable
	public Chat Chat;

	@Expose
	@Nullable
	public UUID AccountId;

	@Expose
	@Nullable
	public Account Account;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
