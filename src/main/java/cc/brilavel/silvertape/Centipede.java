/*
 * List helpers built on ArrayList, where predicates passed as ItemProcessor drive searching,
 * filtering, removal, mapping, and key-based max and de-duplication.
 */
package cc.brilavel.silvertape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * An ArrayList with query helpers. Queries that find nothing return null (first, last, max) or -1
 * (indexOf). The no-arg constructor lets Gson read it as a JSON array.
 */
public class Centipede<T> extends ArrayList<T> {

    /**
     * A callback that returns R for one item; those returning Boolean serve as conditions, and a
     * null result counts as false.
     */
    public interface ItemProcessor<T, R> {
        R doIt(T object);
    }

    public Centipede() {
        super();
    }

    public Centipede(Collection<? extends T> items) {
        super(items);
    }

    public Centipede(T[] items) {
        // Copies the array's elements into the list, so later changes to the array do not show
        // here.
        super(Arrays.asList(items));
    }

    public Centipede<T> append(T item) {
        add(item);
        return this;
    }

    public Centipede<T> prepend(T item) {
        add(0, item);
        return this;
    }

    public boolean any() {
        return !isEmpty();
    }

    public T first() {
        return isEmpty() ? null : get(0);
    }

    public T last() {
        return isEmpty() ? null : get(size() - 1);
    }

    public T first(ItemProcessor<T, Boolean> condition) {
        int index = indexOf(condition);
        // A matched null element is also returned as null, the same as no match.
        return index < 0 ? null : get(index);
    }

    public int indexOf(ItemProcessor<T, Boolean> condition) {
        for (int i = 0; i < size(); i++)
            if (Boolean.TRUE.equals(condition.doIt(get(i)))) return i;
        return -1;
    }

    public boolean contains(ItemProcessor<T, Boolean> condition) {
        return indexOf(condition) >= 0;
    }

    /**
     * Returns a new list and leaves this one unchanged.
     */
    public Centipede<T> where(ItemProcessor<T, Boolean> condition) {
        Centipede<T> result = new Centipede<T>();
        for (T item : this)
            if (Boolean.TRUE.equals(condition.doIt(item))) result.add(item);
        return result;
    }

    public void removeWhere(ItemProcessor<T, Boolean> condition) {
        // Walking backwards keeps the indices still to visit in place after each removal; going
        // forwards, the item after a removed one would be skipped.
        for (int i = size() - 1; i >= 0; i--)
            if (Boolean.TRUE.equals(condition.doIt(get(i)))) remove(i);
    }

    public void foreach(ItemProcessor<T, ?> processor) {
        // Iterates over a snapshot, so the processor may add to or remove from this list without
        // breaking the loop.
        for (T item : new ArrayList<T>(this)) processor.doIt(item);
    }

    public <R> Centipede<R> map(ItemProcessor<T, R> processor) {
        Centipede<R> result = new Centipede<R>();
        // Keeps order and size; null results are added as they are.
        for (T item : this) result.add(processor.doIt(item));
        return result;
    }

    /**
     * The item with the greatest key; items with a null key are skipped, and the first of equal
     * keys wins.
     */
    @SuppressWarnings("unchecked")
    public <C extends Comparable> T max(ItemProcessor<T, C> key) {
        T best = null;
        Comparable bestKey = null;
        for (T item : this) {
            Comparable itemKey = key.doIt(item);
            // E.g. keys 3, null, 5, 5 give the first item keyed 5; when every key is null the
            // result is null.
            if (itemKey != null && (bestKey == null || itemKey.compareTo(bestKey) > 0)) {
                best = item;
                bestKey = itemKey;
            }
        }
        return best;
    }

    /**
     * Keeps the first item of each key; keys are equal when compareTo gives 0 (or both are null).
     */
    @SuppressWarnings("unchecked")
    public void removeDuplicates(ItemProcessor<T, ? extends Comparable> key) {
        ArrayList<Comparable> seen = new ArrayList<Comparable>();
        // i only advances past kept items, because a removal shifts the next item into i; e.g.
        // keys 1, 2, 1, null, null leave the items keyed 1, 2 and null.
        for (int i = 0; i < size(); ) {
            Comparable itemKey = key.doIt(get(i));
            boolean repeated = false;
            for (Comparable k : seen)
                if (k == null ? itemKey == null : itemKey != null && k.compareTo(itemKey) == 0) repeated = true;
            if (repeated) {
                remove(i);
            } else {
                seen.add(itemKey);
                i++;
            }
        }
    }

    /**
     * A new Centipede with the first count items (all of them when there are fewer).
     */
    public Centipede<T> subCentipede(int count) {
        // The items are copied into a new list that is independent of this one; a negative count
        // makes subList throw.
        return new Centipede<T>(subList(0, Math.min(count, size())));
    }
}
