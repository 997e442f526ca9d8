/*
 * Searchable dealer that belongs to the session customer, with branding colours, package name and
 * many child collections. getInstance and addToParent both go through Customer.getInstance, so a
 * customer must be loadable for either to work. setModel replaces the model list and notifies
 * observers, letting screens react.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Dealer extends Searchable<Dealer> {
    @Expose
    public UUID Id;
    @Expose
    public String Name;
    @Expose
    public String DirectorEmail;
    @Expose
    public UUID ManufacturerId;
    @Expose
    public Manufacturer Manufacturer;
    @Expose
    public String BaseColor;
    @Expose
    public String AccentColor;
    @Expose
    public String PackageName;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
    @Expose
    public Centipede<Agent> Agent = new Centipede<>();
    @Expose
    public Centipede<AgentRole> AgentRole = new Centipede<>();
    @Expose
    public Centipede<AppVersion> AppVersion = new Centipede<>();
    @Expose
    public Centipede<Branch> Branch = new Centipede<>();
    @Expose
    public Centipede<Chat> Chat = new Centipede<>();
    @Expose
    public Centipede<CustomerAPNS> CustomerAPNS = new Centipede<>();
    @Expose
    public Centipede<CustomerAuthCode> CustomerAuthCode = new Centipede<>();
    @Expose
    public Centipede<CustomerGCM> CustomerGCM = new Centipede<>();
    @Expose
    public Centipede<DealerCustomer> DealerCustomer = new Centipede<>();
    @Expose
    public Centipede<DealerService> DealerService = new Centipede<>();
    @Expose
    public Centipede<RoutineInterval> RoutineInterval = new Centipede<>();
    @Expose
    public Centipede<Vehicle> Vehicle = new Centipede<>();
    @Expose
    @Local
    public Centipede<PeriodicMaintenance> PeriodicMaintenance = new Centipede<>();
    @Expose
    @Local
    public Centipede<Model> Model = new Centipede<>();

    /**
     * Returns the session customer's dealer, which may be null.
     */
    public static Dealer getInstance() {
        return Customer.getInstance().Dealer;
    }

    public int inspectionRange = 1000;

    /**
     * Replaces the whole list rather than merging it, then notifies observers of this dealer.
     */
    public void setModel(Centipede<Model> model) {
        this.Model = model;

        setChanged();
        notifyObservers();
    }

    @Override
    protected void addToParent() {
        // Attaching a dealer replaces any dealer the customer already had.
        Customer.getInstance().Dealer = this;
    }

}
