/*
 * Inspection model ordered by Km, with localized strings for its mileage, title, payment and
 * description lines, a check of the current vehicle's odometer against the dealer's range, and a
 * default inspection set stored in Cache under INSPECTION_DEFAULT.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.generated.InspectionGenerated;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Currency;
import cc.brilavel.silvertape.StringMagics;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.util.Iterator;

public class Inspection extends InspectionGenerated {


    @Override
    public int compareTo(Inspection another) {
        return Km.compareTo(another.Km);
    }

    public String getKmToString() {
        return StringMagics.init(Brilavel.getCurrentContext())
                .format(R.string.inspection_kmMask)
                .addArg(Km).strArg(R.string.unit_odometer).end();
    }

    public String getTitleToString() {
        return StringMagics.init(Brilavel.getCurrentContext())
                .format(R.string.inspection_titleMask)
                .addArg(Km).strArg(R.string.unit_odometer).end();
    }

    /**
     * If TotalPrice equals the price parsed from the default-price resource, the fixed default
     * text is shown; otherwise the mask gets DivideBy and the per-part amount, for instance 300.0
     * over 3 gives 100.0.
     */
    public String getPaymentToString() {
        return TotalPrice.equals(Double.parseDouble(Brilavel.getCurrentContext().getString(R.string.inspection_defaultPrice))) ?
            Brilavel.getCurrentContext().getString(R.string.inspection_defaultPriceText) :
            StringMagics.init(Brilavel.getCurrentContext())
                .format(R.string.inspection_paymentMask)
                .addArg(DivideBy).addArg(Currency.format(TotalPrice/DivideBy)).end();

    }

    public Centipede<String> getDescriptionList() {
        // String.split drops trailing empty items, so "a;b;" yields two entries.
        return new Centipede<>(Description.split(";"));
    }

    /**
     * Starts from subCentipede(4); with exactly five entries the fifth is appended as is, and with
     * seven the summary line gets 7 - 4 = 3.
     */
    public Centipede<String> getDescriptionPreviewList() {
        Centipede<String> entry = getDescriptionList();
        Centipede<String> result = entry.subCentipede(4);
        if (entry.size() == 5)
            result.add(entry.get(4));
        else if (entry.size() > 5) {
            String more = String.format(Brilavel.getCurrentContext().getString(R.string.inspection_moreJobsMask), entry.size() - 4);
            result.add(more);
        }
        return result;
    }

    /**
     * The range is inclusive: with Km 10000 and range 1000, readings from 9000 to 11000 pass; a
     * null odometer gives false.
     */
    public boolean isOdometerInRange() {
		boolean inRange = false;
        if (Vehicle.getCurrent().getCurrentOdometer() != null) {
			int range = Dealer.getInstance().inspectionRange;
			int currentKm = Vehicle.getCurrent().getCurrentOdometer();
			if (currentKm >= Km - range && currentKm <= Km + range) {
				inRange = true;
			}
		}
        return inRange;
    }

    @Override
    protected void addToParent() {}

    /**
     * Never returns null: a cache miss or CacheLeakedException yields a new empty set.
     */
    public static DefaultInspection getInspectionDefault() {
        DefaultInspection inspections = null;
        try {
            inspections = Cache.get(Constants.Cache.INSPECTION_DEFAULT, DefaultInspection.class);
        } catch (CacheLeakedException e) {
            e.printStackTrace();
        }
        if (inspections == null) inspections = new DefaultInspection();
        return inspections;
    }

    public static void setInspectionDefault(DefaultInspection inspections) {
        try {
			Cache.put(Constants.Cache.INSPECTION_DEFAULT, inspections);
		} catch (IOException e) {
            e.printStackTrace();
		} catch (CacheLeakedException e) {
            e.printStackTrace();
        }
	}

    /**
     * Wrapper that lets the default inspection list be stored in Cache as one object.
     */
    public static class DefaultInspection {

        @Expose
        private Centipede<Inspection> inspections = new Centipede<>();

        public DefaultInspection() {
            super();
        }

        public DefaultInspection(Centipede<Inspection> inspections) {
            this.inspections = inspections;
        }

        /**
         * Compares each inspection's Id as a string and returns the first match, or null.
         */
        public Inspection getDefaultInspectionById(String id) {
            Inspection result = null;
            for (Inspection inspection : inspections)
                if (inspection.Id.toString().equals(id))
                    return inspection;

            return result;
        }

        /**
         * A null list is replaced by a new empty one on each call, so items added to that copy are
         * not kept.
         */
        public Centipede<Inspection> getInspections() {
            return inspections == null ? new Centipede<Inspection>() : inspections;
        }
    }

}
