/*
 * Process-wide accelerometer listener that calls onShake once when acceleration exceeds twice
 * Earth gravity, then unregisters itself. start records whom to notify and registers at UI rate;
 * stop unregisters. The SensorManager comes from the application context, so no activity is kept
 * by the singleton.
 */
package com.valtavo.msdk.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.valtavo.msdk.custom.view.MenuBallImageView;

/** Tells the hidden ball when the device is shaken. */
public class XPSensorEventListener implements SensorEventListener {

    private static XPSensorEventListener sInstance;
    private final SensorManager mSensorManager;
    private MenuBallImageView.OnBallMoveListener mListener;

    private XPSensorEventListener(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized XPSensorEventListener getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XPSensorEventListener(context);
        }
        return sInstance;
    }

    public void start(MenuBallImageView.OnBallMoveListener listener) {
        mListener = listener;
        // On a device without an accelerometer, getDefaultSensor returns null, registration does
        // not take place and onShake never comes.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude of the acceleration including gravity; at rest it is about 9.81, so the
        // threshold near 19.6 m/s² needs a sharp shake. E.g. x=15, y=12, z=5 gives about 19.85 and
        // triggers.
        if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
            // Unregistering first means later readings cannot call onShake again until start runs.
            stop();
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
