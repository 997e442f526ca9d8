/*
 * Abstract base for an admin holding an email and a nested account object, with no separate
 * account id field.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Account;

import com.google.gson.annotations.Expose;

import java.util.UUID;

abstract public class AdminGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public String Email;

	@Expose
	@Nullable
	public Account Account;
}
