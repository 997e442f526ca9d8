/*
 * Admin record linking an account object to an email address under its own id.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public class Admin
{
    @Expose
    public UUID Id;
    @Expose
    public Account Account;
    @Expose
    public String Email;
}
