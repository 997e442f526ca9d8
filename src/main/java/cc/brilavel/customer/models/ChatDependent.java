/*
 * Model that adds nothing to its generated base class.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ChatDependentGenerated;

public class ChatDependent extends ChatDependentGenerated {

}
