/*
 * Adds sync state to searchable models, plus reflective helpers to detach and duplicate them:
 * autoFill marks a local change, persisted clears the mark, clearForeignFields drops links to
 * other app objects and copy makes a shallow duplicate.
 */
package cc.brilavel.customer.models;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the models that SyncManager queues and pushes. LocalOnly marks a local change that the
 * server has not yet taken; autoFill, which only new or edited local objects run, sets it.
 */
public abstract class Syncable<T> extends Searchable<T> {
    @Expose
    public boolean delete = false;

    @Expose
    public boolean LocalOnly = false;

    public abstract void pushToServer();

    public abstract void deleteOnServer();

    @Override
    public void autoFill() {
        super.autoFill();
        LocalOnly = true;
    }

    /**
     * Called after the server took this object: clears LocalOnly here and on the indexed object of
     * the same Id, which is the one the screens show.
     */
    public void persisted() {
        LocalOnly = false;
        Syncable indexed = getById(getClass(), getId());
        // Null when no object of this class and Id is indexed; then only this instance is cleared.
        if (indexed != null)
            indexed.LocalOnly = false;
    }

    /**
     * Sets to null every public field whose type is one of the app's own classes (linked models,
     * lists), unless it is marked Remains.
     */
    public void clearForeignFields() {
        for (Field field : getClass().getFields()) {
            // The test is on the type's full class name, so any class from the app's packages
            // counts, Centipede lists included; primitives and java types never match, and static
            // fields are never touched.
            if (!Modifier.isStatic(field.getModifiers()) && field.getType().getName().contains("brilavel")
                    && !field.isAnnotationPresent(Remains.class)) {
                try {
                    // A field that cannot be set, such as a final one, is skipped silently.
                    field.set(this, null);
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Shallow copy of every instance field from the concrete class up to Syncable; linked objects
     * and lists stay shared with the original.
     */
    public T copy() {
        Object copy = null;
        try {
            copy = getClass().newInstance();
            // The walk stops at Searchable, so Syncable's delete and LocalOnly are copied but
            // fields declared in Searchable and above are not.
            for (Class<?> clazz = getClass(); clazz != Searchable.class; clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(copy, field.get(this));
                }
            }
        } catch (Exception e) {
            // On failure the stack trace is printed and the copy is returned as far as it got:
            // null when construction itself failed.
            e.printStackTrace();
        }
        return (T) copy;
    }
}
