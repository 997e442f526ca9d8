/*
 * Abstract base recording a numeric app version for each OS string for a dealer.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Dealer;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class AppVersionGenerated {

	@Expose
	@Nullable
	public UUID Id;

	@Expose
	@Nullable
	public UUID DealerId;

	@Expose
	@Nullable
	public Dealer Dealer;

	@Expose
	@Nullable
	public String OS;

	/**
	 * Boxed Integer, so a missing version is null, not 0; compare with equals or unbox only after
	 * a null check.
	 */
	@Expose
	@Nullable
	public Integer Version;

	@Expose
	@Nullable
	public java.util.Date DateCreated;

	@Expose
	@Nullable
	public java.util.Date DateModified;
}
