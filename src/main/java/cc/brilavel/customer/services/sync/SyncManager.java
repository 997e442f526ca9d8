/*
 * Pulls server updates for a fixed series of sync objects on a background thread, and sends local
 * changes to the server through per-type queues persisted by SyncQueues. push stores a copy of the
 * object in its queue, saves the queue and the customer, then tries to upload that copy at once. A
 * successful upload removes the copy from its queue. A failed upload leaves it queued and
 * schedules a SyncJob ten minutes later. runForever starts two endless loops: one calls getUpdates
 * every 30 minutes, and one runs the customer sync every 24 hours.
 */
package cc.brilavel.customer.services.sync;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.Constants;
import cc.brilavel.customer.exceptions.ExceptionHandler;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Syncable;
import cc.brilavel.customer.services.scheduling.JobScheduler;
import cc.brilavel.customer.services.scheduling.triggers.SyncJob;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.CacheLeakedException;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Console;
import cc.brilavel.silvertape.NetworkUtilities;
import cc.brilavel.silvertape.Period;
import cc.brilavel.silvertape.TimeSpan;

import org.androidannotations.api.BackgroundExecutor;

public class SyncManager {
    /**
     * True from the start of a getUpdates background pass until every sync in it has been tried.
     */
    private static boolean isBusy = false;
    public static boolean isBusy(){
        return isBusy;
    }

    /**
     * One shared instance per sync kind. The customer sync is not part of getUpdates and runs only
     * from the daily loop in runForever.
     */
    public static final BaseSync
        customer = new CustomerSync(),
            model = new ModelSync(),
        gamification = new GamificationSync(),
        inspection = new InspectionSync(),
        periodicMaintenance = new PeriodicMaintenanceSync(),

        message = new MessageSync(),
        occurrence = new OccurrenceSync(),
        odometer = new OdometerSync(),
        refuelling = new RefuellingSync(),
        routineLog = new RoutineLogSync(),
        schedule = new ScheduleSync(),
        scheduleRequest = new ScheduleRequestSync(),
        vehicle = new VehicleSync();

    public static void getUpdates(){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                isBusy = true;
                Console.log("SyncManager.getUpdates()");
                // The append order is the run order: model and vehicle first, scheduling last.
                Centipede<BaseSync> syncs = new Centipede<BaseSync>();
                syncs.append(model); syncs.append(vehicle);
                syncs.append(inspection); syncs.append(periodicMaintenance); syncs.append(gamification);

                syncs.append(occurrence); syncs.append(message); syncs.append(routineLog);
                syncs.append(refuelling); syncs.append(odometer);
                syncs.append(schedule); syncs.append(scheduleRequest);

                // Each sync's exception is caught and logged, so one failing sync does not stop
                // the rest of the pass.
                for(int i=0; i<syncs.size(); i++){
                    BaseSync sync = syncs.get(i);
                    try {
                        sync.getUpdates();
                    } catch(Exception e){
                        Console.log("Problema ao obter atualizações: "+sync.getClass().getName());
                        e.printStackTrace();
                    }
                }
                isBusy = false;
                // Listeners are notified once per pass, after every sync has run.
                Customer.notifyChanges();
            }
        });
    }

    /**
     * Each call starts another pair of never-ending loops on the background executor.
     */
    public static void runForever(Context context){

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (true){
                    // The first update runs immediately. getUpdates only hands its work to the
                    // executor, so this loop does not wait for a pass to finish before sleeping 30
                    // minutes.
                    if(Customer.getInstance() != null) getUpdates();
                    SystemClock.sleep(Period.minutes(30));
                }
            }
        });

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (true){
                    // The sleep comes first, so the customer sync first runs 24 hours after start,
                    // not at launch.
                    SystemClock.sleep(Period.hours(24));
                    customer.getUpdates();
                }
            }
        });
    }

    public static void pushQueues(){
        SyncQueues.getInstance().pushQueues();
    }
    public static <T extends Syncable> void delete(T obj){
        // A deletion takes the normal push path; pushItemFromQueue sees the flag and calls
        // deleteOnServer instead of pushToServer.
        obj.delete = true;
        push(obj);
    }


    public static <T extends Syncable> void push(final T obj){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Customer.updateIndex();
                Centipede<T> queue = SyncQueues.getInstance().getQueue(obj);
                // The queue holds the result of obj.copy() with foreign fields cleared, not the
                // caller's object.
                T copy = (T) obj.copy();
                copy.clearForeignFields();
                queue.append(copy);
                // The queue is saved before the upload attempt, so the item is still queued if the
                // upload fails or never runs.
                SyncQueues.getInstance().saveLocal();

                Customer.saveLocal();
                // The same instance that was appended is passed on, so the queue.remove in
                // pushItemFromQueue targets it.
                pushItemFromQueue(copy); //Try to push it right away
            }
        });
    }


    /**
     * Runs on the caller's thread. It is reached from push's background task and from
     * SyncableQueue.pushQueue. The item stays queued whenever there is no network or the task
     * throws, and waits for the next pushQueues.
     */
    public static <T extends Syncable>void pushItemFromQueue(final T obj){//Push the specified obj to the server
        Centipede<T> queue = SyncQueues.getInstance().getQueue(obj);
        boolean pushSuccess = tryPushToServer(obj.getClass().getSimpleName(), new Runnable() {
            @Override
            public void run() {
                if(obj.delete) obj.deleteOnServer(); else obj.pushToServer();
                // persisted and saveLocal run only if the server call did not throw. If either of
                // them throws, the push also counts as failed.
                obj.persisted();
                Customer.saveLocal();
            }
        });
        if(pushSuccess) {
            queue.remove(obj);
            SyncQueues.getInstance().saveLocal();
        }
    }

    /**
     * Returns true only when a network connection exists and the task completes without throwing.
     * With no connection it returns false and schedules nothing. On an exception it schedules a
     * "Sync_ensure" SyncJob at the current time plus ten minutes, then emails a report. Any error
     * while reporting is ignored.
     */
    private static boolean tryPushToServer(String taskDescription, Runnable task){
        boolean success = false;

        if(NetworkUtilities.isConnected(Brilavel.getCurrentContext())){
            try {
                task.run();
                success = true;
            } catch (Exception e) {
                JobScheduler.getInstance().insert(
                        TimeSpan.parse(System.currentTimeMillis() + Period.minutes(10)),
                        "Sync_ensure", 0,
                        SyncJob.class
                );
                try{
                    ExceptionHandler.ExceptionEmail exceptionEmail = new ExceptionHandler.ExceptionEmail();
                    exceptionEmail.Subject = "Sync exception: "+taskDescription;
                    exceptionEmail.Body = "Customer: " + Customer.getInstance().Id;
                    API.exceptionLog.emailMobileException(exceptionEmail);
                } catch (Exception ignored) {}
            }
        }
        return success;
    }

    public static void pushGCMId(){
        String gcmId = "";
        try {
            gcmId = Cache.get(Constants.Cache.GCM_ID, String.class, "");
        } catch (CacheLeakedException e) {
            e.printStackTrace();
        }
        // Nothing is pushed when no id is cached or the cache read fails.
        if(!gcmId.isEmpty()){
            // A final copy is needed because the anonymous Runnable below cannot capture gcmId,
            // which is reassigned above.
            final String finalGcmId = gcmId;
            final Runnable gcmIdPushTask = new Runnable() {
                @Override
                public void run() {
                    API.customer.updateGCMId(finalGcmId, Brilavel.getInstallationId());
                    Log.d("AMDebug", "GCMId Updated");
                }
            };
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    tryPushToServer("GCMId", gcmIdPushTask);
                }
            });
        }
    }
}
