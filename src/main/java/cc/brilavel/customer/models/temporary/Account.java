/*
 * Account record serialized through its exposed Gson fields; equality and hashing use only Login,
 * and getInstance returns the account attached to the current Customer instance.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Person;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Account
{
    @Expose
    public UUID Id;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
    @Expose
    public String Login;
    @Expose
    public String Password;
    @Expose
    public String Name;
    @Expose
    public Boolean IsActive;
    @Expose
    public String Avatar;

    public String getShortName()
    {
        return Person.getShortName(this.Name);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Two accounts are equal only when both have the same non-null Login; an account with a
        // null Login equals nothing, not even itself.
        return obj instanceof Account && this.Login != null && this.Login.equals(((Account) obj).Login);
    }

    @Override
    public int hashCode()
    {
        // Stays consistent with equals by hashing Login alone, with 0 for a null Login.
        return this.Login == null ? 0 : this.Login.hashCode();
    }

    public static Account getInstance()
    {
        return Customer.getInstance().Account;
    }

}
