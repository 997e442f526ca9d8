/*
 * Abstract base for a dealer chat holding its messages and the time of the last message, extending
 * Syncable with Chat as its type argument.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Chat;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Remains;
import cc.brilavel.customer.models.Syncable;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class ChatGenerated extends Syncable<Chat> {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID DealerId;

	/**
	 * Nothing in this class updates LastMessage when Message changes.
	 */
	@Expose
	@Nullable
	public Date LastMessage;

	@Expose
	@Remains
	public Centipede<Message> Message = new Centipede<Message>();

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
