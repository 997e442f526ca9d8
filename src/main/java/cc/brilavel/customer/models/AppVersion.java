/*
 * Model that adds nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.AppVersionGenerated;

@SuppressWarnings("UnusedDeclaration")
public class AppVersion extends AppVersionGenerated {
}
