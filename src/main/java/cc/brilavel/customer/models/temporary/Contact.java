/*
 * Contact record tying a customer to a department, a vehicle and a chat, each held both by id and
 * as an object, with creation and modification times.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Contact
{
    @Expose
    public UUID Id;
    @Expose
    public UUID CustomerId;
    @Expose
    public Customer Customer;
    @Expose
    public UUID DepartmentId;
    @Expose
    public Department Department;
    @Expose
    public UUID VehicleId;
    @Expose
    public Vehicle Vehicle;
    @Expose
    public UUID ChatId;
    @Expose
    public Chat Chat;
    @Expose
    public Date DateCreated;
    @Expose
    public Date DateModified;
}
