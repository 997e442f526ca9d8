/*
 * Keeps one registry for the whole process of model instances, grouped by runtime class simple
 * name and keyed by the UUID in each instance's public Id field, and merges incoming instances
 * into registered ones. index registers an instance and walks its exposed public fields to
 * register nested models and lists of models. addOrUpdate either indexes a new instance and
 * attaches it to its parent, or copies its fields onto the registered instance with the same id,
 * recursing into nested models and pruning list children whose ids are gone. All field access uses
 * reflection over public fields, and most reflection failures are silently ignored.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.Constants;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.Reflex;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.UUID;

public abstract class Searchable<T> extends Observable {
    /**
     * The outer key is Class.getSimpleName(), so an instance is filed under its own runtime class:
     * a subclass instance lands in a separate map from its parent class.
     */
    private static HashMap<String, HashMap<UUID, Searchable>> existing = new HashMap<String, HashMap<UUID, Searchable>>();


    /**
     * Registration is skipped for classes marked NotIndexedSaved and for a null id, but nested
     * exposed models are still walked in both cases. Example: a new instance with no Id is not put
     * in the map, yet each item of its child lists is indexed.
     */
    protected void index() {

        if (!this.getClass().isAnnotationPresent(NotIndexedSaved.class)) {
            try {
                HashMap<UUID, Searchable> existingForCLass = getAll((Class<Searchable>) this.getClass());
                UUID id = getId();
                if (id != null)
                    existingForCLass.put(id, this);
            } catch (Exception ignore) {
            }
        }

        // getFields returns public fields only, inherited ones included, so non-public fields are
        // never traversed.
        Field[] fields = this.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isAnnotationPresent(Expose.class) && !fields[i].isAnnotationPresent(NotIndexed.class)) {
                final Class<Searchable> c = Searchable.class;
                Class<?> fieldType = fields[i].getType();

                if (c.isAssignableFrom(fieldType)) {
                    try {
                        Searchable entity = (Searchable) fields[i].get(this);
                        if (entity != null)
                            entity.index();
                    } catch (Exception ignore) {
                    }
                } else if (Centipede.class.isAssignableFrom(fieldType)) {
                    try {
                        Centipede<Searchable> entities = (Centipede<Searchable>) fields[i].get(this);
                        if (entities != null) {
                            for (int j = 0; j < entities.size(); j++) {
                                entities.get(j).index();
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    /**
     * Unregisters only this instance; its nested models and list items stay registered.
     */
    protected void removeFromIndex() {
        try {
            HashMap<UUID, Searchable> existingForCLass = getAll((Class<Searchable>) this.getClass());
            UUID id = getId();
            if (id != null)
                existingForCLass.remove(id);
        } catch (Exception ignore) {
        }
    }

    /**
     * Creates and stores an empty map the first time a class is requested, so the returned map is
     * live: puts and removes on it change the registry. Customer.getInstance() is called before
     * the registry is read.
     */
    public static <T> HashMap<UUID, T> getAll(Class<T> clazz) {
        Customer.getInstance();
        HashMap<UUID, Searchable> existingForCLass = existing.get(clazz.getSimpleName());

        if (existingForCLass == null) {
            existingForCLass = new HashMap<UUID, Searchable>();
            existing.put(clazz.getSimpleName(), existingForCLass);
        }

        return (HashMap<UUID, T>) existingForCLass;
    }

    /**
     * Unlike getAll, this never creates an entry. It returns null for an unknown class or id, and
     * for a null id, since index never stores one.
     */
    public static <T> T getById(Class<T> clazz, UUID id) {
        Customer.getInstance();
        HashMap<UUID, Searchable> existingForCLass = existing.get(clazz.getSimpleName());

        return existingForCLass == null ? null : (T) existingForCLass.get(id);
    }

    /**
     * Drops every class map; maps handed out earlier by getAll are no longer part of the registry.
     */
    public static void reset() {
        existing.clear();
    }

    protected abstract void addToParent();

    /**
     * Removes in place any child whose id is null or absent from idsToKeep.
     */
    private void removeChildrenWhereIdNotIn(Centipede<Searchable> children, final HashSet<UUID> idsToKeep) {
        children.removeWhere(new Centipede.ItemProcessor<Searchable, Boolean>() {
            @Override
            public Boolean doIt(Searchable object) {
                return object.getId() == null || !idsToKeep.contains(object.getId());
            }
        });
    }

    public void addOrUpdate() {
        addOrUpdate(null, "");
    }

    public void addOrUpdate(String ignoreList) {
        addOrUpdate(null, ignoreList);
    }

    public void addOrUpdate(Runnable addToParent) {
        addOrUpdate(addToParent, "");
    }

    /**
     * A null id finds nothing, so such an instance always takes the new-instance path. On that
     * path it is indexed before being attached, and customAddToParent, when given, replaces
     * addToParent entirely. On the other path this instance is not registered; its values are
     * copied onto the registered one.
     */
    public void addOrUpdate(Runnable customAddToParent, String ignoreList) {
        Searchable existing = getById(getClass(), getId());

        if (existing == null) {
            index();
            if (customAddToParent != null)
                customAddToParent.run();
            else
                addToParent();
        } else
            updateFields(ignoreList, existing);
    }

    private void updateFields(String ignoreList, Searchable existing) {

        // Splits on commas with any surrounding whitespace: "Name , Phone" gives Name and Phone,
        // while an empty list gives a single empty name that matches no field.
        Centipede<String> ignoreFields = new Centipede<String>(ignoreList.split("[\\s]*,[\\s]*"));

        // Fields are taken from the registered instance's class but read from this instance.
        for (Field field : existing.getClass().getFields())
            updateSingleField(ignoreList, existing, ignoreFields, field);
    }

    /**
     * Copies one public field, by name, from newEntity onto this instance under the same rules as
     * a merge, with nothing ignored. An unknown name only prints a stack trace.
     */
    public void updateField(String fieldName, Searchable newEntity) {
        try {
            Field field = getClass().getField(fieldName);
            newEntity.updateSingleField("", this, new Centipede<String>(), field);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local or listed fields keep the registered value. Array-like and Searchable fields marked
     * NotIndexed fall through to a plain reference copy instead of a recursive merge. The same
     * ignore list applies at every nesting level.
     */
    private void updateSingleField(String ignoreList, Searchable existing, Centipede<String> ignoreFields, Field field) {
        final boolean isLocal = field.isAnnotationPresent(Local.class);
        final boolean isIgnored = ignoreFields.contains(field.getName());
        final boolean isIndexed = !field.isAnnotationPresent(NotIndexed.class);

        if (isLocal || isIgnored) {
            return;
        } else {
            if (Reflex.isArray(field) && isIndexed)
                updateArrayField(ignoreList, existing, field);
            else if (Searchable.class.isAssignableFrom(field.getType()) && isIndexed)
                updateSearchableField(ignoreList, field);
            else
                updateSingleField(field, existing);
        }
    }

    /**
     * Merges the nested model through its own addOrUpdate; the registered parent's field itself is
     * not reassigned.
     */
    private void updateSearchableField(String ignoreList, Field field) {
        try {
            Searchable newValue = (Searchable) field.get(this);
            if (newValue != null)
                newValue.addOrUpdate(ignoreList);
        } catch (Exception ignore) {
        }
    }

    /**
     * Example: registered list [A, B], incoming [B, C]. B is merged, C goes through its own
     * addOrUpdate, and A is removed from the registered list. A null or empty incoming list
     * removes every registered child. Removal touches only the list, not the registry.
     */
    private void updateArrayField(String ignoreList, Searchable existing, Field field) {
        try {
            Centipede<Searchable> newChildren = (Centipede<Searchable>) field.get(this);
            HashSet<UUID> newChildrenIds = new HashSet<UUID>();

            if (newChildren != null && !newChildren.isEmpty()) {
                for (int j = 0; j < newChildren.size(); j++) {
                    newChildren.get(j).addOrUpdate(ignoreList);
                    newChildrenIds.add(newChildren.get(j).getId());
                }
            }

            Centipede<Searchable> existingChildren = (Centipede<Searchable>) field.get(existing);
            if (existingChildren != null)
                removeChildrenWhereIdNotIn(existingChildren, newChildrenIds);

        } catch (Exception ignore) {
        }
    }

    /**
     * Plain reference copy; any failure leaves the registered value unchanged.
     */
    private void updateSingleField(Field field, Searchable existing) {
        try {
            Object newValue = field.get(this);
            field.set(existing, newValue);
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns null when there is no public Id field or it does not hold a UUID.
     */
    public UUID getId() {
        UUID uuid = null;
        try {
            Field idField = getClass().getField("Id");
            uuid = (UUID) idField.get(this);
        } catch (Exception ignore) {
        }
        return uuid;
    }

    /**
     * Each field is set only if it exists as a public field and is null. Each sits in its own try,
     * so a missing field does not stop the rest. CustomerId and AccountId both take the current
     * customer's Id.
     */
    public void autoFill() {
        try {
            Field vehicleIdField = getClass().getField("VehicleId");
            if (vehicleIdField.get(this) == null)
                vehicleIdField.set(this, Customer.getInstance().getVehicle().Id);
        } catch (Exception ignore) {
        }

        try {
            Field customerIdField = getClass().getField("CustomerId");
            if (customerIdField.get(this) == null)
                customerIdField.set(this, Customer.getInstance().Id);
        } catch (Exception ignore) {
        }

        try {
            Field accountIdField = getClass().getField("AccountId");
            if (accountIdField.get(this) == null)
                accountIdField.set(this, Customer.getInstance().Id);
        } catch (Exception ignore) {
        }

        try {
            Field dateCreatedField = getClass().getField("DateCreated");
            if (dateCreatedField.get(this) == null)
                dateCreatedField.set(this, DateTime.UTCNow());
        } catch (Exception ignore) {
        }

        try {
            Field dealerIdField = getClass().getField("DealerId");
            if (dealerIdField.get(this) == null)
                dealerIdField.set(this, Constants.DEALER_ID);
        } catch (Exception ignore) {
        }

        try {
            Field idField = getClass().getField("Id");
            // Id is generated only when it is declared as a UUID.
            if (idField.get(this) == null && idField.getType().equals(UUID.class))
                idField.set(this, UUID.randomUUID());
        } catch (Exception ignore) {
        }
    }

}
