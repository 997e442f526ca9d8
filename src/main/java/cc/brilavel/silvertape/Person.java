/*
 * Validation and formatting helpers for Brazilian personal data.
 */
package cc.brilavel.silvertape;

public class Person {

    /**
     * Checks a CPF's two check digits. Punctuation is ignored, so "123.456.789-09" and
     * "12345678909" both pass; there must be 11 digits, not all the same.
     */
    public static boolean isCpf(String cpf){
        if (cpf == null) return false;
        String digits = cpf.replaceAll("[^0-9]", "");
        // Repeated digits are rejected because, e.g., "11111111111" satisfies the check-digit
        // sums.
        if (digits.length() != 11 || digits.matches("(\\d)\\1{10}")) return false;
        return checkDigit(digits, 9) == digits.charAt(9) - '0'
                && checkDigit(digits, 10) == digits.charAt(10) - '0';
    }

    private static int checkDigit(String digits, int length){
        int sum = 0;
        for (int i = 0; i < length; i++)
            sum += (digits.charAt(i) - '0') * (length + 1 - i);
        int rest = (sum * 10) % 11;
        return rest == 10 ? 0 : rest;
    }

    /**
     * First and last name, e.g. "Maria da Silva Souza" gives "Maria Souza". Null gives "".
     */
    public static String getShortName(String name){
        if (name == null || name.trim().length() == 0) return "";
        // Trimming first keeps the split from yielding an empty leading part, and the whitespace
        // pattern collapses runs of spaces.
        String[] parts = name.trim().split("\\s+");
        return parts.length == 1 ? parts[0] : parts[0] + " " + parts[parts.length - 1];
    }
}
