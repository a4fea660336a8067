/*
 * Keeps process-wide tracking state in static fields: a foreground flag, a page counter, running
 * page and session durations, a start timestamp, a session id, an ordered set of keys with hashed
 * values, and log, upload and report flags. Each group of fields has its own read-write lock, and
 * each method takes one lock at a time. setForeground drives the transitions: entering the
 * foreground counts a page and may start a new session, and leaving it folds elapsed time into the
 * totals and flushes cached data. setContext must be called before getContext returns anything but
 * null.
 */
package cn.com.welvinor.android.imobiletracker.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionManager {
    public static final SessionManager INSTANCE = new SessionManager();
    private static final String TAG = "IMT";
    /**
     * Each of the three is a single-thread executor, so tasks submitted to one of them run one at
     * a time, in submission order, apart from the other two.
     */
    private static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService dataExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();
    /**
     * One lock per group of fields below. Readers of a group share its read lock, and writers take
     * the write lock.
     */
    private static final ReentrantReadWriteLock foregroundLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock countLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock pageTimeLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock sessionTimeLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock keyLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock startTimeLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock flagLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock reportLock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock sessionCountLock = new ReentrantReadWriteLock();
    /**
     * Starts true with pageCount at 1, so before any setForeground call the process is treated as
     * already on its first foreground page.
     */
    private static boolean inForeground = true;
    private static int pageCount = 1;
    private static long pageTime = 0L;
    private static long sessionTime = 0L;
    /**
     * These timestamps are baselines: addPageTime and addSessionTime add the time elapsed since
     * them and then move them forward.
     */
    private static long lastPageTimestamp;
    private static long lastSessionTimestamp;
    private static long startTimestamp;
    @NotNull
    private static String sessionId = "";
    /**
     * keyValueMap holds a hash for each key. keyOrder lists keys in the order of their latest
     * addKey call, so its last entry is the most recently added key. Both are guarded by keyLock.
     */
    private static final Map<String, String> keyValueMap = new LinkedHashMap<>();
    private static final List<String> keyOrder = new ArrayList<>();
    private static boolean logEnabled = true;
    private static boolean uploadEnabled = true;
    private static boolean reportEnabled = true;
    private static boolean started = false;
    /**
     * A weak reference lets the context be collected; after that, getContext returns null.
     */
    private static WeakReference<Context> contextRef;

    private SessionManager() {
    }

    @NotNull
    public static ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    @NotNull
    public static ExecutorService getDataExecutor() {
        return dataExecutor;
    }

    @NotNull
    public static ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    @NotNull
    public static String getSessionId() {
        return sessionId;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void markStarted() {
        started = true;
    }

    @Nullable
    public static Context getContext() {
        WeakReference<Context> ref = contextRef;
        return ref != null ? ref.get() : null;
    }

    /**
     * Marks the app as in the background and zeroes the page count, so the next
     * setForeground(true) is treated as a move to the foreground (action 1) and counts from 0.
     */
    public static void resetState() {
        try {
            // lock() sits inside try, so a failed acquisition still reaches finally. The unlock
            // there is wrapped because unlocking a lock the thread doesn't hold throws
            // IllegalMonitorStateException, which is swallowed.
            foregroundLock.writeLock().lock();
            inForeground = false;
        } finally {
            try {
                foregroundLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
        try {
            countLock.writeLock().lock();
            pageCount = 0;
        } finally {
            try {
                countLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The flag getters take only the read lock, so concurrent readers don't block one another.
     */
    public static boolean isLogEnabled() {
        try {
            flagLock.readLock().lock();
            return logEnabled;
        } finally {
            try {
                flagLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean isUploadEnabled() {
        try {
            flagLock.readLock().lock();
            return uploadEnabled;
        } finally {
            try {
                flagLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void disableLog() {
        try {
            flagLock.writeLock().lock();
            logEnabled = false;
        } finally {
            try {
                flagLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void disableUpload() {
        try {
            flagLock.writeLock().lock();
            uploadEnabled = false;
        } finally {
            try {
                flagLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void enableAll() {
        try {
            flagLock.writeLock().lock();
            logEnabled = true;
            uploadEnabled = true;
        } finally {
            try {
                flagLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean isInForeground() {
        try {
            foregroundLock.readLock().lock();
            return inForeground;
        } finally {
            try {
                foregroundLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static int getPageCount() {
        try {
            countLock.readLock().lock();
            return pageCount;
        } finally {
            try {
                countLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Uses the current DeviceInfo2 time as the baseline.
     */
    public static void resetSession() {
        resetSession(DeviceInfo2.getCurrentTime());
    }

    /**
     * Zeroes the counters and sets every timestamp to baseline, one lock at a time, so the groups
     * are reset in sequence rather than all together.
     */
    public static void resetSession(final long baseline) {
        try {
            countLock.writeLock().lock();
            pageCount = 0;
        } finally {
            try {
                countLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
        try {
            pageTimeLock.writeLock().lock();
            pageTime = 0L;
            lastPageTimestamp = baseline;
        } finally {
            try {
                pageTimeLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
        try {
            sessionTimeLock.writeLock().lock();
            sessionTime = 0L;
            lastSessionTimestamp = baseline;
        } finally {
            try {
                sessionTimeLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
        try {
            startTimeLock.writeLock().lock();
            startTimestamp = baseline;
        } finally {
            try {
                startTimeLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
        // Counters restart from baseline. If in the foreground, the current page
        // is counted again, and its time runs from that baseline. For example, with a baseline of
        // T0 and a current time of T0 + 5000, pageTime becomes 5000.
        if (isInForeground()) {
            incrementPageCount();
            syncPageTime();
        }
        syncSessionTime();
    }

    /**
     * Folds the time since the last page baseline into pageTime, using the current time.
     */
    public static void syncPageTime() {
        addPageTime(DeviceInfo2.getCurrentTime());
    }

    public static void syncSessionTime() {
        addSessionTime(DeviceInfo2.getCurrentTime());
    }

    /**
     * Holds only the time already folded in; time since lastPageTimestamp isn't counted until
     * syncPageTime or addPageTime runs.
     */
    public static long getPageTime() {
        try {
            pageTimeLock.readLock().lock();
            return pageTime;
        } finally {
            try {
                pageTimeLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    @Nullable
    public static Pair<String, String> getLastKeyPair() {
        try {
            keyLock.readLock().lock();
            String lastKey = CollectionsKt.lastOrNull(keyOrder);
            String value = keyValueMap.get(lastKey);
            return (lastKey != null && value != null) ? new Pair<>(value, lastKey) : null;
        } finally {
            try {
                keyLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static long getStartTime() {
        try {
            startTimeLock.readLock().lock();
            return startTimestamp;
        } finally {
            try {
                startTimeLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static long getSessionTime() {
        try {
            sessionTimeLock.readLock().lock();
            return sessionTime;
        } finally {
            try {
                sessionTimeLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean isReportEnabled() {
        try {
            reportLock.readLock().lock();
            return reportEnabled;
        } finally {
            try {
                reportLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Counts the new sessions that setForeground starts after an idle gap. It starts at 0 and is
     * only ever incremented.
     */
    public static int getSessionCount() {
        try {
            sessionCountLock.readLock().lock();
            return sessionCount;
        } finally {
            try {
                sessionCountLock.readLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns the count from before the increment: from 0 it returns 0 and leaves pageCount at 1.
     * Callers ignore the result.
     */
    private static int incrementPageCount() {
        try {
            countLock.writeLock().lock();
            return pageCount++;
        } finally {
            try {
                countLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    private static int sessionCount;

    /**
     * Generates a new session id and sets the page, session and start timestamps to the same
     * current time. ConfigManager then records that time as the unique id's creation time.
     */
    public static void init(Context context) {
        sessionId = TrackerUtil.INSTANCE.generateId(context);
        lastSessionTimestamp = lastPageTimestamp = System.currentTimeMillis();
        startTimestamp = lastSessionTimestamp;
        
        ConfigManager.INSTANCE.setUniqueIdCreatedAt(startTimestamp);
    }

    public static void setContext(@NotNull final Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * The foreground flag is read and written under one write lock, so of two racing calls with
     * the same value only one sees a transition. The follow-up work runs after the lock is
     * released.
     */
    public static void setForeground(final boolean value) {
        // 1: moved to foreground, 2: moved to background, 3 and 4: no change
        final int action;
        try {
            foregroundLock.writeLock().lock();
            if (!inForeground && value) {
                inForeground = value;
                action = 1;
            } else if (inForeground && !value) {
                inForeground = value;
                action = 2;
            } else if (inForeground && value) {
                action = 3;
            } else {
                action = 4;
            }
        } finally {
            try {
                foregroundLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
        switch (action) {
            case 1:
                // Counts the new page and restarts its clock from now, so time spent in the
                // background isn't added to pageTime.
                incrementPageCount();
                lastPageTimestamp = System.currentTimeMillis();
                // A new session starts only when the time since lastActiveTime, which case 2 sets
                // on each move to the background, exceeds the configured "ubpi" value (default
                // 1800000).
                if (DeviceInfo2.getCurrentTime() - NetworkState2.lastActiveTime > (long) ConfigManager.INSTANCE.getValue("ubpi", 1800000L)) {
                    try {
                        sessionCountLock.writeLock().lock();
                        sessionCount++;
                    } finally {
                        try {
                            sessionCountLock.writeLock().unlock();
                        } catch (Throwable ignored) {
                        }
                    }
                    // resetSession zeroes pageCount and, because inForeground is already true
                    // here, counts the page again, leaving pageCount at 1.
                    resetSession();
                    EventCache.INSTANCE.setEnabled(true);
                }
                if (!NetworkState2.isBackgroundMode()) SessionCache.flushCache();
                // Turns logging and upload back on after any disableLog or disableUpload call.
                enableAll();
                break;
            case 2:
                // Folds the foreground time up to now into both totals before lastActiveTime is
                // recorded, so the next move to the foreground measures its gap from this point.
                syncPageTime();
                syncSessionTime();
                NetworkState2.lastActiveTime = DeviceInfo2.getCurrentTime();
                PageEventLogger.setPage("");
                if (!NetworkState2.isBackgroundMode()) {
                    // The pair is (hash, key), so logEvent receives the hash first and the key
                    // second.
                    Pair<String, String> keyPair = getLastKeyPair();
                    if (keyPair != null) {
                        String key = keyPair.component1();
                        String value2 = keyPair.component2();
                        PageEventLogger.logEvent(key, value2);
                    }
                    // Synced again after logging, so the time spent up to the flush is included in
                    // pageTime.
                    syncPageTime();
                    SessionCache.flushCache();
                }
                // The upload is scheduled at most once while sdiwibSent stays true, because the
                // flag is set before scheduling. It needs both the "sdiwib" config flag and isCsd.
                if (!NetworkState2.sdiwibSent && ConfigManager.INSTANCE.getValue("sdiwib", false) && ConfigManager.INSTANCE.isCsd()) {
                    NetworkState2.sdiwibSent = true;
                    PackageHelper.INSTANCE.scheduleUpload(false);
                }
                break;
            
            case 3:
                break;
            
            case 4:
                break;
        }
    }

    /**
     * Returns the stored hash for key, creating and storing one on first use. The write lock is
     * needed because a miss inserts. Keys created here are not added to keyOrder, so
     * getLastKeyPair returns them only after an addKey call.
     */
    @NotNull
    public static String getKeyValue(@NotNull final String key) {
        try {
            keyLock.writeLock().lock();
            String value = keyValueMap.get(key);
            if (value == null) {
                // The hash input is the key followed by the current millisecond count; for
                // example, key "home" at 5000 hashes "home5000".
                value = HashUtil.hash(key + System.currentTimeMillis());
                keyValueMap.put(key, value);
            }
            return value;
        } finally {
            try {
                keyLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void setReportEnabled(final boolean value) {
        try {
            reportLock.writeLock().lock();
            reportEnabled = value;
        } finally {
            try {
                reportLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Adds the time since the baseline and moves the baseline to now. With lastPageTimestamp at
     * 1000 and now at 4000, pageTime grows by 3000 and the baseline becomes 4000, so a second call
     * with 4000 adds nothing.
     */
    public static void addPageTime(final long now) {
        try {
            pageTimeLock.writeLock().lock();
            pageTime += now - lastPageTimestamp;
            lastPageTimestamp = now;
        } finally {
            try {
                pageTimeLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Works like addPageTime, but on sessionTime and lastSessionTimestamp under their own lock.
     */
    public static void addSessionTime(final long now) {
        try {
            sessionTimeLock.writeLock().lock();
            sessionTime += now - lastSessionTimestamp;
            lastSessionTimestamp = now;
        } finally {
            try {
                sessionTimeLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Re-adding an existing key moves it to the end of keyOrder and gives it a fresh hash. For
     * example, adding a, b, then a again leaves the order as [b, a].
     */
    public static void addKey(@NotNull final String key) {
        try {
            keyLock.writeLock().lock();
            if (keyValueMap.get(key) != null) {
                keyOrder.remove(key);
            }
            String hashed = HashUtil.hash(key + System.currentTimeMillis());
            keyValueMap.put(key, hashed);
            keyOrder.add(key);
        } finally {
            try {
                keyLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * addKey never leaves a key in keyOrder twice, so a single remove clears the key from both
     * structures.
     */
    public static void removeKey(@NotNull final String key) {
        try {
            keyLock.writeLock().lock();
            keyValueMap.remove(key);
            keyOrder.remove(key);
        } finally {
            try {
                keyLock.writeLock().unlock();
            } catch (Throwable ignored) {
            }
        }
    }
}
