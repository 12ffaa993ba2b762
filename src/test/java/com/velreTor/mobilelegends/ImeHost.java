package com.velreTor.mobilelegends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard.Key;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The host's part: an editor bound to SimpleIME, whose window is shown as the system shows it. */
class ImeHost {

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final EditText editor = new EditText(activity);
	final SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
	long time = SystemClock.uptimeMillis();

	ImeHost() throws Exception {
		activity.setContentView(editor);
		bind();
		Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
		setToken.setAccessible(true);
		setToken.invoke(ime.getWindow(), new Binder());
		ime.showWindow(true);
		idle();
		draw();
	}

	/** Starts input in the editor, as the system does when it takes focus. */
	void bind() {
		EditorInfo info = new EditorInfo();
		ime.onCreateInputMethodInterface().startInput(editor.onCreateInputConnection(info), info);
	}

	/** Clears what one test leaves in the shared state. */
	static void reset() {
		Utils.popup = null;
		Utils.isShifted = false;
		Utils.deleteFlg = false;
		Utils.loadSettings(RuntimeEnvironment.getApplication());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the keys once, which records the letters' places for tracing. */
	void draw() {
		ime.kv.draw(new Canvas(Bitmap.createBitmap(ime.kv.getWidth(), ime.kv.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	Key key(String label) {
		for (Key key : ime.kv.getKeyboard().getKeys()) {
			if (label.equals(key.label == null ? String.valueOf(key.codes[0]) : key.label.toString())) {
				return key;
			}
		}
		throw new AssertionError("no key " + label);
	}

	void touch(int action, float x, float y) {
		time += 50;
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		ime.kv.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	void touch(int action, Key key) {
		touch(action, key.x + key.width / 2, key.y + key.height / 2);
	}

	void tap(String... labels) {
		for (String label : labels) {
			touch(MotionEvent.ACTION_DOWN, key(label));
			touch(MotionEvent.ACTION_UP, key(label));
		}
	}

	String text() {
		return editor.getText().toString();
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}
}
