/*
 * Model that adds nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.AgentRoleGenerated;

@SuppressWarnings("UnusedDeclaration")
public class AgentRole extends AgentRoleGenerated {
}
