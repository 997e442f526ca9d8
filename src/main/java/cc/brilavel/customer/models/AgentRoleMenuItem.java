/*
 * Model that adds nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.AgentRoleMenuItemGenerated;

@SuppressWarnings("UnusedDeclaration")
public class AgentRoleMenuItem extends AgentRoleMenuItemGenerated {
}
