/*
 * Abstract base holding an account's state as public nullable fields, each marked @Expose so Gson
 * includes it when built to honor that annotation.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class AccountGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public String Name;

	@Expose
	@Nullable
	public String Login;

	@Expose
	@Nullable
	public String Password;

	@Expose
	@Nullable
	public String Avatar;

	@Expose
	@Nullable
	public Boolean IsActive;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
