/*
 * Model that adds nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.CompanyGenerated;

@SuppressWarnings("UnusedDeclaration")
public class Company extends CompanyGenerated {
}
