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
        // Compares Login only; o must be an Account with a non-null Login on this side.
        return this.Login.equals(((Account) o).Login);
    }

    public static Account getInstance() {
        // Assumes Customer.getInstance() returns a customer here.
        return Customer.getInstance().Account;
    }
}
