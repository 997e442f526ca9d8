/*
 * Formats amounts as Brazilian reais.
 */
package cc.brilavel.silvertape;

import java.text.NumberFormat;
import java.util.Locale;

public class Currency {

    /**
     * Brazilian money, e.g. 1234.5 gives "R$ 1.234,50".
     */
    public static String format(double value){
        // No-break spaces in the locale's output become plain spaces.
        return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(value).replace('\u00A0', ' ');
    }
}
