package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

/**
 * Phones sort by Position.
 */
public class BranchPhone implements Comparable<Object>
{
    @Expose
    public UUID Id;
    @Expose
    public UUID BranchId;
    @Expose
    public Branch Branch;
    @Expose
    public String Phone;
    @Expose
    public String Name;
    @Expose
    public Integer Position;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;

    @Override
    public int compareTo(Object another)
    {
        // Both Position values must be non-null, and the other object must be a BranchPhone.
        return this.Position.compareTo(((BranchPhone) another).Position);
    }

    @Override
    public String toString()
    {
        // Get the original string
        String originalString = this.Phone;

        // Format string
        return formatPhone(originalString);
    }

    public String getName()
    {
        return this.Name;
    }

    /**
     * Strips dashes, parentheses, spaces and dots, makes sure the number starts with 0, then puts
     * a space after the third character. For example, "(11) 1234-5678" becomes "011 12345678". At
     * least one character must remain after stripping.
     */
    private static String formatPhone(String str)
    {
        // Format string
        String tmpStr = str.replaceAll("-|\\(|\\)|\\s|\\.", "");

        // Add 0 to string
        tmpStr = tmpStr.charAt(0) == '0' ? tmpStr : "0" + tmpStr;

        // Create a string buffer to insert characters
        // into the original string
        StringBuffer strBuff = new StringBuffer(tmpStr);

        // Insert telephone format characters
        strBuff.insert(3, " ");

        return strBuff.toString();
    }
}
