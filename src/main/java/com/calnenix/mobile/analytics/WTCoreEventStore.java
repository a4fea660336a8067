package com.calnenix.mobile.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.SortedSet;

/**
 * Store local events to web trend database
 * Whenever an new event being stored, the store will broadcast a notification
 */
class WTCoreEventStore extends Observable {

    //eventIdFront/Back store the current front and back event Id
    private long eventIdFront = 0;
    /**
     * Stored ids form the contiguous range eventIdBack + 1 to eventIdFront; a front of 0 means
     * nothing is stored.
     */
    private long eventIdBack = 0;

    //Maximum number of allowed events
    private int maxEvents;

    // Event local database client
    private final WTCoreEventDb db;

    protected WTCoreEventStore(Context context, WTConfig config) {
        // Initialize web trend event database
        db = new WTCoreEventDb(context);

        // Initialize front/back
        List<Long> minMaxIds = db.getEventIdRange();
        // The limit is refreshed by the observer below. insertEvent trims to one below it before
        // inserting, so the count stays at most maxEvents.
        maxEvents = (Integer) WTCoreConfigSetting.MAX_PERSISTED_EVENTS.getParsedValue();
        if (minMaxIds != null) {
            // The range is rebuilt from the table: ids 5 to 9 give back 4 and front 9, a count of
            // 5.
            eventIdBack = minMaxIds.get(0) - 1;
            eventIdFront = minMaxIds.get(1);
        }

        config.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (data == WTCoreConfigSetting.MAX_PERSISTED_EVENTS) {
                    maxEvents = (Integer) WTCoreConfigSetting.MAX_PERSISTED_EVENTS.getParsedValue();
                }
            }
        });
    }

    private void notifyEventInsert(WTCoreKeyValuePairs event) {
        setChanged();
        notifyObservers(event);
        clearChanged();
    }

    /**
     * Get a single event from the store in a batch.
     * @return WTCoreEventBatch object as a list of WTCoreKeyValuePairs for one event.
     */
    protected synchronized WTCoreEventBatch getEvent() {
        return getEvents(1);
    }

    /**
     * Get the number of events currently in the store
     * @return Stored event count
     */
    protected synchronized int getEventCount() {
        if (eventIdFront == 0) {
            return 0;
        } else {
            Log.i("getEventCount", String.valueOf(eventIdFront - eventIdBack));
            // Example: back 4 and front 9 give 5 events.
            return (int) (eventIdFront - eventIdBack);
        }
    }

    /**
     * Get a batch of events from the store. Events are ordered and returned by the order
     * they were added. The size of the batch returned (number of events) will be limited to the
     * smaller sized parameter and the amount of events stored.
     * @param max The maximum number of events to return
     * @return WTCoreEventBatch object containing a list of WTCoreKeyValuePairs for each event.
     */
    protected synchronized WTCoreEventBatch getEvents(int max) {
        max = Math.min(max, getEventCount());

        if (max == 0) {
            return new WTCoreEventBatch();
        }

        long startEventId = eventIdBack + 1;
        // Example: back 4 and max 3 fetch ids 5 to 7.
        long endEventId = startEventId + max - 1;

        return db.getEvents(startEventId, endEventId);
    }

    /**
     * Insert a key/values to store
     * First check if the number of events are less than the limits set
     * in the config class. If it goes over the limit of
     * MAX_PERSISTED_EVENTS the oldest events are removed.
     * Then insert event to local store
     * Post an event insertion notification to observers
     * @param event The set of key/values make up a single event.
     */
    protected synchronized void insertEvent(WTCoreKeyValuePairs event) {
        //Check if the number of events currently in the defined store has passed max limit
        if (getEventCount() >= maxEvents) {
            // Remove oldest events to make room for new ones
            // trim store to remove oldest events
            trimEventStoreTo(maxEvents - 1);
        }

        //Insert event to database
        try {
            //increment the current front event id for next insert
            if (db.insertEvent(event, eventIdFront + 1)) {
                // The front id advances only after the database commits, so a failed insert reuses
                // the same id next time. Observers are notified while this store's lock is held.
                eventIdFront++;
                notifyEventInsert(event);
            }
        }catch(Exception e){
            //catch any exceptions that happen while storing the event. If we cannot store the event
            //we should not send the event.
            WTCoreLog.e(e.getMessage(), e);
        }
    }

    /**
     * Remove the oldest event from the store. This is called as events are sent
     * so that they are not sent multiple times.
     */
    protected synchronized void removeEvent() {
        removeEvents(1);
    }

    /**
     * Remove a batch of events from the store using a range of event ids. This is called as
     * batches of events are sent so that they are not sent multiple times.
     */
    protected synchronized void removeEventBatch(WTCoreEventBatch eventBatch) {
        //First of all need to make sure the batch is not empty
        if (eventBatch == null || eventBatch.size() == 0) {
            return;
        }

        //Check the contained eventIds
        SortedSet<Long> eventIds = eventBatch.getEventIds();

        // Together with the next line the start is always eventIdBack + 1, so removal begins at
        // the oldest stored event whatever ids the batch holds; the end is capped at eventIdFront.
        // Example: back 4, front 9 and batch ids 5 to 6 remove 5 to 6, and back becomes 6.
        long startEventId = Math.max(eventIds.first(), eventIdBack + 1);
        startEventId = (startEventId > eventIdBack + 1) ? eventIdBack + 1 : startEventId;
        long endEventId = Math.min(eventIds.last(), eventIdFront);

        boolean isSuccess = db.removeEvents(startEventId, endEventId);
        if (isSuccess) {
            // The back id moves only when rows were actually deleted.
            eventIdBack += endEventId - startEventId + 1;
        }
    }

    /**
     * Remove multiple of the oldest events from the store. This is called as batches of
     * events are sent so that they are not sent multiple times.
     * @param max The maximum number of events to remove
     */
    protected synchronized void removeEvents(int max) {
        // convert to the min value which less than or equal to batch size
        max = Math.min(max, getEventCount());

        // Nothing to remove
        if (max == 0) {
            return;
        }

        // Example: back 4 and max 2 remove ids 5 and 6.
        long startEventId = eventIdBack + 1;
        long endEventId = startEventId + max - 1;

        boolean isSuccess = db.removeEvents(startEventId, endEventId);
        if (isSuccess) {
            eventIdBack += endEventId - startEventId + 1;
        }
    }

    /**
     * Remove all events from the store.
     */
    protected synchronized void reset() {
        db.reset();
        // Zeroing both ids marks the store empty, and the next insert uses id 1.
        eventIdBack = 0;
        eventIdFront = 0;
    }

    /**
     * Removes the oldest events so that only the newest max number of events stay stored
     * @param max Number of events to keep stored
     * @return True if events were removed else false
     */
    protected synchronized boolean trimEventStoreTo(int max) {
        boolean trimSuccessful = false;
        try {
            // Example: 100 stored and max 99 remove one id, eventIdBack + 1. When max is at least
            // the count, the range is empty, nothing is deleted and false is returned.
            int toBeRemoved = getEventCount() - max;
            long startEventId = eventIdBack + 1;
            long endEventId = startEventId + toBeRemoved - 1;

            if (db.removeEvents(startEventId, endEventId)) {
                eventIdBack += toBeRemoved;
                trimSuccessful = true;
            }
        }catch(Exception e){
            //catch any exceptions that happen while trimming the store. Everything
            //should be fine, If we cannot trim the store due to any errors, return false
            WTCoreLog.e(e.getMessage(), e);
        }

        return trimSuccessful;
    }
}
