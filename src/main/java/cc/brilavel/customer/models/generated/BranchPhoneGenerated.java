/*
 * Abstract base for a named branch phone number with a position. It implements raw Comparable
 * without defining compareTo, so every concrete subclass must supply one.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Branch;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

abstract public class BranchPhoneGenerated implements Comparable {

    @Expose
    @Nullable
    public UUID Id;

    @Expose
    @Nullable
    public UUID BranchId;

    @Expose
    @Nullable
    public Branch Branch;

    @Expose
    @Nullable
    public String Name;

    @Expose
    @Nullable
    public String Phone;

    /**
     * Nullable Integer; any comparison on it must deal with null before unboxing.
     */
    @Expose
    @Nullable
    public Integer Position;

    @Expose
    @Nullable
    public java.util.Date DateCreated;

    @Expose
    @Nullable
    public java.util.Date DateModified;

}
