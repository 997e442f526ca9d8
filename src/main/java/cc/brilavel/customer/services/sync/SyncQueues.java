/*
 * Keeps one pending-upload list per syncable model type and stores them all as a single cache
 * entry. The SyncQueues singleton loads that entry on first use and falls back to empty lists when
 * nothing is cached. getQueue finds a list by reflecting on a field named after the object's
 * simple class name. saveLocal writes the whole set asynchronously.
 */
package cc.brilavel.customer.services.sync;

import cc.brilavel.customer.Constants;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.DrivingPermission;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.customer.models.Odometer;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.customer.models.RoutineLog;
import cc.brilavel.customer.models.ScheduleRequest;
import cc.brilavel.customer.models.Syncable;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.io.IOException;

import org.androidannotations.api.BackgroundExecutor;

public class SyncQueues {
    public static class SyncableQueue {
        @Expose public Centipede<ScheduleRequest> ScheduleRequest = new Centipede<ScheduleRequest>();
        @Expose public Centipede<Occurrence> Occurrence = new Centipede<Occurrence>();
        @Expose public Centipede<Message> Message = new Centipede<Message>();

        @Expose public Centipede<Refuelling> Refuelling = new Centipede<Refuelling>();
        @Expose public Centipede<Odometer> Odometer = new Centipede<Odometer>();
        @Expose public Centipede<RoutineLog> RoutineLog = new Centipede<RoutineLog>();
        @Expose public Centipede<Vehicle> Vehicle = new Centipede<Vehicle>();
        @Expose public Centipede<Driver> Driver = new Centipede<Driver>();
        @Expose public Centipede<DrivingPermission> DrivingPermission = new Centipede<DrivingPermission>();

        private SyncableQueue(){

        }

        /**
         * Vehicle and Driver queues are drained first, then the rest in this order. Each queue is
         * processed item by item.
         */
        public void pushQueues(){
            pushQueue(Vehicle);
            pushQueue(Driver);

            pushQueue(ScheduleRequest);
            pushQueue(Occurrence);
            pushQueue(Message);

            pushQueue(Refuelling);
            pushQueue(Odometer);
            pushQueue(RoutineLog);
            pushQueue(DrivingPermission);
        }

        public <T extends Syncable> void pushQueue(Centipede<T> queue){
            // The loop walks a new Centipede built from queue rather than queue itself, because
            // pushItemFromQueue removes successful items from queue during the loop.
            for (T obj : new Centipede<T>(queue)){
                try {
                    SyncManager.pushItemFromQueue(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The queue field is looked up by the object's simple class name
        public <T> Centipede<T> getQueue(T object){
            try {
                // Example: a Vehicle object resolves to the Vehicle field. A type with no matching
                // field raises NoSuchFieldException, which is logged, and the method returns null.
                return (Centipede<T>) getClass().getDeclaredField(object.getClass().getSimpleName()).get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
    private SyncableQueue syncableQueue;
    private static SyncQueues instanceSyncableQueue = null;
    static SyncQueues getInstance(){
        // The instance is created on the first call.
        if(instanceSyncableQueue == null) instanceSyncableQueue = new SyncQueues();
        return instanceSyncableQueue;
    }

    public SyncQueues(){
        // Loads the queues eagerly, so later calls work on the cached contents.
        getSyncableQueue();
    }

    private SyncableQueue getSyncableQueue(){
        if(syncableQueue == null)
            try {
                // A missing entry or a CacheLeakedException leaves the field null, and the next
                // line then creates empty queues.
                syncableQueue = Cache.get(Constants.Cache.SYNC_QUEUES, SyncableQueue.class);
            } catch (CacheLeakedException e) {
                e.printStackTrace();
            }
        if(syncableQueue == null) syncableQueue = new SyncableQueue();
        return syncableQueue;
    }

    public void saveLocal(){
        // The write happens later on the background executor, so this returns before the data is
        // stored. What gets stored is the queue state at the moment the task runs.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Cache.put(Constants.Cache.SYNC_QUEUES, getSyncableQueue());
                } catch (IOException | CacheLeakedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void pushQueues(){
        getSyncableQueue().pushQueues();
    }
    public <T> Centipede<T> getQueue(T object){
        return getSyncableQueue().getQueue(object);
    }
}
