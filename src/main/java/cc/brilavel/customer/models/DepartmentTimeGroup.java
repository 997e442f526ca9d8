/*
 * Department time group model that sorts ascending by Position against other time groups.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.DepartmentTimeGroupGenerated;

public class DepartmentTimeGroup extends DepartmentTimeGroupGenerated {
    @Override
    public int compareTo(Object another) {
        return Position.compareTo(((DepartmentTimeGroup)another).Position);
    }
}
