/*
 * Checks how OrientationSensor turns sensor readings into one of four tilt callbacks, both from
 * accelerometer plus magnetic field readings and from the deprecated orientation sensor. The first
 * test goes through the SensorManager shadow and checks registration and unregistration. The
 * helpers instead call onSensorChanged directly, sending a magnetic reading before a gravity
 * reading for the compass path or a single orientation reading for the legacy path. They return
 * the callback names in order, and the threshold tests probe just either side of each boundary, in
 * portrait and in landscape.
 */
package jp.brirovia.mk.libs.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

    /**
     * Shadow-made sensors, so the SensorManager shadow can register them and events can name them
     * as their source.
     */
    private static final Sensor ACCELEROMETER = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private static final Sensor MAGNETIC_FIELD = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    @SuppressWarnings("deprecation")
    private static final Sensor ORIENTATION = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    /**
     * Earth's gravity in m/s², the size of each gravity vector sent below.
     */
    private static final float G = SensorManager.GRAVITY_EARTH;

    /**
     * Records each callback's name in the order it fires, so one list shows both which tilt was
     * reported and how many times.
     */
    static class Calls extends OrientationSensor.OnRotateListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onNormal() {
            calls.add("normal");
        }

        @Override
        public void onReverse() {
            calls.add("reverse");
        }

        @Override
        public void onTiltToLeft() {
            calls.add("left");
        }

        @Override
        public void onTiltToRight() {
            calls.add("right");
        }
    }

    @Test
    public void reportsTheTiltFromTheAccelerometerAndTheCompass() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ACCELEROMETER);
        sensors.addSensor(MAGNETIC_FIELD);
        OrientationSensor orientation = new OrientationSensor(context);
        Calls calls = new Calls();
        // setOnRotateListener returns the sensor object, so registration can be chained.
        orientation.setOnRotateListener(calls).registerSensor();
        // Registration includes the accelerometer, and the events below reach the listener through
        // the shadow.
        assertTrue(sensors.hasListener(orientation, ACCELEROMETER));

        // The magnetic reading comes first, so each accelerometer event after it has both inputs.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(MAGNETIC_FIELD).setValues(new float[] { 0, 20, -40 }).build());
        // Gravity along +y, -y, +x and -x in turn, expected to give normal, reverse, left and
        // right.
        for (float[] gravity : new float[][] { { 0, G, 0 }, { 0, -G, 0 }, { G, 0, 0 }, { -G, 0, 0 } }) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ACCELEROMETER).setValues(gravity).build());
        }
        // Having taken the accelerometer and compass path, the sensor reports the new interface.
        assertTrue(orientation.isNewInterface());
        assertEquals(List.of("normal", "reverse", "left", "right"), calls.calls);

        orientation.unregisterSensor();
        // After unregistering, the listener holds no sensor registration at all.
        assertFalse(sensors.hasListener(orientation));
    }

    @Test
    public void compassTiltThresholdsAreFortyDegreesUpAndFortyFiveToTheSide() {
        // A pitch of -41 degrees reports normal while -39 reports nothing, so the boundary sits at
        // 40 degrees.
        assertEquals(List.of("normal"), compassCalls(-41, 0));
        assertEquals(List.of(), compassCalls(-39, 0));
        assertEquals(List.of("reverse"), compassCalls(41, 0));
        // Roll of 46 degrees reports right and 44 reports nothing, a 45-degree boundary.
        assertEquals(List.of("right"), compassCalls(0, 46));
        assertEquals(List.of(), compassCalls(0, 44));
        // A strong roll together with a 31-degree pitch reports nothing.
        assertEquals(List.of(), compassCalls(31, 60));
        assertEquals(List.of("left"), compassCalls(0, -46));
    }

    @Test
    public void legacySensorThresholdsAreSeventyDegrees() {
        // 71 degrees of pitch reports normal, 70 reports nothing.
        assertEquals(List.of("normal"), legacyCalls(71, 0));
        assertEquals(List.of(), legacyCalls(70, 0));
        assertEquals(List.of("reverse"), legacyCalls(-71, 0));
        assertEquals(List.of("left"), legacyCalls(0, -71));
        assertEquals(List.of("right"), legacyCalls(0, 71));
        // Both pitch and roll past 70 degrees still give only normal, so one event yields one
        // callback and pitch wins in portrait.
        assertEquals(List.of("normal"), legacyCalls(71, 80));
    }

    @Test
    @Config(qualifiers = "land")
    public void legacySensorInLandscapeTakesRollAsPitch() {
        // In landscape, a roll of 71 degrees reports normal and a pitch of 71 reports left, so the
        // two angles trade roles.
        assertEquals(List.of("normal"), legacyCalls(0, 71));
        assertEquals(List.of("left"), legacyCalls(71, 0));
    }

    /** The calls for a device held at the given pitch and roll (degrees), as the accelerometer and compass tell it. */
    private static List<String> compassCalls(double pitch, double roll) {
        // Degrees are turned into radians for the trigonometry below.
        double p = Math.toRadians(pitch);
        double r = Math.toRadians(roll);
        // gravity in device axes for pitch = asin(-y) and roll = atan2(-x, z)
        float[] gravity = { (float) (-G * Math.cos(p) * Math.sin(r)), (float) (-G * Math.sin(p)), (float) (G * Math.cos(p) * Math.cos(r)) };
        Calls calls = new Calls();
        // A fresh sensor object for each case, so no state from an earlier reading carries over.
        OrientationSensor orientation = new OrientationSensor(RuntimeEnvironment.getApplication()).setOnRotateListener(calls);
        // The same magnetic reading every time, so only the gravity vector varies between cases.
        orientation.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(MAGNETIC_FIELD).setValues(new float[] { 0, 20, -40 }).build());
        orientation.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ACCELEROMETER).setValues(gravity).build());
        return calls.calls;
    }

    private static List<String> legacyCalls(float pitch, float roll) {
        Calls calls = new Calls();
        OrientationSensor orientation = new OrientationSensor(RuntimeEnvironment.getApplication()).setOnRotateListener(calls);
        // Legacy orientation values are azimuth, pitch and roll in degrees; azimuth stays 0.
        orientation.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ORIENTATION).setValues(new float[] { 0, pitch, roll }).build());
        // A reading from the orientation sensor leaves the sensor on the legacy interface.
        assertFalse(orientation.isNewInterface());
        return calls.calls;
    }
}
