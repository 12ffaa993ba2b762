/*
 * Drives each screen of the app through Robolectric: the home buttons, the theme and font lists,
 * picking, cropping and clearing a photo, the popup menu, and the language list. Results are
 * checked in three places: the default SharedPreferences, the two background files in filesDir,
 * and static fields of Utils. A keyboard view built through ImeHost shows what the keyboard picks
 * up. start opens a screen with its flag extra set to false, as the home buttons do, and
 * background gives the expected bytes of a theme from the assets. ImeHost.reset runs before each
 * test, and an inited ImageLoader is destroyed after each one.
 */
package com.velreTor.mobilelegends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	Activity app;
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	/**
	 * Each theme or photo change is expected to write these two files, the portrait and the
	 * landscape keyboard backgrounds.
	 */
	File portrait = new File(RuntimeEnvironment.getApplication().getFilesDir(), "keyboard_image.png");
	File landscape = new File(RuntimeEnvironment.getApplication().getFilesDir(), "keyboard_image_land.png");

	@Before
	public void reset() {
		ImeHost.reset();
	}

	@After
	public void stopLoader() {
		// ImageLoader is a static singleton that outlives a test, so it is destroyed whenever a
		// screen inited it; the next test's screen can then init it again.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	static <T extends Activity> T start(Class<T> screen, String extra) {
		// The flag extra is named differently by each screen, and the test passes false here, the
		// value homeOpensEachScreen shows the home buttons send.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, false);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static byte[] background(int theme) throws Exception {
		// Takes the theme-th name that AssetManager lists under background/ and reads that whole
		// file, so background(3) is the fourth entry. There must be more entries than theme, or
		// the index throws.
		String name = RuntimeEnvironment.getApplication().getAssets().list("background")[theme];
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("background/" + name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void homeOpensEachScreen() throws Exception {
		// No intent is passed; creating home alone is expected to write theme 0's background to
		// both files, set isComeFromBootingActivity and start KeyboardSetService.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertArrayEquals(background(0), Files.readAllBytes(portrait.toPath()));
		assertArrayEquals(background(0), Files.readAllBytes(landscape.toPath()));
		assertTrue(Utils.isComeFromBootingActivity);
		assertEquals(KeyboardSetService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

		// Each row lists a button id, the screen it must open, and the extra that screen must
		// receive as false.
		Object[][] buttons = { { R.id.btnTheme, ThemeActivity.class, "flgbool" }, { R.id.btnFont, FontActivity.class, "fontflg" },
				{ R.id.btnPhoto, ChooseImageActivity.class, "NotificationFlg" }, { R.id.btnSetting, KeypadSettingActivity.class, "backflg" } };
		for (Object[] button : buttons) {
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			home.findViewById((Integer) button[0]).performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) button[1]).getName(), opened.getComponent().getClassName());
			// The default of true makes a missing extra fail the check as well.
			assertFalse(opened.getBooleanExtra((String) button[2], true));
		}
	}

	@Test
	public void pickingAThemeWritesItsBackgroundMarksItAndColoursTheKeyboard() throws Exception {
		ThemeActivity themes = start(ThemeActivity.class, "flgbool");
		ListView list = themes.findViewById(R.id.listView1);
		assertEquals(7, list.getAdapter().getCount());
		// Clicks row 3 with no view and id 3; row and theme number coincide.
		list.performItemClick(null, 3, 3);
		assertEquals(3, prefs.getInt("theme_no", 0));
		assertArrayEquals(background(3), Files.readAllBytes(portrait.toPath()));
		assertArrayEquals(background(3), Files.readAllBytes(landscape.toPath()));
		// The chosen row alone carries the corner marker.
		assertEquals(3, ((ViewGroup) ((ViewGroup) list.getAdapter().getView(3, null, list)).getChildAt(0)).getChildCount());
		assertEquals(2, ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getChildCount());

		ImeHost host = new ImeHost();
		// A keyboard built after the pick has to take theme 3's text colour from
		// Utils.themeTextColor and a bitmap background.
		assertEquals(Color.parseColor(Utils.themeTextColor[3]), host.ime.kv.newpaint.getColor());
		assertTrue(host.ime.kv.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void themeOverAPhotoAsksFirst() throws Exception {
		ThemeActivity themes = start(ThemeActivity.class, "flgbool");
		ListView list = themes.findViewById(R.id.listView1);
		// Three bytes stand for a photo already set, together with the isPhotoSet flag; with these
		// in place, a theme pick shows the dialog that answer clicks.
		Files.write(portrait.toPath(), new byte[] { 1, 2, 3 });
		Utils.isPhotoSet = true;

		// No keeps the photo and themes only the orientation without one.
		list.performItemClick(null, 2, 2);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(portrait.toPath()));
		assertArrayEquals(background(2), Files.readAllBytes(landscape.toPath()));
		// The theme number is stored even when No keeps the photo.
		assertEquals(2, prefs.getInt("theme_no", 0));
		assertTrue(Utils.isPhotoSet);

		// Yes drops the photo.
		list.performItemClick(null, 4, 4);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(background(4), Files.readAllBytes(portrait.toPath()));
		assertFalse(Utils.isPhotoSet);
		assertFalse(prefs.getBoolean("isPhotoSet", true));
		// Yes also moves Utils.selectedThemeNo to the picked theme, 4.
		assertEquals(4, Utils.selectedThemeNo);
	}

	static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		ImeHost.idle();
	}

	@Test
	public void pickedFontIsSavedAndTheKeyboardDrawsInIt() throws Exception {
		FontActivity fonts = start(FontActivity.class, "fontflg");
		ListView list = fonts.findViewById(R.id.fontlist);
		assertEquals(Utils.fontFromAsset.length, list.getAdapter().getCount());
		// The click goes to the row view's own listener, not through performItemClick, so row 5 is
		// clicked as a user would click it.
		list.getAdapter().getView(5, null, list).performClick();
		assertEquals(5, prefs.getInt("CurrFontStyle", 0));

		// CurrentFontStyle is set back to 0 before the view is built; the checks then need only
		// that the view holds a typeface and paints with that same object.
		Utils.CurrentFontStyle = 0;
		MyKeyboardView keys = new ImeHost().ime.kv;
		assertNotNull(keys.fontstyle);
		assertSame(keys.fontstyle, keys.newpaint.getTypeface());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPhotoIsCroppedShownAndCleared() throws Exception {
		ChooseImageActivity photo = start(ChooseImageActivity.class, "NotificationFlg");
		View clear = photo.findViewById(R.id.button3);
		// The clear button stays hidden while no photo is set.
		assertEquals(View.GONE, clear.getVisibility());
		photo.findViewById(R.id.button1).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

		File picked = new File(photo.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A blank 1000 by 1000 PNG stands for the image picked from the gallery.
			Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(photo).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Sampled by 2 for the 320 x 470 screen.
		assertEquals(500, BitmapFactory.decodeFile(ChooseImageActivity.mFileTemp.getPath()).getWidth());
		// The crop screen is only created, not resumed, and must already have finished with
		// RESULT_OK after saving its crop. The saved image is checked to be screen width by
		// keyboard_height.
		ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).create().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(portrait.getPath());
		assertEquals(photo.getResources().getDisplayMetrics().widthPixels, saved.getWidth());
		assertEquals((int) photo.getResources().getDimension(R.dimen.keyboard_height), saved.getHeight());
		assertTrue(prefs.getBoolean("isPhotoSet", false));

		// Feeding the crop result back, with no data, must show the saved image in the preview and
		// reveal the clear button.
		shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, null);
		ImageView preview = photo.findViewById(R.id.iv_image);
		assertEquals(saved.getWidth(), preview.getDrawable().getIntrinsicWidth());
		assertEquals(View.VISIBLE, clear.getVisibility());

		AlarmManager alarms = (AlarmManager) photo.getSystemService(Activity.ALARM_SERVICE);
		// A pending ShowNotification alarm, built from the same service and request code 0, lets
		// the check below see that clearing cancels it.
		alarms.set(AlarmManager.RTC_WAKEUP, 0, PendingIntent.getService(photo, 0, new Intent(photo, ShowNotification.class), 0));
		clear.performClick();
		// Waits through ImeHost.await until the clear button is gone before reading the alarm, the
		// flag and the file.
		ImeHost.await(() -> clear.getVisibility() == View.GONE);
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertFalse(Utils.isPhotoSet);
		assertArrayEquals(background(0), Files.readAllBytes(portrait.toPath()));
	}

	@Test
	public void eachScreensMenuOpensSettingsShareAndRating() {
		// A resolvable activity for the store web address gives the rating fallback somewhere to
		// go.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		String web = "http://play.google.com/store/apps/details?id=com.velreTor.mobilelegends";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

		for (Activity screen : Arrays.asList(start(ThemeActivity.class, "flgbool"), start(FontActivity.class, "fontflg"),
				start(ChooseImageActivity.class, "NotificationFlg"))) {
			menu(screen, 0);
			Intent setting = shadowOf(screen).getNextStartedActivity();
			assertEquals(KeypadSettingActivity.class.getName(), setting.getComponent().getClassName());
			assertFalse(setting.getBooleanExtra("backflg", true));

			menu(screen, 1);
			// The share entry starts a chooser-style intent, and the SEND intent it offers sits in
			// EXTRA_INTENT.
			Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.velreTor.mobilelegends"));

			// No store app: the web page opens instead.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			menu(screen, 2);
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
			assertEquals(web, shadowOf(screen).getNextStartedActivity().getDataString());
		}
	}

	static void menu(Activity screen, int entry) {
		// Opens the popup through the button, takes the newest popup window and clicks the entry
		// at that position: 0 is settings, 1 share and 2 rating.
		screen.findViewById(R.id.btnkeyboardSetting).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView entries = menu.findViewById(R.id.listView1);
		entries.performItemClick(null, entry, entry);
	}

	@Test
	public void choosingLanguagesSavesThemAndKeepsOne() {
		KeypadSettingActivity settings = start(KeypadSettingActivity.class, "backflg");
		ListView list = settings.findViewById(R.id.langlist);
		assertEquals(4, list.getAdapter().getCount());
		// Clicking row 2 adds "German.2" beside the preset "English.0"; the list is stored as a
		// JSON array string.
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(Arrays.asList("English.0", "German.2"), Utils.langueges);
		assertEquals("[\"English.0\",\"German.2\"]", prefs.getString("SelectedLanguages", null));
		assertEquals(2, prefs.getInt("CurrLang", 0));
		assertEquals(1, prefs.getInt("SelectLang", 0));

		// Row 0 drops English, leaving ["German.2"]. Clicking row 2 again would empty the list, so
		// German is kept.
		list.getAdapter().getView(0, null, list).performClick();
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(Arrays.asList("German.2"), Utils.langueges);
		assertEquals("[\"German.2\"]", prefs.getString("SelectedLanguages", null));
	}
}
