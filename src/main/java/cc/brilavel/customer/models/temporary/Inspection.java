/*
 * Describes an inspection due at a given odometer reading (Km), with its price, duration, engine
 * and year, and the services and schedule requests linked to it. Sorting uses Km. The display
 * getters build localized strings through StringMagics with the current Brilavel context, so they
 * need that context to be set. isOdometerInRange ties an inspection to the dealer's tolerance and
 * the current vehicle's odometer.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Currency;
import cc.brilavel.silvertape.StringMagics;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Inspection extends Searchable<Inspection> implements Comparable<Inspection> {
    
    @Expose
    public Date DateCreated;
    
    @Expose
    public Date DateModified;
    
    @Expose
    public String Description;
    
    @Expose
    public Integer DivideBy;
    
    @Expose
    public Double Duration;
    
    @Expose
    public String Engine;
    
    @Expose
    public Integer FromYear;
    
    @Expose
    public UUID Id;
    
    @Expose
    public Integer Km;
    
    @Expose
    public Manufacturer Manufacturer;
    
    @Expose
    public UUID ManufacturerId;
    
    @Expose
    public String ModelName;
    
    @Expose
    public String Obs;
    
    @Expose
    public Double TotalPrice;
    
    @Expose
    public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<>();
    
    @Expose
    public Centipede<Service> Service = new Centipede<>();

    @Override
    public int compareTo(Inspection another) {
        // Orders inspections by ascending Km. A null Km on either side throws a
        // NullPointerException.
        return Km.compareTo(another.Km);
    }
    
    public String getKmToString() {
        // Uses the same Km and odometer unit arguments as getTitleToString; only the mask resource
        // differs.
        return StringMagics.init(Brilavel.getCurrentContext()).format(R.string.inspection_kmMask).addArg(Km).strArg(R.string.unit_odometer).end();
    }
    
    public String getTitleToString() {
        return StringMagics.init(Brilavel.getCurrentContext()).format(R.string.inspection_titleMask).addArg(Km).strArg(R.string.unit_odometer).end();
    }
    
    public String getPaymentToString() {
        // Divides a Double by an Integer as doubles, so TotalPrice 300.0 with DivideBy 3 passes
        // 100.0 to Currency.format. DivideBy 0 gives Infinity (or NaN when TotalPrice is 0), and a
        // null value on either side throws.
        return StringMagics.init(Brilavel.getCurrentContext()).format(R.string.inspection_paymentMask).addArg(DivideBy).addArg(Currency.format(TotalPrice / DivideBy)).end();
    }

    public Centipede<String> getDescriptionList() {
        // Splits on ';' with String.split, which drops trailing empty entries: "oil;filter;" gives
        // two items. A null Description throws.
        return new Centipede<>(Description.split(";"));
    }
    
    public Centipede<String> getDescriptionPreviewList() {

        Centipede<String> entry = getDescriptionList();
        Centipede<String> result = entry.subCentipede(4);
    
        // With exactly 5 entries the fifth is added as it is. With 7 entries, a line formatted
        // from the moreJobs mask with 7-4=3 is added instead. With fewer than 5, neither branch
        // runs.
        if (entry.size() == 5) {
            result.add(entry.get(4));
        } else if (entry.size() > 5) {
            String more = String.format(Brilavel.getCurrentContext().getString(R.string.inspection_moreJobsMask), entry.size()-4);
            result.add(more);
        }
    
        return result;
    }

    public boolean isOdometerInRange() {
        // The check is inclusive on both ends. With Km 10000 and a range of 2000, current odometer
        // readings from 8000 to 12000 return true.
        int range = Dealer.getInstance().inspectionRange;
        return (Vehicle.getCurrent().CurrentOdometer >= Km - range) && (Vehicle.getCurrent().CurrentOdometer <= Km + range);
    }

    @Override
    protected void addToParent() {

    }
}
