package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Reflex;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.UUID;

/**
 *
 * Abstract class that has functions to store objects in memory, to give them the ability of being easily indexed and retrieved later on.
 * Useful when checking for a linked object is necessary to retreive the entire object, in order to build links between objects in memory.
 * **/
public abstract class Searchable<T> extends Observable{

    // In-memory index by class name and id, used to prevent creation of duplicate objects
    private static HashMap<String, HashMap<UUID, Searchable>> existing = new HashMap<>();

    /**
     * Registers this object under its class's simple name and Id, then recurses into exposed
     * Searchable and list fields. NotIndexed fields are skipped, which also stops recursion
     * through links that lead back here.
     */
    protected void index(){

        try {
            HashMap<UUID, Searchable> existingForCLass = getAll((Class) getClass());
            UUID id = getId();
            // An object without an Id is left out of the index, but its children are still
            // indexed.
            if(id != null){
                existingForCLass.put(id, this);
            }
        }catch(Exception ex){}

        // Only fields declared on the concrete class are walked; inherited fields are not.
        Field[] allFields = getClass().getDeclaredFields();

        for (int i = 0; i < allFields.length; i++) {
            if(allFields[i].isAnnotationPresent(Expose.class) && !allFields[i].isAnnotationPresent(NotIndexed.class)){

                if(Searchable.class.isAssignableFrom(allFields[i].getType())){
                    try {
                        Searchable value = (Searchable) allFields[i].get(this);
                        if(value != null){
                            value.index();
                        }
                    }catch(Exception e){

                    }
                }else if(Centipede.class.isAssignableFrom(allFields[i].getType())){
                    try {
                        Centipede<Searchable> value = (Centipede<Searchable>) allFields[i].get(this);
                        if(value != null){
                            for (int j = 0; j < value.size(); j++) {
                                // A list element that is not a Searchable throws, and the rest of
                                // that list is skipped.
                                value.get(j).index();
                            }
                        }
                    }catch(Exception e){}
                }
            }
        }
    }

    protected void removeFromIndex(){
        try {
            HashMap<UUID, Searchable> existingForCLass = getAll((Class) getClass());
            UUID id = getId();
            if(id != null){
                existingForCLass.remove(id);
            }
        }catch(Exception ex){}
    }

    /**
     * Creates the per-class map on first use, so the result is never null and writes to it change
     * the shared index. Keys are simple class names, so same-named classes in different packages
     * share one map.
     */
    public static <T> HashMap<UUID, T> getAll(Class<T> clazz){
        Customer.getInstance();
        // Makes sure we only use index on memory so objects are not duplicated in the same session
        HashMap<UUID, Searchable> existingForClass = existing.get(clazz.getSimpleName());
        if(existingForClass == null){
            existingForClass = new HashMap<>();
            existing.put(clazz.getSimpleName(), existingForClass);
        }
        return (HashMap<UUID, T>) existingForClass;
    }

    /**
     * Unlike getAll, never creates a map; an unknown class or id gives null.
     */
    public static <T> T getById(Class<T> clazz, UUID id){
        Customer.getInstance();
        // Makes sure we only use index on memory so objects are not duplicated in the same session
        HashMap<UUID, Searchable> existingForClass = existing.get(clazz.getSimpleName());
        return existingForClass == null ? null : (T)existingForClass.get(id);
    }

    /**
     *
     *
     * @return Id of this object, if inheriting class has that attribute
     *
     * */
    public UUID getId(){
        // Reads only an Id field declared on the concrete class; a missing, inaccessible or
        // non-UUID Id gives null.
        UUID result = null;
        try {
            Field idField = getClass().getDeclaredField("Id");
            result = (UUID) idField.get(this);
        }catch(Exception ex){}
        return result;
    }

    /**
     *
     * Implemented by subclasses to link this object into its parent collection
     *
    **/
    protected abstract void addToParent();

    /**
     * Clears every class at once; lookups return null until objects are indexed again.
     */
    public static void reset(){
        existing.clear();
    }
    /**
     * Removes, from a given Centipede of objects, all objects whose Ids are not included in a given HashSet
     *
     * @param children
     *      A collection of objects to iterate and search the id of
     * @param idsToKeep
     *      A list of ids to search within this collection
     *
     * */
    private void removeChildrenWhereIdNotIn(Centipede<Searchable> children, final HashSet<UUID> idsToKeep) {
        // Children with a null Id are always removed.
        children.removeWhere(new Centipede.ItemProcessor<Searchable, Boolean>() {
            @Override
            public Boolean doIt(Searchable object) {
                return object.getId() == null || !idsToKeep.contains(object.getId());
            }
        });
    }

    /**
     *
     * This function will add this instance to the given parent collection,
     * or, in set pattern, search for existing object with the same id in the collection, and update it with the latest fields from the given new object.
     * the function addToParent will be called to build the link to this object, if its not already in the collection.
     *
     * if any child field (subtype of Searchable) exists, a lookup in the collection for an object  with its id is made, and the
     * algorithm repeats until it gets to a non Searchable field or until the last child, in that case, recursion stops.
     *
     * The strategy, really simple, is that objects that touch the system from the outside world are tree leaves, and,
     * when this function is called, both the sub-tree and tre data it should be inserted in the tree
     *
    **/
    public void addOrUpdate(){
        addOrUpdate(null, "");
    }

    /**
     *
     * See {@link #addOrUpdate()} }
     *
     * @param ignoreList
     *      a set of fields, comma separated, that should not be updated, if existing object needs to be updated
     * */
    public void addOrUpdate(String ignoreList){
        addOrUpdate(null, ignoreList);
    }

    /**
     *
     * See {@link #addOrUpdate()} }
     *
     * @param addToParent
     *      a runnable containing the algorithm to insert the object into its parent collection
    **/
    public void addOrUpdate(Runnable addToParent){
        addOrUpdate(addToParent, "");
    }


    /**
     * See {@link #addOrUpdate(String)} }
     *
     * @param addToParent
     *      a runnable containing the algorithm to insert the object into its parent collection
     * @param ignoreList
     * 		a set of fields, comma separated, that should not be updated, if existing object needs to be updated
     *
     */
    public void addOrUpdate(Runnable addToParent, String ignoreList){
        // Looks up by this object's class and Id; with a null Id nothing is found, so the object
        // is always treated as new.
        Searchable existing = getById(this.getClass(), getId());

        if(existing == null){
            if(addToParent != null){
                // The given runnable is run instead of addToParent, not in addition to it.
                addToParent.run();
            }else{
                addToParent();
            }
            // Customer.updateIndex runs only on insert; an update changes the object that is
            // already indexed.
            Customer.updateIndex();
        }else {
            updateFields(ignoreList, existing);
        }
    }

    /**
     * Carries out the update mechanism to build the correct object tree. It compares the inserted object with an existing one, searched by id,
     * and updates every field that is neither local nor ignored in the existing object with the value from the inserted object.
     *
     * @param ignoreList
     * 		a set of fields, comma separated, that should not be updated, if existing object needs to be updated
     * @param existing
     * 		The existing object in the tree to be updated with data from the inserted object
     *
     */
    private void updateFields(String ignoreList, Searchable existing) {
        // ignoreList must not be null. Commas and the spaces around them separate names, e.g. "Obs
        // , Subject" gives Obs and Subject.
        Centipede<String> ignoreFields = new Centipede<>(ignoreList.split("[\\s]*,[\\s]*"));
        // Field objects come from the existing object's class, which matches this object's class
        // because getById looked it up by that class.
        Field newFields[] = existing.getClass().getDeclaredFields();

        for (final Field field : newFields) {
            boolean isLocal = field.getAnnotation(Local.class) != null;
            boolean isIgnored = ignoreFields.contains(field.getName());

            // Local and ignored fields keep the value they have in the existing object.
            if(!isLocal && !isIgnored){
                if(Reflex.isArray(field)) {
                    updateArrayField(ignoreList, existing, field);
                }else if (Searchable.class.isAssignableFrom(field.getType())) {
                    // The nested object is merged on its own by its Id; the existing object's
                    // field is not reassigned.
                    updateSearchableField(ignoreList, field);
                }else{

                    updateSingleField(existing, field);
                }
            }

        }
    }

    private void updateSearchableField(String ignoreList, Field field) {
        try {
            Searchable newValue = (Searchable) field.get(this);
            if (newValue != null) {
                newValue.addOrUpdate(ignoreList);
            }
        }catch(Exception e){}
    }

    /**
     * Merges each new child by Id, then drops existing children whose Id is not in the new list. A
     * null or empty new list empties the existing one.
     */
    private void updateArrayField(String ignoreList, Searchable existing, Field field) {
        try {
            Centipede<Searchable> newChildren = (Centipede<Searchable>) field.get(this);
            HashSet<UUID> newChildrenIds = new HashSet<>();

            if(newChildren != null && !newChildren.isEmpty()) {
                for (int j = 0; j < newChildren.size(); j++) {
                    newChildren.get(j).addOrUpdate(ignoreList);
                    newChildrenIds.add(newChildren.get(j).getId());
                }
            }

            //Remove old objects in this array that are not included in the new array
            Centipede<Searchable> existingChildren = (Centipede<Searchable>) field.get(existing);
            if(existingChildren != null){
                removeChildrenWhereIdNotIn(existingChildren, newChildrenIds);
            }
        }catch(Exception e){}
    }

    /**
     * Copies the value in a field from the inserted object to the field in the existing object with the same name
     *
     * @param existing
     * 		The existing object in the tree to be updated with data from the inserted object
     * @param field
     * 		The field to retrieve the value from in the inserted object
     */
    private void updateSingleField(Searchable existing, Field field) {
        try {
            Object newValue = field.get(this);
            // Overwrites with the new value even when it is null; objects are shared by reference,
            // not copied.
            field.set(existing, newValue);
        }catch(Exception e){}
    }
}
