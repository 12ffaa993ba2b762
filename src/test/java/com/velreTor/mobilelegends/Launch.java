/*
 * Runs the app in Robolectric the way a device would. It starts MainActivity from a launcher
 * intent, then gets the keyboard's window through ImeHost. For each of the two, it prints the
 * visible text of the window and writes a PNG of it. Both print and save work on a decor view that
 * setup has already laid out.
 */
package com.velreTor.mobilelegends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard.Key;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (mvn -q -Dtest=Launch test): opens the home screen as the launcher does and the
 * keyboard as the system does, prints what each shows and saves screenshots in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the activity through create, start and resume and makes it visible, which
		// lays out the decor view, so save gets a non-zero size.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		System.out.println("== Home screen ==");
		print(home.getWindow().getDecorView());
		save(home.getWindow().getDecorView(), "target/home.png");

		ImeHost host = new ImeHost();
		System.out.println("== Keyboard ==");
		print(host.ime.getWindow().getWindow().getDecorView());
		StringBuilder keys = new StringBuilder();
		for (Key key : host.ime.kv.getKeyboard().getKeys()) {
			// A key with no label, such as an icon key, prints its first code in brackets: a key
			// with code 32 shows as [32].
			keys.append(key.label == null ? "[" + key.codes[0] + "]" : key.label).append(' ');
		}
		System.out.println("keys: " + keys);
		save(host.ime.getWindow().getWindow().getDecorView(), "target/keyboard.png");
	}

	static void print(View view) {
		// A view that is INVISIBLE or GONE is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	static void save(View view, String path) throws Exception {
		// The bitmap takes the view's current size, and createBitmap rejects a width or height of
		// 0. The class's NATIVE graphics mode makes draw put real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}
}
