/*
 * Samples the light, magnetic-field and accelerometer sensors for a short window and records, for
 * each, whether it exists and whether consecutive readings ever differed. start registers a
 * listener for each available sensor. After 500 ms a timer task unregisters it, marks its record
 * done and pushes toJson() to DeviceInfoProvider. A second task at 600 ms calls the callback and
 * sets ready. Records sit in one HashSet keyed only by sensor type, shared by the caller's thread
 * and the Timer thread without locking, and isStable reads them.
 */
package app.deviceinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.g.bratanix.util.Logger;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorMonitor {

    public interface Callback {
        void onDone();
    }

    /**
     * The holder class is initialised once on first call, so every caller shares one record set
     * and one timer.
     */
    public static SensorMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final SensorMonitor INSTANCE = new SensorMonitor();
    }

    /**
     * Equality uses only the type, so adding a record for a type already present keeps the
     * existing object.
     */
    private HashSet<SensorRecord> records;
    /**
     * One Timer thread runs the delayed tasks in order of due time, so the 500 ms sensor tasks run
     * before the 600 ms completion task.
     */
    private Timer timer;
    private boolean ready;

    private SensorMonitor() {
        records = new HashSet<SensorRecord>();
        timer = new Timer();
    }

    private void registerSensor(final Context context, final SensorManager sensorManager, int type) {
        try {

            final SensorRecord record = new SensorRecord();
            record.type = type;

            Sensor sensor = sensorManager.getDefaultSensor(type);
            // A missing sensor's record is done and disabled at once, and no timer task is
            // scheduled for it.
            if (sensor == null) {
                record.enabled = false;
                record.done = true;
            } else {
                record.enabled = true;
                final SensorEventListener listener = new SensorEventListener() {
                    // -1 marks "no reading yet": the first event only stores its value, and a
                    // later first component that differs (12.0 then 12.5) sets valueChanged. A
                    // real reading of -1 is also treated as no reading.
                    float lastValue = -1;
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        try {
                            if (lastValue != -1 && lastValue != event.values[0]) {
                                record.valueChanged = true;
                            }
                            lastValue = event.values[0];
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int i) {

                    }
                };
                // Requests events as often as possible so the 500 ms window gathers as many
                // readings as it can.
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);

                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            sensorManager.unregisterListener(listener);
                            // Once done is set, toJson includes this record and isStable no longer
                            // treats it as still sampling.
                            record.done = true;
                            records.add(record);
                            // The full array is republished as each sensor's window closes, so the
                            // provider's copy grows by one entry each time.
                            DeviceInfoProvider.getInstance(context)
                                    .setSensorData(SensorMonitor.this.toJson());
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                };
                timer.schedule(task, 500);
            }

            // Added right away so isStable sees a sensor still being sampled; toJson skips it
            // until done.
            records.add(record);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void registerSensors(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            Logger.warn("SensorManager is null");
        } else {
            registerSensor(context, sensorManager, Sensor.TYPE_LIGHT);
            registerSensor(context, sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
            registerSensor(context, sensorManager, Sensor.TYPE_ACCELEROMETER);
        }
    }

    /**
     * Registration happens on the caller's thread; onDone runs about 600 ms later on the timer
     * thread.
     */
    public void start(Context context, final Callback callback) {
        registerSensors(context);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onDone();
                    }
                    // ready is set only after onDone returns, so isReady is still false while the
                    // callback runs, and stays false if it throws.
                    ready = true;
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        };
        timer.schedule(task, 600);
    }

    public boolean isReady() {
        return this.ready;
    }

    // true when no sensor is available or no finished sensor reported a changing value
    public boolean isStable(Context context) {
        // Without a prior start this registers sensors now; their windows are still open, so the
        // result is false unless no sensor exists.
        if (records.isEmpty()) {
            registerSensors(context);
        }

        boolean noSensor = true;
        boolean lonelySensor = true;
        // The loop stops at the first record still sampling or showing a change, and such a record
        // is always enabled, so noSensor is already false. Example: light absent plus
        // accelerometer done with a change gives false.
        for (SensorRecord record : records) {
            if (record.enabled) {
                noSensor = false;
            }
            if (!record.done || record.valueChanged) {
                lonelySensor = false;
                break;
            }
        }
        return noSensor || lonelySensor;
    }

    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        // Only finished records are listed, each as type, enable and valueChanged, in HashSet
        // order rather than registration order.
        for (SensorRecord record : records) {
            if (!record.done) {
                continue;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("type", record.type);
                object.put("enable", record.enabled);
                object.put("valueChanged", record.valueChanged);
                array.put(object);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return array;
    }


    public class SensorRecord {
        private int type;
        private boolean enabled;
        private boolean valueChanged;
        private boolean done;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SensorRecord record = (SensorRecord) o;

            // Flags are ignored, so two records for the same type count as one set entry even when
            // their states differ.
            return type == record.type;

        }

        @Override
        public int hashCode() {
            return type;
        }
    }
}
