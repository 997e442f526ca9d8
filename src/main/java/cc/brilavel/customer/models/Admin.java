/*
 * Model that adds nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.AdminGenerated;

@SuppressWarnings("UnusedDeclaration")
public class Admin extends AdminGenerated {
}
