/*
 * Turns accelerometer readings into shake callbacks. start registers this object for game-rate
 * accelerometer events and stop unregisters it. onSensorChanged compares each accepted reading
 * with the previous one and calls the listener when the scaled change per millisecond reaches
 * shakeThreshold. Setters return this for chaining; stop needs start to have run first, since only
 * start sets sensorManager.
 */
package com.velvatra.android.h5container.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.bx.calmelor.trace.core.AppMethodBeat

class ShakeDetector(val context: Context) : SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var listener: OnShakeListener? = null

    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f
    private var lastTime = 0L
    /**
     * Compared with the scaled speed in onSensorChanged; null setter input restores 5000.
     */
    private var shakeThreshold = 5000
    /**
     * Milliseconds; events closer than this to the last accepted one are dropped without updating
     * lastX, lastY and lastZ.
     */
    private var minInterval = 50

    fun setShakeThreshold(threshold: Int?): ShakeDetector {
        AppMethodBeat.i(11471);
        shakeThreshold = threshold ?: 5000
        AppMethodBeat.o(11471);
        return this
    }
    fun setMinInterval(interval: Int?): ShakeDetector {
        AppMethodBeat.i(11473);
        minInterval = interval ?: 50
        AppMethodBeat.o(11473);
        return this
    }

    fun start() {
        AppMethodBeat.i(11474);
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Without an accelerometer nothing is registered and no callback fires.
        accelerometer?.let {
            sensorManager!!.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        AppMethodBeat.o(11474);
    }

    fun stop() {
        AppMethodBeat.i(11476);
        sensorManager!!.unregisterListener(this)
        AppMethodBeat.o(11476);
    }

    fun setListener(listener: OnShakeListener) {
        AppMethodBeat.i(11478);
        this.listener = listener
        AppMethodBeat.o(11478);
    }

    override fun onSensorChanged(event: SensorEvent) {
        AppMethodBeat.i(11479);
        val currentTime = System.currentTimeMillis()
        // lastTime starts at 0, so the first event's gap is the whole clock value and its speed is
        // near zero.
        val diffTime = currentTime - lastTime

        if (diffTime < minInterval) {
            AppMethodBeat.o(11479);
            return
        }

        lastTime = currentTime

        // 获取加速度值
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        // 计算变化量
        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ

        // 更新上一次的值
        lastX = x
        lastY = y
        lastZ = z

        // 计算摇一摇的强度
        val speed = kotlin.math.sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()) / diffTime * 10000

        // 如果达到阈值，触发回调
        if (speed >= shakeThreshold) {
            // Speed is the change magnitude over the gap in ms, times 10000: 25 over 50 ms gives
            // 5000, enough for the default, while 10 over 50 ms gives 2000. This fires on every
            // qualifying event.
            listener?.onShake()
        }
        AppMethodBeat.o(11479);
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        AppMethodBeat.i(11480);
        AppMethodBeat.o(11480);
    }

    interface OnShakeListener {
        fun onShake()
    }
}
