/*
 * Checks the reminder path. KeyboardSetService's timer task sets a repeating ShowNotification
 * alarm while this app's keyboard is both enabled and the default, and leaves none once another
 * keyboard is the default. The notification that ShowNotification posts opens ChooseImageActivity,
 * and a back press there sets a daily alarm and returns home. Alarms are read through one
 * ShadowAlarmManager field, and each test starts after ImeHost.reset().
 */
package com.velreTor.mobilelegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow records alarms set on the app's AlarmManager; peekNextScheduledAlarm gives the
	 * next one, or null when none is pending.
	 */
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));

	@Before
	public void reset() {
		ImeHost.reset();
	}

	@Test
	public void reminderIsScheduledOnlyWhileTheKeyboardIsEnabledAndDefault() {
		// Both settings are needed: the keyboard must be in the enabled list and also be the
		// default. ".SimpleIME" is the package-relative short form of the component's class name.
		shadowOf((InputMethodManager) app.getSystemService(Application.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
				Arrays.asList(new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "Keyboard", null)));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				app.getPackageName() + "/.SimpleIME");
		KeyboardSetService service = Robolectric.buildService(KeyboardSetService.class).create().get();
		// Cancelling the task stops its own schedule, so it runs only through the direct run()
		// calls below and the alarm checks stay deterministic.
		service.timerTask.cancel();
		// These flags are the preconditions for the run; the run is expected to clear
		// isComeFromBootingActivity.
		Utils.isPhotoSet = true;
		Utils.isComeFromBootingActivity = true;

		service.timerTask.run();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(Utils.iferaseNoficationThenCallMilliSecond, alarm.getIntervalMs());
		assertEquals(ShowNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertFalse(Utils.isComeFromBootingActivity);

		// Once another package's keyboard is the default, the next run must leave no alarm
		// pending, so the alarm set by the first run has to be gone.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Keyboard");
		service.timerTask.run();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void notificationOpensThePhotoScreenWhoseBackReschedules() {
		// startCommand passes flags 0 and start id 1.
		Robolectric.buildService(ShowNotification.class).create().startCommand(0, 1);
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// The shadow's saved intent is the Intent the notification's PendingIntent wraps.
		Intent open = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(ChooseImageActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("NotificationFlg", false));

		ChooseImageActivity photo = Robolectric.buildActivity(ChooseImageActivity.class, open).setup().get();
		// The one back press is expected to do three things: set a daily repeating alarm, store
		// false under "fiveMinNoti", and start MainActivity.
		photo.onBackPressed();
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("fiveMinNoti", true));
		assertEquals(MainActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
	}
}
