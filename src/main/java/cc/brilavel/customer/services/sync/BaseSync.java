/*
 * Common contract for the sync classes: each getUpdates fetches one kind of server data and merges
 * it into local storage.
 */
package cc.brilavel.customer.services.sync;

public interface BaseSync {
    void getUpdates();	
}
