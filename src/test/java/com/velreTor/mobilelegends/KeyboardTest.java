/*
 * Drives SimpleIME through ImeHost, which binds it to an EditText and sends touches to its key
 * view, then checks the text the editor ends up with and the preferences written. The tests cover
 * typing with shift, delete and the action key, the page keys, the language and layout panels,
 * template filtering, picking and adding, saved templates, swipe guessing with hint replacement,
 * and the long-press popup. Utils keeps settings in static fields that would otherwise carry over
 * from one test to the next, so each test starts from ImeHost.reset.
 */
package com.velreTor.mobilelegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard.Key;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	/**
	 * The default preferences of the Robolectric application, the same store that Utils and
	 * SimpleIME read and write.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void reset() {
		// Reloads settings from preferences, so a test may write preferences before it builds its
		// ImeHost.
		ImeHost.reset();
	}

	/** Opens the panel through the bar button with that id. */
	static ListAdapter open(ImeHost host, int tab) {
		// Clicks through the service window, the same path a user's tap takes; the panel must then
		// be visible.
		host.ime.getWindow().findViewById(tab).performClick();
		assertEquals(View.VISIBLE, host.ime.panel.getVisibility());
		return host.ime.panel.getAdapter();
	}

	@Test
	public void typingWithShiftDeleteDoneAndPages() throws Exception {
		ImeHost host = new ImeHost();
		// -1 is shift, -5 delete and -4 done. Shift, h (its popup shows while held), shift, i,
		// delete, done leaves "H" and a newline, because the default editor has no action.
		host.tap("-1");
		host.touch(MotionEvent.ACTION_DOWN, host.key("h"));
		assertTrue(Utils.popup.isShowing());
		assertEquals("h", Utils.tt.getText().toString());
		host.touch(MotionEvent.ACTION_UP, host.key("h"));
		assertFalse(Utils.popup.isShowing());
		host.tap("-1", "i", "-5", "-4");
		assertEquals("H\n", host.text());

		// ?123, sym and abc switch pages, and one key is typed on each page, giving "1£a".
		host.tap("?123", "1", "sym", "£", "abc", "a");
		assertEquals("H\n1£a", host.text());

		int[] action = new int[1];
		// Single-line makes the editor ask for an action. Rebinding passes the new EditorInfo, so
		// -4 now runs IME_ACTION_DONE instead of inserting a newline.
		host.editor.setSingleLine(true);
		host.editor.setOnEditorActionListener((view, id, event) -> (action[0] = id) > 0);
		host.bind();
		host.tap("-4");
		assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
		assertEquals("H\n1£a", host.text());
	}

	@Test
	public void germanTypesZWhereEnglishTypesY() throws Exception {
		// Written before ImeHost is built, so loadSettings reads two languages.
		prefs.edit().putString("SelectedLanguages", "[\"English.0\",\"German.2\"]").commit();
		ImeHost host = new ImeHost();
		host.tap("y");
		ListAdapter languages = open(host, R.id.btnLanguages);
		assertEquals(2, languages.getCount());
		// The second entry is German.2; choosing it stores CurrLang 2 and reloads the letters.
		languages.getView(1, null, host.ime.panel).performClick();
		assertEquals(2, prefs.getInt("CurrLang", 0));
		// The sixth key of the German letters is z where the English ones have y.
		Key sixth = host.ime.kv.getKeyboard().getKeys().get(5);
		assertEquals("z", sixth.label);
		host.tap("z");
		assertEquals("yz", host.text());
	}

	@Test
	public void layoutButtonsLoadTheirPages() throws Exception {
		ImeHost host = new ImeHost();
		ListAdapter layouts = open(host, R.id.btnLayouts);
		String[] firstKey = { "q", "1", "~" };
		// Goes from the last page down because the default page is 0; this way each click changes
		// the page, and the check cannot pass on the page left before.
		for (int page = 2; page >= 0; page--) {
			layouts.getView(page, null, host.ime.panel).performClick();
			assertEquals(firstKey[page], host.ime.kv.getKeyboard().getKeys().get(0).label);
			assertEquals(page, prefs.getInt("layout", -1));
		}
	}

	@Test
	public void templatesAreFilteredPickedAndAdded() throws Exception {
		ImeHost host = new ImeHost();
		host.tap("o", "n");
		ListAdapter templates = open(host, R.id.btnTemplates);
		// Filtering runs off the main thread, so the count is awaited; the typed "on" matches only
		// "On my way!".
		ImeHost.await(() -> templates.getCount() == 1);
		assertEquals("On my way!", templates.getItem(0));
		// Picking the template replaces the typed "on" rather than appending to it.
		templates.getView(0, null, host.ime.panel).findViewById(R.id.llItem).performClick();
		assertEquals("On my way!", host.text());

		// Done ends the line, so the typed line is just "zz". It matches no template, which makes
		// Add appear, and Add saves "zz" to the list and to preferences.
		host.tap("-4", "z", "z");
		ImeHost.await(() -> host.ime.add.getVisibility() == View.VISIBLE);
		assertEquals(0, templates.getCount());
		host.ime.add.performClick();
		assertTrue(Utils.resulttemp.contains("zz"));
		assertTrue(prefs.getString("templates", "").contains("\"zz\""));
	}

	@Test
	public void savedTemplateIsCommitted() throws Exception {
		ImeHost host = new ImeHost();
		ListAdapter saved = open(host, R.id.btnSaved);
		// The fourth entry of the default templates is committed unchanged.
		saved.getView(3, null, host.ime.panel).findViewById(R.id.tvFontList).performClick();
		assertEquals("Thank you!", host.text());
	}

	/**
	 * Moves in ten equal steps from the centre of from by the gap between the two keys, ending on
	 * the centre of to when both keys have the same size.
	 */
	void trace(ImeHost host, Key from, Key to) {
		for (int i = 1; i <= 10; i++) {
			host.touch(MotionEvent.ACTION_MOVE, from.x + from.width / 2 + (to.x - from.x) * i / 10,
					from.y + from.height / 2 + (to.y - from.y) * i / 10);
		}
	}

	@Test
	public void swipeCommitsTheWordAndAHintReplacesIt() throws Exception {
		ImeHost host = new ImeHost();
		// w, o, r and d traced in one touch commit "word" and leave the trace empty.
		host.touch(MotionEvent.ACTION_DOWN, host.key("w"));
		trace(host, host.key("w"), host.key("o"));
		trace(host, host.key("o"), host.key("r"));
		trace(host, host.key("r"), host.key("d"));
		host.touch(MotionEvent.ACTION_UP, host.key("d"));
		assertEquals("word", host.text());
		assertEquals("", host.ime.kv.hitLatter);

		ListAdapter hints = host.ime.hints.getAdapter();
		assertEquals(2, hints.getCount());
		// The order of the two hints is not fixed, so the other hint is found by elimination.
		int other = hints.getItem(0).equals("word") ? 1 : 0;
		assertEquals("wed", hints.getItem(other));
		// Tapping the hint deletes "word" and commits "wed" in its place.
		host.ime.hints.performItemClick(null, other, other);
		assertEquals("wed", host.text());
	}

	@Test
	public void eachGuessStartsAfresh() {
		String[] dict = { "apple", "wed", "word" };
		CopyOfSnippet snippet = new CopyOfSnippet(dict);
		ArrayList<String> words = new ArrayList<String>(Arrays.asList(dict));
		// The same CopyOfSnippet guesses three times in a row, and each result must depend only on
		// its own input.
		assertEquals("wed", snippet.guessWord(words, 0, "wed".toCharArray()));
		assertEquals("wo", snippet.guessWord(words, 0, "wod".toCharArray()));
		assertEquals("apple", snippet.guessWord(words, 0, "xyz".toCharArray()));
	}

	@Test
	public void longPressSendsThePopupCharacter() throws Exception {
		ImeHost host = new ImeHost();
		// A cancelled trace sends no key; the next touch starts its own.
		host.touch(MotionEvent.ACTION_DOWN, host.key("w"));
		trace(host, host.key("w"), host.key("o"));
		// Cancel ends the trace without sending a key or a swipe.
		host.touch(MotionEvent.ACTION_CANCEL, host.key("o"));
		assertEquals("", host.text());
		host.touch(MotionEvent.ACTION_DOWN, host.key("q"));
		// Holding q for a second triggers the long press; its popup character is committed, so the
		// text starts with "1".
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		host.touch(MotionEvent.ACTION_UP, host.key("q"));
		assertTrue(host.text().startsWith("1"));
		assertNotEquals("", Utils.tt.getText().toString());
	}
}
