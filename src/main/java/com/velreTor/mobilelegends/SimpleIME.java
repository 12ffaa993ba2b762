/*
 * Runs the input method. onCreate loads the settings and the asset word list, and
 * onCreateInputView builds the keyboard view, applies the saved background for the current
 * orientation and loads the page stored in Utils.flg_lang_change. Each key goes to onKey, which
 * first lets swiped turn a trace of two or more letters (kv.hitLatter) into a CopyOfSnippet guess
 * with hints; otherwise the key is committed or switches the page. The bar buttons share one panel
 * whose adapter changes with the tab. The Templates tab filters the saved templates by the text on
 * the current line, and TemplateAdapter can call templateAddFunction to show Add, which saves
 * Utils.tempTemplateItem.
 */
package com.velreTor.mobilelegends;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velreTor.mobilelegends.adapter.HintAdapter;
import com.velreTor.mobilelegends.adapter.HorizontalAdapter;
import com.velreTor.mobilelegends.adapter.TemplateAdapter;
import com.velreTor.mobilelegends.adapter.listAdapter;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keyboard: a bar (Languages, Layouts, Templates, Saved) over a hint strip, one panel for the
 * bar's lists, an Add button and the keys.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
		View.OnClickListener {

	/**
	 * The running instance, set in onCreate, so other classes can reach the service.
	 */
	public static InputMethodService ims;

	/** Letter pages, indexed by language id (R.array.languages). */
	static final int[] LETTERS = { R.xml.english, R.xml.french, R.xml.german, R.xml.hindi };

	MyKeyboardView kv;
	GridView hints;
	ListView panel;
	Button add;
	/** The id of the bar button whose list the panel shows, 0 when it is closed. */
	int openTab;
	TemplateAdapter templateAdapter;
	/**
	 * One trimmed entry per line of assets/words.txt; it stays empty if the asset cannot be read.
	 */
	ArrayList<String> words = new ArrayList<String>();
	/** The last swiped word, which a tapped hint replaces. */
	String lastWord = "";

	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
		Utils.loadSettings(this);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("words.txt")))) {
			for (String line; (line = reader.readLine()) != null;) {
				words.add(line.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateInputView() {
		View root = getLayoutInflater().inflate(R.layout.keyboard, null);
		kv = root.findViewById(R.id.keyboard);
		hints = root.findViewById(R.id.hints);
		panel = root.findViewById(R.id.panel);
		add = root.findViewById(R.id.add);
		// A new view starts with its panel closed, so a stale tab id would make the next click on
		// that tab close the panel instead of opening it.
		openTab = 0;
		kv.setOnKeyboardActionListener(this);
		for (int id : new int[] { R.id.btnLanguages, R.id.btnLayouts, R.id.btnTemplates, R.id.btnSaved, R.id.add }) {
			root.findViewById(id).setOnClickListener(this);
		}
		kv.setPreviewEnabled(false);
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// decodeFile returns null when no file has been written yet, and then the layout's own
		// background stays.
		Bitmap background = BitmapFactory.decodeFile(getFilesDir() + (land ? "/keyboard_image_land.png" : "/keyboard_image.png"));
		if (background != null) {
			kv.setBackground(new BitmapDrawable(getResources(), background));
		}
		// Restores the page last chosen with the layout buttons; loadPage takes page 0's letters
		// from Utils.CurrentLang.
		loadPage(Utils.flg_lang_change);
		Utils.setLangAdapter(this);
		hints.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputConnection ic = getCurrentInputConnection();
				// Removes the last swiped word just before the cursor, which assumes the cursor
				// has not moved since that word was committed. The tapped hint then becomes
				// lastWord, so a further hint replaces it in turn.
				ic.deleteSurroundingText(lastWord.length(), 0);
				lastWord = (String) parent.getItemAtPosition(position);
				ic.commitText(lastWord, 1);
			}
		});
		return root;
	}

	/** Builds the keys anew, so that a changed theme, font or background shows. */
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// Every start inflates a fresh view, so the background, page and closed panel set up in
		// onCreateInputView are applied again.
		setInputView(onCreateInputView());
	}

	/** Page 0 is the current language's letters, 1 the numbers, 2 the symbols. */
	void loadPage(int page) {
		// page must be 0 to 2 and CurrentLang 0 to 3 to stay inside these arrays; e.g. CurrentLang
		// 2 with page 0 loads LETTERS[2], the German letters.
		int[] pages = { LETTERS[Utils.CurrentLang], R.xml.numbers, R.xml.symbols };
		kv.setKeyboard(new Keyboard(this, pages[page]));
	}

	public void SetSelectKeyBoard() {
		loadPage(0);
	}

	public void gridLayoutClick(int pos) {
		// Kept both in Utils and under "layout", so the chosen page comes back when the view is
		// rebuilt or the service restarts.
		Utils.flg_lang_change = pos;
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("layout", pos).commit();
		loadPage(pos);
	}

	/** The bar's buttons and Add. */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLanguages:
			showPanel(v.getId(), Utils.langAdapter);
			break;
		case R.id.btnLayouts:
			showPanel(v.getId(), new HorizontalAdapter(this, new ArrayList<String>(Arrays.asList("abc", "?123", "sym"))));
			break;
		case R.id.btnTemplates:
			// A new adapter over Utils.resulttemp on each click, kept in a field so
			// filterTemplates and the Add case can filter it.
			templateAdapter = new TemplateAdapter(this, Utils.resulttemp);
			showPanel(v.getId(), templateAdapter);
			filterTemplates();
			break;
		case R.id.btnSaved:
			showPanel(v.getId(), new listAdapter(this, Utils.resulttemp));
			break;
		case R.id.add:
			// The whole list is stored again as a JSON array under "templates", the form
			// loadSettings reads back.
			Utils.resulttemp.add(Utils.tempTemplateItem);
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("templates", new JSONArray(Utils.resulttemp).toString()).commit();
			filterTemplates();
			break;
		}
	}

	/** Opens the panel with the tab's list, or closes it when that tab is already open. */
	private void showPanel(int tab, ListAdapter adapter) {
		// Clicking the tab that is already open sets 0 and hides the panel; clicking another tab
		// switches to it. The adapter is set in both cases.
		openTab = openTab == tab ? 0 : tab;
		panel.setVisibility(openTab == 0 ? View.GONE : View.VISIBLE);
		panel.setAdapter(adapter);
		add.setVisibility(View.GONE);
	}

	/** The text of the current line before the cursor. */
	private String typedLine() {
		// Reads at most 200 characters, so a longer line yields only its last part, and a null
		// from the connection counts as empty. lastIndexOf gives -1 when there is no newline, so
		// +1 keeps the whole text.
		CharSequence before = getCurrentInputConnection().getTextBeforeCursor(200, 0);
		String text = before == null ? "" : before.toString();
		return text.substring(text.lastIndexOf('\n') + 1);
	}

	private void filterTemplates() {
		add.setVisibility(View.GONE);
		templateAdapter.getFilter().filter(typedLine());
	}

	public void onTemplateItemClick(String text) {
		InputConnection ic = getCurrentInputConnection();
		// Deletes the typed part of the line, so the template replaces it instead of following it.
		ic.deleteSurroundingText(typedLine().length(), 0);
		ic.commitText(text, 1);
	}

	public void templateAddFunction() {
		add.setVisibility(View.VISIBLE);
	}

	public void SetNewTemplats(int pos) {
		getCurrentInputConnection().commitText(Utils.resulttemp.get(pos), 1);
	}

	/** Turns a touch that traced two or more letters into a word from the word list. */
	private boolean swiped() {
		// An empty trace or a single letter is a plain tap and is left to onKey.
		if (kv.hitLatter.length() < 2) {
			return false;
		}
		CopyOfSnippet snippet = new CopyOfSnippet(words.toArray(new String[0]));
		lastWord = snippet.guessWord(words, Utils.flg_lang_change, kv.hitLatter.toCharArray());
		getCurrentInputConnection().commitText(lastWord, 1);
		hints.setAdapter(new HintAdapter(this, snippet.getSuggestionList(), Utils.selectedThemeNo, hints.getWidth()));
		// Cleared so the next touch starts a new trace.
		kv.hitLatter = "";
		return true;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// A trace also ends with a key event; returning here keeps the key under the release from
		// being typed after the guessed word.
		if (swiped()) {
			return;
		}
		InputConnection ic = getCurrentInputConnection();
		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			ic.deleteSurroundingText(1, 0);
			break;
		case Keyboard.KEYCODE_SHIFT:
			Utils.isShifted = !Utils.isShifted;
			kv.invalidateAllKeys();
			break;
		case Keyboard.KEYCODE_DONE:
			EditorInfo info = getCurrentInputEditorInfo();
			// E.g. a single-line field with IME_ACTION_DONE (6) runs that action. A field with no
			// action (UNSPECIFIED 0 or NONE 1), or one flagged NO_ENTER_ACTION, gets a newline
			// instead.
			int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
			if (action > EditorInfo.IME_ACTION_NONE && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
				ic.performEditorAction(action);
			} else {
				ic.commitText("\n", 1);
			}
			break;
		// The key codes -2830, -2831 and -6002 switch to page 1 (numbers), page 2 (symbols) and
		// page 0 (letters).
		case -2830:
			loadPage(1);
			break;
		case -2831:
			loadPage(2);
			break;
		case -6002:
			loadPage(0);
			break;
		default:
			// The key's code is the character itself; shift upper-cases it only for languages that
			// have letter case.
			String letter = String.valueOf((char) primaryCode);
			ic.commitText(Utils.isShifted && Utils.isEnglishCharacter() ? letter.toUpperCase() : letter, 1);
			// A typed letter clears the hints left by the last swipe.
			hints.setAdapter(null);
			break;
		}
		// The trace is cleared after every key, so letters crossed during separate taps never add
		// up into a swipe.
		kv.hitLatter = "";
		// While the Templates panel is open, each key filters the list again by the new line text.
		if (openTab == R.id.btnTemplates) {
			filterTemplates();
		}
	}

	@Override
	public void onPress(int primaryCode) {
		// The key preview is drawn only while the preview setting is on; onRelease always
		// dismisses it.
		if (Utils.isPreviewEnabled) {
			kv.pressEvent(primaryCode);
		}
	}

	@Override
	public void onRelease(int primaryCode) {
		kv.dismissPreviewPopUp();
	}

	@Override
	public void onText(CharSequence text) {
		getCurrentInputConnection().commitText(text, 1);
	}

	@Override
	public void swipeLeft() {
		swiped();
	}

	@Override
	public void swipeRight() {
		swiped();
	}

	@Override
	public void swipeDown() {
		swiped();
	}

	@Override
	public void swipeUp() {
		swiped();
	}
}
