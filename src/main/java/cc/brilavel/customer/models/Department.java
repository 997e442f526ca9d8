/*
 * Concrete department model adding nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.DepartmentGenerated;

public class Department extends DepartmentGenerated {

}
