/*
 * Model that adds nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.AccountLogGenerated;

@SuppressWarnings("UnusedDeclaration")
public class AccountLog extends AccountLogGenerated {
}
