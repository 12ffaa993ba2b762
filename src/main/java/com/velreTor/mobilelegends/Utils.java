/*
 * Holds the app's state in static fields shared by the activities and the keyboard service.
 * loadSettings fills these fields from the default SharedPreferences, and MainActivity and
 * SimpleIME both call it first. Lists such as the chosen languages and the templates are kept in
 * preferences as JSON arrays and parsed back by readList. The class also copies a theme's
 * background asset into the files the keyboard reads, computes a power-of-two decode sample size
 * and builds the keyboard's language adapter.
 */
package com.velreTor.mobilelegends;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreTor.mobilelegends.adapter.KeypadAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared by the screens and the keyboard: saved settings, flags, theme colours and helpers.
 */
public class Utils {

	/**
	 * Filled from "theme_no", "CurrFontStyle", "CurrLang", "SelectLang" and "layout". CurrentLang
	 * indexes SimpleIME.LETTERS, and flg_lang_change is the page 0 to 2 that SimpleIME loads.
	 */
	public static int selectedThemeNo, CurrentFontStyle, CurrentLang, selectedLang, flg_lang_change;
	public static boolean isPhotoSet, isPhotoSetLand, fiveminNofication = true;
	public static ArrayList<String> langueges = new ArrayList<String>();
	public static String selectLangName = "English";
	/**
	 * Until loadSettings runs, this holds the time the class was loaded; after that it holds the
	 * saved "CurrentMiliSeconds", or the load time if nothing is saved.
	 */
	public static long afterthisdayShowNotificationForPotrait = System.currentTimeMillis();
	public static int w, h;

	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms.
	 */
	public static final long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
	/**
	 * 5 * 60 * 1000 = 300,000 ms.
	 */
	public static final long iferaseNoficationThenCallMilliSecond = 5 * 60 * 1000;
	// The reminder's time of day.
	public static final int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;

	public static boolean isComeFromBootingActivity, isPreviewEnabled = true;
	/** The shift state: letters of cased languages are committed upper-case while it is set. */
	public static boolean isShifted;
	public static boolean editorisOpen, isMoving, deleteFlg;
	public static String tempTemplateItem = "";
	/** The saved templates, kept as a JSON array under "templates". */
	public static ArrayList<String> resulttemp = new ArrayList<String>();

	// One per theme, indexed by the theme number.
	public static String[] themeTextColor = { "#FFFFFF", "#FFFFFF", "#FFE0B2", "#FFFFFF", "#000000",
			"#FFFF8D", "#00E5FF" };
	/**
	 * Each copy is its own array, so changing an entry in one leaves themeTextColor and the others
	 * as they are.
	 */
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] previewTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = themeTextColor.clone();

	/** Index i is FontActivity's i-th name; 0 is the default font and has no file. */
	public static String[] fontFromAsset = { null, "fonts/Serif-Regular.ttf", "fonts/Serif-Bold.ttf",
			"fonts/Serif-Italic.ttf", "fonts/Serif-Bolditalic.ttf", "fonts/Pinyon.ttf", "fonts/Riesling.ttf",
			"fonts/Charming.ttf", "fonts/GentleTouch.ttf", "fonts/Typewritter.ttf", "fonts/AYearWithoutRain.ttf",
			"fonts/AATypeWritter.ttf", "fonts/Abricos.ttf", "fonts/Caesar.ttf", "fonts/KingRichard.ttf",
			"fonts/AlienoidFlux.ttf", "fonts/ConcreteShoes.ttf", "fonts/MaidenOrange.ttf",
			"fonts/MarketingScript.ttf", "fonts/RechtmanScript.ttf", "fonts/Podkova.ttf", "fonts/Play.ttf",
			"fonts/KGOnly.ttf", "fonts/Monitorica-Rg.ttf", "fonts/JohannaItalic.ttf", "fonts/London.ttf",
			"fonts/Calligraphia.ttf", "fonts/SloppyJoes.ttf", "fonts/MyHandwriting.ttf", "fonts/rousseau.ttf",
			"fonts/Twilight.ttf", "fonts/Kenny.ttf", "fonts/Redressed.ttf" };

	public static PopupWindow popup;
	public static TextView tt;

	/** The keyboard's language list, over langueges. */
	public static KeypadAdapter langAdapter;

	public static void loadSettings(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		selectedThemeNo = prefs.getInt("theme_no", 0);
		isPhotoSet = prefs.getBoolean("isPhotoSet", false);
		isPhotoSetLand = prefs.getBoolean("isPhotoSetLand", false);
		CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
		CurrentLang = prefs.getInt("CurrLang", 0);
		selectedLang = prefs.getInt("SelectLang", 0);
		flg_lang_change = prefs.getInt("layout", 0);
		fiveminNofication = prefs.getBoolean("fiveMinNoti", true);
		afterthisdayShowNotificationForPotrait = prefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());
		// With nothing saved, the list has the single entry "English.0".
		langueges = readList(prefs.getString("SelectedLanguages", "[\"English.0\"]"));
		// With nothing saved, the default is R.array.templates written as a JSON array, so the
		// first run shows the built-in templates.
		resulttemp = readList(prefs.getString("templates", new JSONArray(
				Arrays.asList(context.getResources().getStringArray(R.array.templates))).toString()));
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Raw pixels in the orientation current at load time; they are read again on each
		// loadSettings call.
		w = metrics.widthPixels;
		h = metrics.heightPixels;
	}

	/**
	 * Parses a JSON array into strings. Malformed JSON is printed, not thrown, and the list keeps
	 * what was read before the error, so it may be empty.
	 */
	private static ArrayList<String> readList(String json) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The largest power of two that keeps the decoded size at least reqWidth x reqHeight. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while the halved size still covers the request. E.g. 4000x3000 for 1080x300: 2
		// gives 2000x1500 and passes, 4 gives 1000 < 1080 and fails, so 2 is returned. Zero or
		// unknown bounds give 1.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static void setPhotoPotrait(Context context, int themeNo) {
		writeBackground(context, themeNo, "keyboard_image.png");
	}

	public static void setPhotoLandScape(Context context, int themeNo) {
		writeBackground(context, themeNo, "keyboard_image_land.png");
	}

	public static void setPhoto(Context context, int themeNo) {
		// Writes both orientations from the same theme, portrait first.
		setPhotoPotrait(context, themeNo);
		setPhotoLandScape(context, themeNo);
	}

	/** Copies the theme's background, in ThemeActivity's order, to the given file. */
	private static void writeBackground(Context context, int themeNo, String fileName) {
		// themeNo indexes the names that AssetManager.list returns for the background folder, so
		// it must be below the number of files there.
		try (InputStream in = context.getAssets().open("background/" + context.getAssets().list("background")[themeNo]);
				OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read signals the end of the stream.
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Hindi (language 3) has no letter case. */
	public static boolean isEnglishCharacter() {
		return CurrentLang != 3;
	}

	public static void setLangAdapter(Context context) {
		// The adapter holds the langueges list current at this call; loadSettings replaces that
		// list, so the adapter is built again after it.
		langAdapter = new KeypadAdapter(context, langueges);
	}
}
