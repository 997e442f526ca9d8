/*
 * Classifies a field's declared type for reflective code.
 */
package cc.brilavel.silvertape;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class Reflex {

    /**
     * True for array and collection fields, Centipede included.
     */
    public static boolean isArray(Field field){
        // Maps are not collections, so they do not count.
        return field.getType().isArray() || Collection.class.isAssignableFrom(field.getType());
    }

    /**
     * True for values copied as they stand: primitives and their wrappers, strings, dates, UUIDs
     * and enums.
     */
    public static boolean isSimpleType(Field field){
        Class<?> type = field.getType();
        // Number covers the numeric wrappers and BigDecimal; Boolean and Character are not Numbers
        // and need their own checks; CharSequence also admits StringBuilder.
        return type.isPrimitive() || type.isEnum() || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || CharSequence.class.isAssignableFrom(type)
                || Date.class.isAssignableFrom(type) || type == UUID.class;
    }
}
