/*
 * SharedException model with no members of its own; everything comes from
 * SharedExceptionGenerated.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.SharedExceptionGenerated;

public class SharedException extends SharedExceptionGenerated {
}
