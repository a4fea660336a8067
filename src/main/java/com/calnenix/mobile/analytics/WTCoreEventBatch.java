/*
 * Holds analytics events keyed by a long id in ascending id order and turns them into upload
 * payloads. Callers add events with addEvent, can stamp extra data onto all of them with
 * addAdditionalData, and split off a capped batch with extractBatch, which moves the lowest ids
 * into a new batch and removes them from this one. A batch is serialized in one of three shapes: a
 * single event as a query string, one JSON object that lifts parameters shared by every event into
 * a "static" block beside trimmed events, or a list of one JSON object per event. The sorted map
 * is the only state, and every method reads or changes it.
 */
package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class WTCoreEventBatch
{
    /**
     * Sorted by id, so iteration, the headSet cut and get(index) all follow ascending id order;
     * adding an id that already exists replaces its event.
     */
    private final SortedMap<Long, WTCoreKeyValuePairs> _events = new TreeMap<>();

    protected WTCoreEventBatch()
    {

    }

    /**
     * If a put throws, the error is logged and the partly filled object is returned instead of the
     * exception propagating.
     */
    private static JSONObject kvpToJson(Map<String, Object> kvp)
    {
        JSONObject result = new JSONObject();
        try
        {
            for (Entry<String, Object> entry : kvp.entrySet())
            {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        catch (Exception e)
        {
            WTCoreLog.e("kvpToJson: Unable to convert events to JSON", e);
        }
        return result;
    }

    protected void addAdditionalData(final Map<String, String> data)
    {
        // Changes the stored event objects in place, so any other holder of the same instances
        // sees the added data; an empty batch is left as it is.
        for (Map.Entry<Long, WTCoreKeyValuePairs> entry : _events.entrySet())
        {
            entry.getValue().putAll(data);
        }
    }

    protected void addEvent(long id, WTCoreKeyValuePairs data)
    {
        _events.put(id, data);
    }

    /**
     * Example: with ids {3, 7, 9, 12} and sizeCap 2, max is 2, the id at position 2 is 9, and
     * headSet(9) gives {3, 7}, which move to the result and leave this batch. A sizeCap of zero or
     * below returns an empty batch.
     */
    protected WTCoreEventBatch extractBatch(int sizeCap)
    {
        // Find the size cap or the available event count, whichever is smaller
        int max = sizeCap < _events.size() ? sizeCap : _events.size();
        WTCoreEventBatch result = new WTCoreEventBatch();

        if (max > 0)
        {
            SortedSet<Long> ids = getEventIds();
            // Takes the first max ids in ascending order, whatever gaps lie between them.
            SortedSet<Long> subset = max < ids.size() ? ids.headSet(new ArrayList<>(ids).get(max)) : ids;

            // The loop runs over a copy of the ids from getEventIds, so removing from _events
            // inside it does not disturb the iteration.
            for (long id : subset)
            {
                result.addEvent(id, _events.get(id));
                _events.remove(id);
            }
        }

        return result;
    }

    /**
     * The index is a position in ascending id order, not an id; all values are copied on each
     * call, and an out-of-range index throws IndexOutOfBoundsException.
     */
    protected WTCoreKeyValuePairs get(int index)
    {
        LinkedList<WTCoreKeyValuePairs> list = new LinkedList<>(_events.values());
        WTCoreKeyValuePairs result = list.get(index);
        return result;
    }

    protected SortedSet<Long> getEventIds()
    {
        // Returns a copy, so callers can change _events while iterating over the result.
        return new TreeSet<>(_events.keySet());
    }

    protected byte[] getPayloadV1()
    {
        // Ensure that this collection only contains a single event
        if (_events.size() > 1)
        {
            throw new RuntimeException("Only a single event can be represented in the DC API v1 payload");
        }
        if (_events.size() == 0)
        {
            // There's nothing to do here
            return new byte[0];
        }

        WTCoreKeyValuePairs event = _events.get(_events.firstKey());
        // A null stored event gives null here, while an empty batch gives a zero-length array.
        return event != null ? event.asQueryString().getBytes(Charset.forName("UTF-8")) : null;
    }

    /**
     * Example: events {a=1, b=2} and {a=1, b=3} give "static" {a=1} and "events" [{b=2}, {b=3}].
     * If a put fails, the error is logged and whatever was built so far is serialized.
     */
    protected byte[] getPayloadV2()
    {
        // Get the static parameters and trim the events
        WTCoreKeyValuePairs staticParams = getStaticParams();
        List<WTCoreKeyValuePairs> trimmedEvents = getTrimmedEvents(staticParams);
        JSONObject json = new JSONObject();

        try
        {
            // Set the static parameters
            JSONObject jsonStatic = new JSONObject();
            for (Entry<String, Object> entry : staticParams.entrySet())
            {
                jsonStatic.put(entry.getKey(), entry.getValue());
            }
            json.put("static", jsonStatic);

            // Set the event parameters
            JSONArray jsonEvents = new JSONArray();
            for (Map<String, Object> event : trimmedEvents)
            {
                JSONObject jsonEvent = kvpToJson(event);
                jsonEvents.put(jsonEvent);
            }
            json.put("events", jsonEvents);
        }
        catch (Exception e)
        {
            WTCoreLog.e("getPayloadV2:Unable to convert events to JSON", e);
        }

        return NBSJSONObjectInstrumentation.toString(json).getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Builds one JSON object per event in ascending id order, with no static block; a
     * JSONException ends the loop and returns only the objects completed before it.
     */
    protected List<JSONObject> getPayloadV3()
    {
        List<JSONObject> jArray = new ArrayList<>();
        try
        {
            // Set the event parameters
            for (Map.Entry<Long, WTCoreKeyValuePairs> event : _events.entrySet())
            {
                JSONObject  jObject = new JSONObject();
                for(Map.Entry<String, Object> element :  event.getValue().entrySet())
                {
                    jObject.put(element.getKey(),element.getValue());
                }

                jArray.add(jObject);
            }
        }
        catch (JSONException e)
        {
            WTCoreLog.e("getPayloadV3: Unable to convert events to JSON", e);
        }
        return jArray;
    }

    /**
     * Values are compared by their toString form, so 1 and "1" count as the same value; with a
     * single event, all of its parameters become static.
     */
    protected WTCoreKeyValuePairs getStaticParams()
    {
        Map<String, Set<String>> paramValues = new HashMap<>();
        Map<String, Integer> paramCounts = new HashMap<>();
        WTCoreKeyValuePairs staticParams = new WTCoreKeyValuePairs();

        // For every event
        for (WTCoreKeyValuePairs event : _events.values())
        {
            // For every parameter in that event
            for (Entry<String, Object> entry : event.entrySet())
            {
                String key = entry.getKey();
                final String value = entry.getValue().toString();

                // Update the list of values seen for the current parameter
                if (paramValues.containsKey(key))
                {
                    Set<String> values = paramValues.get(key);
                    values.add(value);
                    paramCounts.put(key, paramCounts.get(key) + 1);
                }
                else
                {
                    paramValues.put(key, new HashSet<String>()
                    {{
                        add(value);
                    }});
                    paramCounts.put(key, 1);
                }
            }
        }

        // Find the list of parameters that always carry the same value
        for (Entry<String, Set<String>> entry : paramValues.entrySet())
        {
            Set<String> values = paramValues.get(entry.getKey());
            String key = entry.getKey();

            // A key is static only if it has one distinct value and was counted once for each
            // event; for example, a key seen with "1" in 2 of 3 events is not static.
            if (values.size() == 1 && paramCounts.get(key) == _events.size())
            {
                // The static value is stored as its string form, even where the events held a
                // number.
                String staticValue = (String)values.toArray()[0];
                staticParams.put(key, staticValue);
            }
        }

        return staticParams;
    }

    protected List<WTCoreKeyValuePairs> getTrimmedEvents(WTCoreKeyValuePairs staticParams)
    {
        List<WTCoreKeyValuePairs> trimmedEvents = new ArrayList<>();

        // For every event
        for (final Entry<Long, WTCoreKeyValuePairs> event : _events.entrySet())
        {
            // Clone the event details
            WTCoreKeyValuePairs trimmedEvent = (WTCoreKeyValuePairs)event.getValue().clone();

            // Remove all of the static parameters from the current event
            for (Entry<String, Object> entry : staticParams.entrySet())
            {
                trimmedEvent.remove(entry.getKey());
            }

            trimmedEvents.add(trimmedEvent);
        }

        return trimmedEvents;
    }

    protected int size()
    {
        return _events.size();
    }
}
