/*
 * Formats digits into a fixed pattern or as money, and hooks that formatting to an EditText
 * through a TextWatcher that rewrites the whole text after every change.
 */
package cc.brilavel.silvertape;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.text.method.NumberKeyListener;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A fixed input pattern: '9' takes a digit; any other character is put in as it stands. For
 * example "999.999.999-99" turns "12345678909" into "123.456.789-09".
 */
public class Mask {
    private final String pattern;

    public Mask(String pattern){
        this.pattern = pattern;
    }

    /**
     * Lays the digits of text into the pattern; other characters are dropped, and the text ends at
     * the last filled slot.
     */
    public String apply(String text){
        // Non-digits are stripped first, so already formatted text formats to itself; this lets
        // the watcher reformat from scratch on each change.
        String raw = text.replaceAll("[^0-9]", "");
        StringBuilder out = new StringBuilder();
        int r = 0, filled = 0;
        // Stops when either the digits or the pattern run out, and digits beyond the last slot are
        // dropped: e.g. "99/99" with "12345" gives "12/34".
        for (int i = 0; i < pattern.length() && r < raw.length(); i++) {
            char slot = pattern.charAt(i);
            if (slot != '9') {
                out.append(slot);
                continue;
            }
            out.append(raw.charAt(r++));
            filled = out.length();
        }
        // Trims literals written after the last digit, e.g. "9-" with "12" writes "1-" and returns
        // "1".
        return out.substring(0, filled);
    }

    /**
     * Keeps the field masked as it is typed or set.
     */
    public void watch(EditText editText){
        keepPunctuation(editText);
        editText.addTextChangedListener(new Formatter() {
            @Override
            String format(String text, boolean deleting) {
                return apply(text);
            }
        });
    }

    /**
     * Money typed from the right: the digits are cents, so "1", "2", "3", "4", "5" give "123,45"
     * and more give "1.234,56". Deleting down to zero empties the field.
     */
    public static void currencyMask(EditText editText){
        keepPunctuation(editText);
        final NumberFormat money = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        money.setMinimumFractionDigits(2);
        money.setMaximumFractionDigits(2);
        editText.addTextChangedListener(new Formatter() {
            @Override
            String format(String text, boolean deleting) {
                String digits = text.replaceAll("[^0-9]", "");
                // Deleting from "0,01" leaves "0,0", which is all zeros, so the field empties;
                // typing a first 0 still gives "0,00".
                if (digits.length() == 0 || (deleting && digits.matches("0*"))) return "";
                // BigDecimal keeps long digit strings exact; e.g. typing 1 after "0,00" gives the
                // digits "0001", hence 0.01 and "0,01".
                return money.format(new BigDecimal(digits).movePointLeft(2));
            }
        });
    }

    /**
     * A numeric input type would filter out the mask's punctuation; a dial pad keeps it.
     */
    private static void keepPunctuation(EditText editText){
        if (editText.getKeyListener() instanceof NumberKeyListener) editText.setKeyListener(DialerKeyListener.getInstance());
    }

    private abstract static class Formatter implements TextWatcher {
        private boolean busy = false;
        private String last = "";

        abstract String format(String text, boolean deleting);

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Replacing the text below fires afterTextChanged again; busy makes that nested call
            // return at once.
            if (busy) return;
            String text = s.toString();
            // A change counts as deleting when the text is shorter than the last formatted result,
            // e.g. "1.234,56" cut to "1.234,5".
            String formatted = format(text, text.length() < last.length());
            last = formatted;
            if (!formatted.equals(text)) {
                busy = true;
                s.replace(0, s.length(), formatted);
                busy = false;
            }
            // The caret always goes to the end, even after an edit in the middle.
            Selection.setSelection(s, s.length());
        }
    }
}
