/*
 * Turns policy geofence events into stored fences and fires them when the geofence broadcast
 * reports a matching entry. Each added event is converted into a GeoFenceValue key, and
 * registerInfo counts references per key. The first event for a key inserts one ObservedGeoFence
 * row, and removing the last event for that key deletes the row again. A broadcast with
 * GEOFENCE_EVENT_ACTION is parsed into a GeoReport of parallel arrays. Every entry is matched
 * against a snapshot of the registered fences and their status, and each hit goes to the client as
 * enriched extra data. The constructor and stop() empty both the map and the table.
 */
package com.huawei.hwpolicyservice.eventmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.huawei.hwpolicyservice.BroadcastDispatcher;
import com.huawei.hwpolicyservice.receiver.BaseHwPolicyReceiver;
import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.model.policy.ObservedGeoFence;
import com.huawei.nb.query.Query;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Event receiver of type "geoFence"; its synchronized methods and the lock in onReceive all guard
 * registerInfo through this instance's monitor.
 */
class GeoFenceEventReceiver extends EventReceiver {
    private static final String EVENT_GEOFENCE_CATEGORY = "eventGeofenceCategory";

    private static final String EVENT_GEOFENCE_CENTER_POINT = "eventGeofenceCenterPoint";

    private static final String EVENT_GEOFENCE_FENCE_VALUE = "eventGeofenceFenceValue";

    private static final String EVENT_GEOFENCE_ID = "eventGeofenceId";

    private static final String EVENT_GEOFENCE_NAME = "eventGeofenceName";

    private static final String EVENT_GEOFENCE_STATUS = "eventGeofenceStatus";

    private static final String EVENT_GEOFENCE_SUBCATGORY = "eventGeofenceSubcategory";

    /**
     * Used both to register the handler in start() and to reject any other action in onReceive.
     */
    private static final String GEOFENCE_EVENT_ACTION = "com.huawei.hwpolicyservice.action.GEOFENCE_EVENT";

    /**
     * Only the low four bits of a reported status are compared and forwarded, so a report status
     * of 0x21 counts as status 1.
     */
    private static final int STATUS_MASK = 0x0f;

    private static final String TAG = "SkytonePolicyService, GeoFenceEventReceiver";

    static final String TYPE = "geoFence";

    /**
     * Created by start() and dropped by stop(); the dispatcher needs the same instance to
     * unregister it.
     */
    private MyReceiver mReceiver = null;

    /**
     * Keys compare by fence type and key fields only; the list holds every event registered for
     * that fence and works as its reference count, with the DB row present while the list is
     * non-empty.
     */
    private Map<GeoFenceValue, List<EventData>> registerInfo = new HashMap<GeoFenceValue, List<EventData>>();

    public GeoFenceEventReceiver() {
        // Starts with an empty map and deletes every stored ObservedGeoFence row so the table and
        // the map agree.
        clearRegisterInformation();
    }

    private void clearRegisterInformation() {
        try {
            // The map is cleared before any DB work, so it ends up empty even when the query or
            // delete below fails.
            registerInfo.clear();

            DataServiceProxy odmf = DataBaseManagerFactory.getSharedDb().getOdmf();
            Query query = Query.select(ObservedGeoFence.class);
            if (null == query) {
                Logger.e(TAG, "Query ObservedGeoFence.class is null!");
                return;
            }
            List<ObservedGeoFence> resultSet = odmf.executeQuery(query);
            if (null == resultSet || resultSet.isEmpty()) {
                Logger.d(TAG, "ObservedGeoFence is empty");
                return;
            }
            Logger.d(TAG, "ObservedGeoFence: " + resultSet.toString());
            // Deletes every row of the table, not only rows this receiver inserted in the current
            // run.
            odmf.executeDelete(resultSet);
        } catch (Exception e) {
            Logger.e(TAG, "clearRegisterInformation error");
        }
    }

    /**
    * record the new geoFence event into the local DB
    * @param event the new geoFence event
    * @return if add new geoFence event successfully,return true;otherwise return false.
    */
    private boolean registerGeoFence(EventData event) {
        Logger.d(TAG, "registerGeoFence enter, data: " + event.getExtra().getRuntimeData());
        GeoFenceValue value = new GeoFenceValue(event);

        // Returns null only for an unknown fence type, so such events are rejected before the map
        // is touched and never get a DB row.
        ObservedGeoFence observedGeoFence = value.newObservedGeoFence();
        if (null == observedGeoFence) {
            return false;
        }

        // A key equal to an existing one means the same fence; the new event shares that row, and
        // its own trigger settings (limit, interval, work time) are not written.
        List<EventData> events = registerInfo.get(value);
        if (events != null) {
            // already registered, increase the reference count
            events.add(event);
            Logger.d(TAG, "Add duplicated GeoFenceValue: type " + value.getType());
            return true;
        }

        // not registered, create event list for reference count
        List<EventData> newEvents = new LinkedList<EventData>();
        newEvents.add(event);
        // The map entry is created before the insert, so a failing insert still leaves the fence
        // counted here, and the method returns true.
        registerInfo.put(value, newEvents);

        try {
            DataServiceProxy odmf = DataBaseManagerFactory.getSharedDb().getOdmf();
            odmf.executeInsert(observedGeoFence);
        } catch (Exception e) {
            Logger.e(TAG, "registerGeoFence error");
        }

        return true;
    }

    private boolean unregisterGeoFence(EventData event) {
        Logger.i(TAG, "unregisterGeoFence enter. ");
        // The key is rebuilt from the event's data, so the data must still hold the same key
        // fields as when the event was added, or no entry is found.
        GeoFenceValue value = new GeoFenceValue(event);
        List<EventData> events = registerInfo.get(value);
        if (events == null) {
            // unknown received event, should never be here
            Logger.e(TAG, "unregisterGeoFence with unknown EventData");
            return false;
        }

        // List.remove drops one equal occurrence, so an event added twice must be removed twice
        // before the row goes away.
        if (!events.remove(event)) {
            // unknown received event, should never be here
            Logger.e(TAG, "unregisterGeoFence with unknown EventData");
            return false;
        }
        // Other events still use this fence, so the DB row stays.
        if (!events.isEmpty()) {
            // reference count decrease, do nothing
            Logger.d(TAG, "unregisterGeoFence reference count decrease");
            return true;
        }

        // reference count pulldown to zero, unregister the GeoFence event from DB.
        registerInfo.remove(value);
        // Null for an unknown type or when the select cannot be built; the map entry is already
        // gone at this point.
        Query query = value.newQuery();
        if (query == null) {
            // unqualified geofence, should not be here.
            Logger.e(TAG, "Shouldn't be here, unqualified geofence is registered");
            return false;
        }

        try {
            DataServiceProxy odmf = DataBaseManagerFactory.getSharedDb().getOdmf();
            // Selects every row with this fence's key fields and deletes all of them, so duplicate
            // rows with the same key disappear together.
            List<ObservedGeoFence> resultSet = odmf.executeQuery(query);
            if (resultSet != null && !resultSet.isEmpty()) {
                odmf.executeDelete(resultSet);
            }
        } catch (Exception e) {
            Logger.e(TAG, "unregisterGeoFence error");
        }
        return true;
    }

    /**
    * add the geoFence event and register its fence
    * @param event the new geo-fence  event
    * @return if add new geoFence event successfully,return true;otherwise return false
    */
    @Override
    public synchronized boolean addEvent(EventData event) {
        // The base class decides first; a rejected event is never registered as a fence.
        if (!super.addEvent(event)) {
            return false;
        }

        // A fence that cannot be registered (unknown type) is only logged, and the event still
        // counts as added even though it can never match a report.
        if (!registerGeoFence(event)) {
            Logger.e(TAG, "registerGeoFence error");
        }
        return true;
    }

    /**
    * Remove a geoFence event.
    * @param event the geoFence event which need remove
    * @return the result of the base class removal
    */
    @Override
    public synchronized boolean removeEvent(EventData event) {
        // Unregistering runs before the base removal, and its failure does not change the result,
        // which comes from the base class alone.
        if (!unregisterGeoFence(event)) {
            Logger.e(TAG, "unregisterGeoFence error");
        }
        return super.removeEvent(event);
    }

    /**
    * start listening for geoFence broadcasts
    */
    @Override
    synchronized void start() {
        Logger.i(TAG, "GeoFenceEventReceiver Started");
            // Each call creates a fresh handler; fences added before start() stay in the map and
            // DB, but nothing is re-registered here.
            mReceiver = new MyReceiver();
            BroadcastDispatcher.instance().register(mReceiver, GEOFENCE_EVENT_ACTION);
    }

    /**
    * unregister geoFence broadcast
    */
    @Override
    synchronized void stop() {
        Logger.i(TAG, "GeoFenceEventReceiver stop");
        // Empties the map and the table, so events added earlier must be added again after a
        // restart to get their fences back.
        clearRegisterInformation();
            BroadcastDispatcher.instance().unregister(mReceiver, GEOFENCE_EVENT_ACTION);
            mReceiver = null;
    }

    /**
    * get the type of the geoFence event
    * @return the type of the geoFence event
    */
    @Override
    public String getType() {
        return TYPE;
    }

    /**
    * geoFence monitor
    */
    public class MyReceiver implements BroadcastDispatcher.BroadcastHandler {

        /**
         * Default for events without a "fenceStatus" value; masked report statuses lie in 0..15,
         * so 16 never matches and such events never fire.
         */
        private static final int INVALID_STATUS = 0x10;

        /**
         * handles a geoFence broadcast
         * @param context the receiving context
         * @param intent the received intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent){
                Logger.e(TAG, "Empty intent");
                return;
            }

            Logger.i(TAG, "GeoFence event received: " + intent.getAction());

            String action = intent.getAction();

            // The dispatcher registration is per action, but the action is checked again so stray
            // intents are dropped.
            if (action == null || !action.equals(GEOFENCE_EVENT_ACTION)) {
                Logger.e(TAG, "Unknown action");
                return;
            }

            // Without a client there is nowhere to deliver events, so the whole report is dropped.
            EventManager.EventClient client = getClient();
            if (client == null) {
                // never should be here
                Logger.e(TAG, "Missing client for " + TYPE);
                return;
            }

            // Parsing never throws on bad input; missing or mismatched arrays leave fields null,
            // and the getters then return null for them.
            GeoReport report = new GeoReport(intent);
            // Every report entry is tested against every registered fence. One entry can fire
            // events of several fences, and one fence can fire once per matching entry.
            // The fences are copied under the lock and the events sent outside it, since the
            // client takes the framework lock, whose holder may be waiting for this receiver.
            Map<GeoFenceValue, List<EventData>> fences = new HashMap<GeoFenceValue, List<EventData>>();
            synchronized (GeoFenceEventReceiver.this) {
                for (Map.Entry<GeoFenceValue, List<EventData>> entry : registerInfo.entrySet()) {
                    fences.put(entry.getKey(), new LinkedList<EventData>(entry.getValue()));
                }
            }
            int size = report.getSize();
            // The work is entries times fences: a report with 3 entries and 2 registered fences
            // makes 6 buildGeoEvent calls.
            for (int i = 0; i < size; i++) {
                // handle all GeoFences
                for (Map.Entry<GeoFenceValue, List<EventData>> fence : fences.entrySet()) {
                    // try to build event with the GeoFence and report
                    buildGeoEvent(client, fence.getKey(), fence.getValue(), report, i);
                }
            }
        }

        /**
         * buildGeoEvent
         * @param client the client receiving the triggered events
         * @param fence the registered fence to match
         * @param events the events registered for the fence
         * @param report the received report
         * @param index the index of the report
         */
        private void buildGeoEvent(EventManager.EventClient client, GeoFenceValue fence, List<EventData> events,
            GeoReport report, int index) {
            Logger.i(TAG, "buildGeoEvent enter, index: " + index);
            // Getters return null for a missing array or an index past its end, and matchReport
            // treats a null field as no match.
            String id = report.getFenceId(index);
            String category = report.getCategory(index);
            String subCategory = report.getSubCategory(index);
            String name = report.getName(index);

            // Only the fence's key fields are compared here; the status is checked per event
            // below, because events on one fence may wait for different statuses.
            if (!fence.matchReport(id, category, subCategory, name)) {
                // fence does not match this report entry
                Logger.w(TAG, "fence do not match report.");
                return;
            }

            for (EventData event: events) {
                NamedValues data = event.getData();
                if (data == null) {
                    // should not be here
                    Logger.e(TAG, "Internal error, empty EventData");
                    continue;
                }
                // The stored status is read per event, since several events can share one fence
                // but expect different statuses.
                Integer status = data.optInt(GeoFenceValue.POLICY_KEY_EVENT_GEOFENCE_STATUS, INVALID_STATUS);
                Short reportStatus = report.getStatus(index);
                if (reportStatus == null) {
                    // should not be here
                    Logger.e(TAG, "Internal error, empty report status");
                    continue;
                }

                // Integer and int are compared numerically after unboxing; with event status 2 and
                // report status 0x12, 0x12 & 0x0f = 2, so the event fires.
                if (status != (reportStatus & STATUS_MASK)) {
                    // status do not match, not event trigger
                    continue;
                }

                // apply extra information to event, pass to client
                PolicyExtraValues extra = new PolicyExtraValues(event.getExtra());
                extra.putRuntimeData(EVENT_GEOFENCE_ID, id);
                extra.putRuntimeData(EVENT_GEOFENCE_CATEGORY, category);
                extra.putRuntimeData(EVENT_GEOFENCE_SUBCATGORY, subCategory);
                extra.putRuntimeData(EVENT_GEOFENCE_NAME, name);
                // Stored as a decimal string of the masked value, e.g. report status 0x21 becomes
                // "1".
                extra.putRuntimeData(EVENT_GEOFENCE_STATUS, Integer.toString(reportStatus & STATUS_MASK));

                // Center point and fence value are optional arrays, so their keys are added only
                // when this entry has a value.
                String centerPoint = report.getCenterPoint(index);
                if (centerPoint != null) {
                    extra.putRuntimeData(EVENT_GEOFENCE_CENTER_POINT, centerPoint);
                }

                String fenceValue = report.getFenceValue(index);
                if (fenceValue != null) {
                    extra.putRuntimeData(EVENT_GEOFENCE_FENCE_VALUE, fenceValue);
                }
                Logger.d(TAG, "GeoFence event triggered :" + extra.getRuntimeData());
                // One call per matching event, so a single report entry can trigger several events
                // on the same fence.
                client.newEvent(extra);
            }
        }

        /**
         * inner class: GeoFence Report
         */
        class GeoReport {
            private static final String EXTRA_CATEGORY = "Category";

            private static final String EXTRA_CENTER_POINT = "CenterPoint";

            private static final String EXTRA_FENCE_VALUE = "FenceValue";

            private static final String EXTRA_FENCEID = "GeoFenceID";

            private static final String EXTRA_NAME = "Name";

            private static final String EXTRA_STATUS = "GeoFenceStatus";

            private static final String EXTRA_SUBCATEGORY = "SubCategory";

            /**
             * Parallel arrays indexed by report entry; ids, categories, subcategories, names and
             * statuses must share one length, the other two are optional and not length-checked.
             */
            private String[] centerPoints = null;

            private String[] categories = null;

            private String[] fenceIds = null;

            private String[] fenceValue = null;

            private String[] names = null;

            private short[] statuses = null;

            private String[] subCategories = null;
            private int size = 0;
            /**
            * should receive a intent
            * @param intent the report intent, the extra of this intent should contain all directions of GeoFence
            */
            GeoReport(Intent intent) {
                if (intent == null) {
                    return;
                }

                // Ids are required; without them size stays 0 and onReceive does no matching.
                fenceIds = intent.getStringArrayExtra(EXTRA_FENCEID);
                if (fenceIds == null) {
                    Logger.e(TAG, "GeoFence event without ids, abort");
                    return;
                }

                categories = intent.getStringArrayExtra(EXTRA_CATEGORY);
                if (categories == null) {
                    Logger.e(TAG, "GeoFence event without categories, abort");
                    return;
                }

                // The size is taken from the ids before the remaining arrays are checked, so a
                // later early return keeps this size while the unread arrays stay null.
                size = fenceIds.length;
                Logger.d(TAG, "size:" + size);
                if (size != categories.length) {
                    Logger.e(TAG, "GeoFence event categories size not equal");
                    return;
                }

                subCategories = intent.getStringArrayExtra(EXTRA_SUBCATEGORY);
                if (subCategories == null) {
                    Logger.e(TAG, "GeoFence event without subCategories, abort");
                    return;
                }
                if (size != subCategories.length) {
                    Logger.e(TAG, "GeoFence event subCategories size not equal");
                    return;
                }

                names = intent.getStringArrayExtra(EXTRA_NAME);
                if (names == null) {
                    Logger.e(TAG, "GeoFence event without names, abort");
                    return;
                }
                if (size != names.length) {
                    Logger.e(TAG, "GeoFence event names size not equal");
                    return;
                }

                // Statuses may arrive as short[] or int[]; an int array is narrowed to shorts.
                statuses = intent.getShortArrayExtra(EXTRA_STATUS);
                if (statuses == null) {
                    Logger.e(TAG, "GeoFence event without statuses, try int");
                    int[] statusesInt = intent.getIntArrayExtra(EXTRA_STATUS);
                    if (statusesInt == null) {
                        Logger.e(TAG, "GeoFence event without statuses, abort");
                        return;
                    }
                    statuses = new short[statusesInt.length];
                    for (int i = 0; i < statusesInt.length; i++) {
                        // Narrowing keeps the low 16 bits, so 65537 (0x10001) becomes 1, and the
                        // status mask later keeps only bits 0..3.
                        statuses[i] = Integer.valueOf(statusesInt[i]).shortValue();
                    }
                }
                if (size != statuses.length) {
                    Logger.e(TAG, "GeoFence event statuses size not equal");
                    return;
                }

                // Missing center points or fence values are allowed; getCenterPoint and
                // getFenceValue return null for them.
                centerPoints = intent.getStringArrayExtra(EXTRA_CENTER_POINT);
                if (centerPoints == null) {
                    Logger.d(TAG, "GeoFence event without centerPoints");
                }
                fenceValue = intent.getStringArrayExtra(EXTRA_FENCE_VALUE);
                if (fenceValue == null) {
                    Logger.d(TAG, "GeoFence event without fenceValue");
                }

                Logger.d(TAG, "GeoFence event received (" + size + ")");
                // Optional arrays may be shorter than size, so each is bounds-checked before
                // logging.
                for (int i = 0; i < size; i++) {
                    Logger.d(TAG, "GeoFenceID:" + fenceIds[i]);
                    Logger.d(TAG, "Category:" + categories[i]);
                    Logger.d(TAG, "SubCategory:" + subCategories[i]);
                    Logger.d(TAG, "Name:" + names[i]);
                    Logger.d(TAG, "GeoFenceStatus:" + statuses[i]);
                    if (centerPoints != null && centerPoints.length > i) {
                        Logger.d(TAG, "CenterPoint:" + centerPoints[i]);
                    }
                    if (fenceValue != null && fenceValue.length > i) {
                        Logger.d(TAG, "FenceValue:" + fenceValue[i]);
                    }
                }
            }

            int getSize(){
                return size;
            }
            String getFenceId(int index) {
                // Each getter returns null for a negative index, an index past the end or an array
                // never filled, instead of throwing.
                if (index < 0 || fenceIds == null || index >= fenceIds.length) {
                    return null;
                }
                return fenceIds[index];
            }

            String getCategory(int index) {
                if (index < 0 || categories == null || index >= categories.length) {
                    return null;
                }
                return categories[index];
            }

            String getSubCategory(int index) {
                if (index < 0 || subCategories == null || index >= subCategories.length) {
                    return null;
                }
                return subCategories[index];
            }

            String getName(int index) {
                if (index < 0 || names == null || index >= names.length) {
                    return null;
                }
                return names[index];
            }

            Short getStatus(int index) {
                if (index < 0 || statuses == null || index >= statuses.length) {
                    return null;
                }
                return statuses[index];
            }

            String getCenterPoint(int index) {
                if (index < 0 || centerPoints == null || index >= centerPoints.length) {
                    return null;
                }
                return centerPoints[index];
            }

            String getFenceValue(int index) {
                if (index < 0 || fenceValue == null || index >= fenceValue.length) {
                    return null;
                }
                return fenceValue[index];
            }
        }
    }

    /**
     * inner class: receiver out
     */
    @Keep
    public static class OutReceiver extends BaseHwPolicyReceiver {
    }

    /**
     * inner class: GeoFenceValue, used to generate and compare a ObservedGeoFence DB record
     */
    static class GeoFenceValue {
        /**
         * Shape codes read from the "shape" key; GEOFENCE_SHAPE_INVALID is the default for a
         * missing key and is then turned into null.
         */
        private static final int GEOFENCE_SHAPE_CIRCLE = 0;

        private static final int GEOFENCE_SHAPE_INVALID = 0x02;

        private static final int GEOFENCE_SHAPE_POLYGON = 1;

        private static final int GEOFENCE_TYPE_CATEGORY = 2;

        private static final int GEOFENCE_TYPE_ID = 0;

        private static final int GEOFENCE_TYPE_NAME = 1;

        private static final int GEOFENCE_TYPE_SUBCATEGORY = 3;

        /**
         * Type codes decide which key fields newObservedGeoFence, newQuery and matchReport use;
         * UNKNOWN stays the type when the event or its data is null.
         */
        private static final int GEOFENCE_TYPE_UNKNOWN = 5;

        private static final int GEOFENCE_TYPE_VALUE = 4;

        private static final String POLICY_KEY_EVENT_GEOFENCE_CATEGORY = "category";

        private static final String POLICY_KEY_EVENT_GEOFENCE_ID = "id";

        private static final String POLICY_KEY_EVENT_GEOFENCE_NAME = "name";

        private static final String POLICY_KEY_EVENT_GEOFENCE_SHAPE = "shape";

        static final String POLICY_KEY_EVENT_GEOFENCE_STATUS = "fenceStatus";

        private static final String POLICY_KEY_EVENT_GEOFENCE_SUBCATEGORY = "subcategory";

        private static final String POLICY_KEY_EVENT_GEOFENCE_SUM_TRIGGER_LIMIT = "sumLimit";

        private static final String POLICY_KEY_EVENT_GEOFENCE_TRIGGER_INTERVAL = "interval";

        private static final String POLICY_KEY_EVENT_GEOFENCE_TRIGGER_LIMIT = "limit";

        private static final String POLICY_KEY_EVENT_GEOFENCE_VALUE = "value";

        private static final String POLICY_KEY_EVENT_GEOFENCE_WORK_TIME = "workTime";

        private String category = null;

        private String id = null;

        private String interval = null;

        private String limit = null;

        private String name = null;

        private Integer shape = null;

        private String subCategory = null;

        private String sumLimit = null;

        /**
         * Only the constructor sets this; it is never changed afterwards, so the hash code of a
         * map key stays stable.
         */
        private int type = GEOFENCE_TYPE_UNKNOWN;

        private String value = null;

        private String workTime = null;

        GeoFenceValue(EventData event) {
            if (event == null) {
                return;
            }

            NamedValues data = event.getData();
            if (data == null) {
                Logger.e(TAG, "Create GeoFenceValue error");
                return;
            }

            category = data.getString(POLICY_KEY_EVENT_GEOFENCE_CATEGORY);
            subCategory = data.getString(POLICY_KEY_EVENT_GEOFENCE_SUBCATEGORY);
            id = data.getString(POLICY_KEY_EVENT_GEOFENCE_ID);
            name = data.getString(POLICY_KEY_EVENT_GEOFENCE_NAME);
            // A missing shape and an explicit shape of 2 both end as null, so neither can form a
            // value-type fence.
            shape = data.optInt(POLICY_KEY_EVENT_GEOFENCE_SHAPE, GEOFENCE_SHAPE_INVALID);
            if (GEOFENCE_SHAPE_INVALID == shape) {
                shape = null;
            }
            value = data.getString(POLICY_KEY_EVENT_GEOFENCE_VALUE);
            workTime = data.getString(POLICY_KEY_EVENT_GEOFENCE_WORK_TIME);
            // The four trigger settings are copied into the DB row but play no part in the type,
            // equals or hashCode.
            limit = data.getString(POLICY_KEY_EVENT_GEOFENCE_TRIGGER_LIMIT);
            interval = data.getString(POLICY_KEY_EVENT_GEOFENCE_TRIGGER_INTERVAL);
            sumLimit = data.getString(POLICY_KEY_EVENT_GEOFENCE_SUM_TRIGGER_LIMIT);

            // category
            if (category != null && subCategory == null && id == null && shape == null && value == null && name == null) {
                type = GEOFENCE_TYPE_CATEGORY;
                Logger.d(TAG, "GeoFence type category:" + category);
            } else if (category != null && subCategory != null && id == null && shape == null && value == null && name == null) {
                type = GEOFENCE_TYPE_SUBCATEGORY;
                Logger.d(TAG, "GeoFence type subCategory:" + category + "," + subCategory);
            } else if (category == null && subCategory == null && id != null && shape == null && value == null && name == null) {
                type = GEOFENCE_TYPE_ID;
                Logger.d(TAG, "GeoFence type id:" + id);
            } else if (category == null && subCategory == null && id == null && shape == null && value == null && name != null) {
                type = GEOFENCE_TYPE_NAME;
                Logger.d(TAG, "GeoFence type name:" + name);
            } else if (category == null && subCategory == null && id == null && shape != null && value != null && name == null) {
                type = GEOFENCE_TYPE_VALUE;
                Logger.d(TAG, "GeoFence type value:" + shape + "," + value);
            } else {
                type = GEOFENCE_TYPE_UNKNOWN;
                Logger.d(TAG, "GeoFence type unknown");
            }
        }

        /**
         * getType
         * @return type of the geo
         */
        int getType() {
            return type;
        }

        /**
         * newObservedGeoFence
         * @return new Observe Geo fence
         */
        ObservedGeoFence newObservedGeoFence() {
            // Optional trigger settings are set first, then the key fields of the chosen type; an
            // UNKNOWN type returns null, which registerGeoFence treats as rejection.
            ObservedGeoFence observedGeoFence = new ObservedGeoFence();

            if (null != workTime) {
                observedGeoFence.setMWorkTime(workTime);
            }
            if (null != limit) {
                observedGeoFence.setMSameFenceMaxTriggersPerDay(limit);
            }
            if (null != interval) {
                observedGeoFence.setMSameFenceMinTriggerInterval(interval);
            }
            if (null != sumLimit) {
                observedGeoFence.setMMaxTriggersPerDay(sumLimit);
            }

            switch (type) {
                case GEOFENCE_TYPE_UNKNOWN:
                    return null;
                case GEOFENCE_TYPE_ID:
                    observedGeoFence.setMFenceID(id);
                    break;
                case GEOFENCE_TYPE_NAME:
                    observedGeoFence.setMName(name);
                    break;
                case GEOFENCE_TYPE_CATEGORY:
                    observedGeoFence.setMCategory(category);
                    break;
                case GEOFENCE_TYPE_SUBCATEGORY:
                    observedGeoFence.setMCategory(category);
                    observedGeoFence.setMSubCategory(subCategory);
                    break;
                case GEOFENCE_TYPE_VALUE:
                    observedGeoFence.setMShape(shape);
                    observedGeoFence.setMGeoValue(value);
                    break;
                default:
                    return null;

            }
            return observedGeoFence;
        }
        /**
         * matchReport
         * @param reportFenceId fence id
         * @param reportCategory category
         * @param reportSubCategory subCategory
         * @param reportName name
         * @return true if the report entry matches this fence
         */
        synchronized boolean matchReport(String reportFenceId, String reportCategory,
                                         String reportSubCategory, String reportName) {
            Logger.i(TAG, "matchReport enter, 1)" + "reportFenceId: " + reportFenceId +
                "   2)reportCategory: " + reportCategory +
                "    3)reportSubCategory: " + reportSubCategory + "  4)reportName: " + reportName);
            try {
                // Value-type fences get a DB row but never match a report here, so their events
                // are stored and never fire.
                switch (type) {
                    case GEOFENCE_TYPE_VALUE: {
                        Logger.e(TAG, "Unsupported geoFence event type: value");
                        return false;
                    }
                    case GEOFENCE_TYPE_UNKNOWN: {
                        Logger.e(TAG, "Unsupported geoFence event type: unknown");
                        return false;
                    }
                    case GEOFENCE_TYPE_CATEGORY:
                        // A category fence matches any entry with that category whatever its
                        // subcategory, e.g. fence "shop" matches an entry with "shop"/"food".
                        return reportCategory != null && reportCategory.equals(category);
                    case GEOFENCE_TYPE_SUBCATEGORY:
                        return reportCategory != null && reportCategory.equals(category) &&
                            reportSubCategory != null && reportSubCategory.equals(subCategory);
                    case GEOFENCE_TYPE_ID:
                        // Report fields are the receivers of equals, so a null report field fails
                        // the match instead of throwing.
                        return reportFenceId != null && reportFenceId.equals(id);
                    case GEOFENCE_TYPE_NAME:
                        return reportName != null && reportName.equals(name);
                    default: {
                        // should not be here
                        Logger.e(TAG, "Unsupported geoFence event type: unknown");
                        return false;
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception when matchReport");
                return false;
            }
        }

        /**
         * newQuery
         * @return new Query
         */
        Query newQuery() {
            Query query = Query.select(ObservedGeoFence.class);
            if (null == query) {
                return null;
            }
            switch (type) {
                case GEOFENCE_TYPE_UNKNOWN:
                    return null;
                case GEOFENCE_TYPE_ID:
                    query = query.equalTo("mFenceID", id);
                    break;
                case GEOFENCE_TYPE_NAME:
                    query = query.equalTo("mName", name);
                    break;
                case GEOFENCE_TYPE_CATEGORY:
                    // Requiring a null subcategory keeps removal of a category fence from deleting
                    // rows of subcategory fences with the same category.
                    query = query.equalTo("mCategory", category).isNull("mSubCategory");
                    break;
                case GEOFENCE_TYPE_SUBCATEGORY:
                    query = query.equalTo("mCategory", category).equalTo("mSubCategory", subCategory);
                    break;
                case GEOFENCE_TYPE_VALUE:
                    // The same key fields as in newObservedGeoFence are used, so the query finds
                    // the rows this fence inserted.
                    query = query.equalTo("mShape", shape).equalTo("mGeoValue", value);
                    break;
                default:
                    return null;
            }
            return query;
        }

        /**
         * equals
         * @param obj the object to compare with
         * @return true if both describe the same fence
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (this == obj) return true;
            if (getClass() != obj.getClass()) return false;
            GeoFenceValue fence = (GeoFenceValue) obj;

            // Type first, then each key field with null equal only to null; trigger settings are
            // left out, so events differing only in limits share one key.
            if (type != fence.type) return false;

            if (category != null && fence.category != null && !category.equals(fence.category))
                return false;
            if (category == null && fence.category != null) return false;
            if (category != null && fence.category == null) return false;

            if (subCategory != null && fence.subCategory != null && !subCategory.equals(fence.subCategory))
                return false;
            if (subCategory == null && fence.subCategory != null) return false;
            if (subCategory != null && fence.subCategory == null) return false;

            if (id != null && fence.id != null && !id.equals(fence.id))
                return false;
            if (id == null && fence.id != null) return false;
            if (id != null && fence.id == null) return false;

            if (shape != null && fence.shape != null && !shape.equals(fence.shape))
                return false;
            if (shape == null && fence.shape != null) return false;
            if (shape != null && fence.shape == null) return false;

            if (value != null && fence.value != null && !value.equals(fence.value))
                return false;
            if (value == null && fence.value != null) return false;
            if (value != null && fence.value == null) return false;

            if (name != null && fence.name != null && !name.equals(fence.name))
                return false;
            if (name == null && fence.name != null) return false;
            if (name != null && fence.name == null) return false;

            return true;
        }

        /**
         * hashCode
         * @return hash Code
         */
        @Override
        public int hashCode() {
            // Equal keys have the same type and the same non-null fields, so the sums agree; e.g.
            // a category fence (type 2) with category "x" hashes to 31 * 2 + 120 = 182.
            int result = 31 * type;
            if (category != null) result += category.hashCode();
            if (subCategory != null) result += subCategory.hashCode();
            if (id != null) result += id.hashCode();
            if (shape != null) result += shape.hashCode();
            if (value != null) result += value.hashCode();
            if (name != null) result += name.hashCode();

            return result;
        }
    }

}
