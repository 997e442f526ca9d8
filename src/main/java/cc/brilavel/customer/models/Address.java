/*
 * Formats an address as text in three forms: street and number, optionally followed by the
 * complement, or extended with city and state. It also builds a Google Maps directions link to the
 * full address.
 */
package cc.brilavel.customer.models;

import android.net.Uri;

import cc.brilavel.customer.models.generated.AddressGenerated;

public class Address extends AddressGenerated {

    @Override
    public String toString() {
        return Street + ", " + Number;
    }

    public String toStringWithComplement() {
        String address = toString();

        // A null complement is skipped, but an empty one still adds a trailing space.
        if (Complement != null) {
            address += " " + Complement;
        }

        return address;
    }

    public String getFullAddress() {
        return toString() + ", " + City + ", " + State;
    }


    public String getGMapsUri() {
        return "http://maps.google.com/maps?daddr=" + Uri.encode(this.getFullAddress());
    }
}
