/*
 * Bundles a customer with one vehicle and its phones for output; both constructors end in the
 * second, which wraps the single phone in a one-element array.
 */
package cc.brilavel.customer.models.temporary.output;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.CustomerPhone;
import cc.brilavel.customer.models.Individual;
import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.Vehicle;

public class CustomerExpanded
{
    public Customer Customer;
    public Vehicle Vehicle;
    public CustomerPhone[] Phones;
    /**
     * Neither constructor sets Odometer or Origin, so both stay null until assigned directly.
     */
    public Odometer Odometer;
    public String Origin;

    public CustomerExpanded(Individual individual, CustomerPhone customerPhone, Vehicle vehicle)
    {
        this(new Customer(individual), customerPhone, vehicle);
    }

    public CustomerExpanded(Customer customer, CustomerPhone customerPhone, Vehicle vehicle)
    {
        Customer = customer;
        Vehicle = vehicle;
        Phones = new CustomerPhone[] { customerPhone };
    }
}
