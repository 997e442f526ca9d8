/*
 * Holds a labelled, positioned group of time periods for a branch. The branch appears both as
 * BranchId and as a nested Branch, and the periods sit in a Centipede that is created up front.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.DepartmentTimeGroupPeriod;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

/**
 * Comparable is declared raw and compareTo is left out, so each concrete subclass must implement
 * compareTo(Object).
 */
public abstract class DepartmentTimeGroupGenerated implements Comparable {

    @Expose
    @Nullable
    public UUID BranchId;
    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public String Label;
    /**
     * Position is a nullable Integer, so any ordering built on it has to deal with null before
     * unboxing.
     */
    @Expose
    @Nullable
    public Integer Position;

    @Expose
    @Nullable
    public Branch Branch;

    @Expose
    public Centipede<DepartmentTimeGroupPeriod> DepartmentTimeGroupPeriod = new Centipede<>();
}
