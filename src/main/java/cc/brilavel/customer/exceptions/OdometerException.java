/*
 * Checked exception that carries nothing but its message.
 */
package cc.brilavel.customer.exceptions;

public class OdometerException extends Exception {

    public OdometerException(String message) {
        super(message);
    }
}
