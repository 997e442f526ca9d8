/*
 * Dealer model extended with locally held model and maintenance lists, reached through the current
 * customer; replacing the model list notifies this dealer's observers. Only PeriodicMaintenance
 * starts as an empty list, while Model stays null until setModel runs.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.DealerGenerated;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

public class Dealer extends DealerGenerated {


	@Local
	@Expose
	public Centipede<Model> Model;

	@Local
	@Expose
	public Centipede<PeriodicMaintenance> PeriodicMaintenance;

	public Dealer() {
		PeriodicMaintenance = new Centipede<>();
	}

    /**
     * Kilometre tolerance on either side of an inspection's Km, read by
     * Inspection.isOdometerInRange.
     */
    public int inspectionRange = 1000;

	public static Dealer getInstance() {
		Customer customer = Customer.getInstance();
		return customer != null ? customer.Dealer : null;
	}

	public void setModel(Centipede<Model> model) {
		Model = model;
		setChanged();
		notifyObservers();
	}

	@Override
	protected void addToParent() {
		// Attaches this dealer to the current customer, replacing any earlier one.
		Customer.getInstance().Dealer = this;
	}
}
