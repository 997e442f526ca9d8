/*
 * Model that adds nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ContactGenerated;

@SuppressWarnings("UnusedDeclaration")
public class Contact extends ContactGenerated {
}
