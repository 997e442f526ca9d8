/*
 * Address record whose text helpers build on each other: toString gives street and number, the
 * complement and full-address helpers extend it, and getGMapsUri appends the full address to a
 * maps URL.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Address
{
    @Expose
    public UUID Id;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
    @Expose
    public String Street;
    @Expose
    public String Number;
    @Expose
    public String Complement;
    @Expose
    public String Postcode;
    @Expose
    public String City;
    @Expose
    public String State;
    @Expose
    public String Country;
    @Expose
    public Double Longitude;
    @Expose
    public Double Latitude;

    @Override
    public String toString()
    {
        // Null parts print as the text "null", e.g. a null Number gives "Main St, null".
        String result = this.Street + ", " + this.Number;
        return result;
    }

    public String toStringWithComplement()
    {
        String result = this.toString();

        // A null complement is left out rather than printed.
        if (this.Complement != null)
            result += " " + this.Complement;

        return result;
    }

    public String getFullAddress()
    {
        String result = this.toString() + ", " + this.City + ", " + this.State;
        return result;
    }

    public String getGMapsUri()
    {
        String result = "http://maps.google.com/maps?daddr=" + this.getFullAddress();
        return result;
    }
}
