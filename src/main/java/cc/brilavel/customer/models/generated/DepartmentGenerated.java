/*
 * Describes one department of a branch through its key, name, timestamps and owning branch, held
 * both as BranchId and as a nested Branch. It also has a Centipede of Contact records that starts
 * as a new instance rather than null.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Contact;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class DepartmentGenerated {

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
    public String Name;

    @Expose
    @Nullable
    public Branch Branch;

    @Expose
    public Centipede<Contact> Contact = new Centipede<>();
}
