/*
 * Marker annotation with no members, placed on fields and kept at run time for reflection.
 */
package cc.brilavel.customer.models;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotIndexed {
}
