/*
 * A small lookup record made of an Integer Id, a Name and a Unity string, all Gson-exposed and
 * nullable.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;

public abstract class FuelGenerated {

    @Expose
    @Nullable
    public Integer Id;
    @Expose
    @Nullable
    public String Name;
    @Expose
    @Nullable
    public String Unity;
}
