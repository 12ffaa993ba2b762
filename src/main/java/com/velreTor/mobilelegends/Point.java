/*
 * Holds a float position and a delta; toString prints only the position.
 */
package com.velreTor.mobilelegends;

class Point {

	float x;
	float y;
	float dx;
	float dy;

	@Override
	public String toString() {
		return x + ", " + y;
	}
}
