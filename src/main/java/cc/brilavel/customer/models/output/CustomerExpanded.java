/*
 * Bundles a customer, a vehicle and their phones into one object; both constructors fill the
 * customer, vehicle and a one-element phone array, while Odometer and Origin stay null until
 * assigned directly.
 */
package cc.brilavel.customer.models.output;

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

    public Odometer Odometer;

    public String Origin;

    public CustomerExpanded(Individual individual, CustomerPhone customerPhone, Vehicle vehicle)
    {
        this(new Customer(individual), customerPhone, vehicle);
    }

    public CustomerExpanded(Customer customer, CustomerPhone customerPhone, Vehicle vehicle)
    {
        this.Customer = customer;
        this.Vehicle = vehicle;
        // Phones holds exactly one entry here, even when the phone passed in is null.
        this.Phones = new CustomerPhone[]{customerPhone};
    }
}
