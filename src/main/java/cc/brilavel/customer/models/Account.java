package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.AccountGenerated;
import cc.brilavel.silvertape.Person;

public class Account extends AccountGenerated {

    public String getShortName() {
        return Person.getShortName(Name);
    }

    /**
     * Verifica se um account é o mesmo. Ele sempre sera o mesmo se o login for igual.
     */
    @Override
    public boolean equals(Object o) {
        // Compares Login only; anything but an Account, or no Login on this side, is not equal.
        return o instanceof Account && this.Login != null && this.Login.equals(((Account) o).Login);
    }

    @Override
    public int hashCode() {
        return this.Login == null ? 0 : this.Login.hashCode();
    }

    public static Account getInstance() {
        // Assumes Customer.getInstance() returns a customer here.
        return Customer.getInstance().Account;
    }
}
