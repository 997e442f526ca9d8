/*
 * Concrete auth code model adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.CustomerAuthCodeGenerated;

public class CustomerAuthCode extends CustomerAuthCodeGenerated {}
