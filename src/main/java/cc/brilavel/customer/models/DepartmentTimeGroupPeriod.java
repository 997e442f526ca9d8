/*
 * Opening-hours period of a department time group, sorted ascending by Position and rendered
 * through a localized mask for display.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.generated.DepartmentTimeGroupPeriodGenerated;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.StringMagics;

public class DepartmentTimeGroupPeriod extends DepartmentTimeGroupPeriodGenerated {

    @Override
    public int compareTo(Object another) {
        return Position.compareTo(((DepartmentTimeGroupPeriod)another).Position);
    }

    /**
     * Fills the opening-hours string mask with From as the first argument and To as the second.
     */
    public String openingHoursToString() {
        return StringMagics.init(Brilavel.getCurrentContext())
                .format(R.string.dealer_openingHoursMask)
                .addArg(From).addArg(To).end();
    }
}
