/*
 * Adds to Searchable's in-memory indexing what objects synced with the server need: subclasses
 * supply the push and delete calls, and shared reflective helpers clear linked objects, fill
 * default ids and dates, compare by Id and make a field-by-field copy. The helpers look up fields
 * by name on the concrete subclass and skip any that are absent, so a subclass takes part just by
 * declaring fields such as VehicleId, CustomerId or Id.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.customer.Constants;
import cc.brilavel.silvertape.DateTime;

import java.lang.reflect.Field;
import java.util.UUID;

public abstract class Syncable<T> extends Searchable<T>{
    public boolean delete = false;

    public abstract void pushToServer();

    public abstract void deleteOnServer();

    /**
     * Sets to null every field declared on the concrete class whose type is in a package whose
     * name contains "brilavel", unless it is marked Remains. In ScheduleRequest this clears
     * Occurrence, Inspection and PeriodicMaintenance but keeps their UUID Ids.
     */
    public void clearForeignFields(){
        Field[] fields = this.getClass().getDeclaredFields();

        for (int i = 0; i < fields.length; i++) {
            Remains remains = fields[i].getAnnotation(Remains.class);
            if(fields[i].getType().getPackage().getName().contains("brilavel") && remains == null){
                try {
                    // A failing set is printed, and the loop moves on to the next field.
                    fields[i].set(this, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * getDeclaredField sees only fields declared on the concrete class, not inherited ones. Each
     * step has its own try, so a missing field, such as AccountId or DealerId on ScheduleRequest,
     * or an exception while reading the customer's vehicle, skips only that step. Values that are
     * already set are never overwritten.
     */
    public void autoFill(){
        try {
            Field vehicleIdField = this.getClass().getDeclaredField("VehicleId");
            if(vehicleIdField.get(this) == null){
                vehicleIdField.set(this, Customer.getInstance().getVehicle().Id);
            }
        }catch(Exception ex){}

        try {
            Field customerIdField = this.getClass().getDeclaredField("CustomerId");
            if(customerIdField.get(this) == null){
                customerIdField.set(this, Customer.getInstance().Id);
            }
        }catch(Exception ex){}

        try {
            // AccountId receives the customer's Id, the same value used for CustomerId.
            Field accountIdField = this.getClass().getDeclaredField("AccountId");
            if(accountIdField.get(this) == null){
                accountIdField.set(this, Customer.getInstance().Id);
            }
        }catch(Exception ex){}

        try {
            Field dateCreatedField = this.getClass().getDeclaredField("DateCreated");
            if(dateCreatedField.get(this) == null){
                dateCreatedField.set(this, DateTime.UTCNow());
            }
        }catch(Exception ex){}

        try {
            Field dealerIdField = this.getClass().getDeclaredField("DealerId");
            if(dealerIdField.get(this) == null){
                dealerIdField.set(this, Constants.DEALER_ID);
            }
        }catch(Exception ex){}

        try {
            Field idField = this.getClass().getDeclaredField("Id");
            // A random UUID is assigned only when Id is null and declared as UUID, so a class with
            // an Integer Id keeps it as it is.
            if(idField.get(this) == null && idField.getType().equals(UUID.class)){
                idField.set(this, UUID.randomUUID());
            }
        }catch(Exception ex){}
    }

    /**
     * Two objects are equal when their concrete-class Id values are equal, even if every other
     * field differs. A null Id here, a null argument or an object of a class without that field
     * throws inside the try, which prints the exception and returns false.
     */
    @Override
    public boolean equals(Object another){
        try {
            Field idField = this.getClass().getDeclaredField("Id");
            Object anotherId = idField.get(another);
            return idField.get(this).equals(anotherId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes a shallow copy: it creates a new instance through the no-argument constructor, then
     * copies every field from the concrete class up through Syncable, Searchable and Observable by
     * reference, so nested lists, linked objects and observer state are shared with the original.
     */
    public T copy(){
        Object copy = null;
        try {
            copy = this.getClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        Class clazz = getClass();
        while(!clazz.equals(Object.class)){
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                // setAccessible lets private and protected fields of the superclasses be read and
                // written as well.
                fields[i].setAccessible(true);
                try {
                    fields[i].set(copy, fields[i].get(this));
                } catch (IllegalArgumentException e) {} catch (IllegalAccessException e) {}
            }

            clazz = clazz.getSuperclass();
        }
        return (T)copy;
    }
}
