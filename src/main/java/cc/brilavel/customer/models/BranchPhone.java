/*
 * Phone entry of a branch, ordered by Position and shown as a formatted number.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.BranchPhoneGenerated;

@SuppressWarnings("UnusedDeclaration")
public class BranchPhone extends BranchPhoneGenerated {

    @Override
    public int compareTo(Object another) {
        return Position.compareTo(((BranchPhone) another).Position);
    }

    @Override
    public String toString() {
        return formatPhone(Phone);
    }

    public String getName() {
        return Name;
    }

    private static String formatPhone(String phone) {
        //Preparando a string que se deseja formatar
        String strOriginal = phone.replaceAll("-|\\(|\\)|\\s|\\.", "");
        String strPosFormat;
        // Prefixes a 0 when missing, then inserts a space after the third character. For example,
        // "(11) 3456-7890" strips to "1134567890", gains a 0 to become "01134567890", and ends as
        // "011 34567890".
        if (strOriginal.charAt(0) != '0') {
            strPosFormat = "0" + strOriginal;
        } else {
            strPosFormat = strOriginal;
        }

        //Formatanto a string preparada.
        StringBuffer strBuff = new StringBuffer(strPosFormat);
        strBuff.insert(3, " ");
        return strBuff.toString();
    }

}
