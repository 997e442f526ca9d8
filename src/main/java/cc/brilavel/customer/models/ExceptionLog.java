/*
 * Concrete exception log model adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ExceptionLogGenerated;

public class ExceptionLog extends ExceptionLogGenerated {}
