/*
 * Lookup entry with an Integer Id and a Name, both nullable.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;

public abstract class RoutineTypeGenerated {
    @Expose @Nullable public Integer Id;
    @Expose @Nullable public String Name;
}
