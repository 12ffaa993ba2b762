package com.velreTor.mobilelegends;

/**
 * Reports accelerometer readings and shake gestures.
 */
public interface AccelerometerListener {

	// called, when event.values[0], [1], [2] are set.
	void onAccelerationChanged(float x, float y, float z);

	// called, when Phone makes a shake gesture
	void onShake(float force);

}
