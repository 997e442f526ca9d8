/*
 * Searchable branch record of a dealer, with its address, phones, departments and department time
 * groups; addToParent links it into its dealer's branch list.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Branch extends Searchable<Branch>
{
    @Expose
    public UUID Id;
    @Expose
    public UUID AddressId;
    @Expose
    public String Name;
    @Expose
    public String Photo;
    @Expose
    public UUID DealerId;
    @Expose
    public Integer TimeZone;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
    @Expose
    public Address Address;
    @Expose
    public Centipede<BranchPhone> BranchPhone = new Centipede<>();
    @Expose
    public Centipede<Department> Department = new Centipede<>();
    @Expose
    public Centipede<DepartmentTimeGroup> DepartmentTimeGroup = new Centipede<>();

    @Override
    protected void addToParent()
    {
        // The dealer is looked up by DealerId; if none is found, the branch is left unattached and
        // no error is raised.
        Dealer parent = Searchable.getById(Dealer.class, this.DealerId);
        if(parent != null)
            parent.Branch.append(this);
    }
}
