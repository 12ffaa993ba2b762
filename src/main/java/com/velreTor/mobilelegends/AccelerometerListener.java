package com.velreTor.mobilelegends;

/**
 * Reports accelerometer readings and shake gestures. Axis parameters are declared in Z, Y, X
 * order.
 */
public interface AccelerometerListener {

	// called, when event.values[0], [1], [2] are set.
	void onAccelerationChanged(float Z, float Y, float X);

	// called, when Phone makes a shake gesture
	void onShake(float force);

}
