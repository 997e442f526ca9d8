/*
 * Holds one period inside a time group: its key, timestamps, position, the owning group as an id
 * and a nested object, and the From, To and Weekdays strings.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.DepartmentTimeGroup;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

/**
 * Raw Comparable is declared without compareTo, so concrete subclasses supply compareTo(Object).
 */
public abstract class DepartmentTimeGroupPeriodGenerated implements Comparable {

    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    /**
     * From, To and Weekdays are free-form strings, and nothing in this class parses or validates
     * them.
     */
    @Expose
    @Nullable
    public String From;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public UUID DepartmentTimeGroupId;
    @Expose
    @Nullable
    public Integer Position;
    @Expose
    @Nullable
    public String To;
    @Expose
    @Nullable
    public String Weekdays;

    @Expose
    @Nullable
    public DepartmentTimeGroup DepartmentTimeGroup;
}
