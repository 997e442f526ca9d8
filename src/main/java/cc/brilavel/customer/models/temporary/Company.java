/*
 * Company details for a customer: an activity text, the CNPJ, IE and IM codes, and creation and
 * modification times.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Company
{
    @Expose
    public UUID Id;
    @Expose
    public String Activity;
    @Expose
    public String CNPJ;
    @Expose
    public String IE;
    @Expose
    public String IM;
    @Expose
    public Customer Customer;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
}
