/*
 * Person model whose convenience constructor sets only the CPF field.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.IndividualGenerated;

public class Individual extends IndividualGenerated {
	public Individual() {}

	public Individual(String cpf) {
		CPF = cpf;
	}
}
