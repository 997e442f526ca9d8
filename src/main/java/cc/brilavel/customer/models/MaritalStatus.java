/*
 * Marital status model with an explicit no-argument constructor.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.MaritalStatusGenerated;

public class MaritalStatus extends MaritalStatusGenerated {

	public MaritalStatus(){}

}
