/*
 * Extends the platform KeyboardView to draw its own key labels and small corner characters, show a
 * shared key preview popup, and record where the letter keys sit so that a touch can be traced
 * into a string. onDraw walks the current keyboard's keys. It paints labels with newpaint and
 * corner characters with paint, and stores each character key's origin in letterX and letterY.
 * onTouchEvent then hit-tests the touch point against those origins, walking the keys in the same
 * order, and appends the labels it crosses to hitLatter. Previews reach showKey through pressEvent
 * or onLongPress, using the popup and text view held in Utils that setPopup prepares during
 * construction. Colours, fonts, language and shift state are read from Utils statics, so they must
 * be set before this view is built or drawn.
 */
package com.velreTor.mobilelegends;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class MyKeyboardView extends KeyboardView {

	/**
	 * Of these, onDraw writes only y, storing the top of the done key in it; onTouchEvent uses its
	 * own local x and y instead.
	 */
	int x, y;

	/**
	 * Added to the view's window location when showKey first fills mOffsetInWindow.
	 */
	int mPopupPreviewOffsetX;

	int mPopupPreviewOffsetY;

	/**
	 * Screen y of this view, cached with mOffsetInWindow; showKey adds it to popupY to test
	 * whether the popup would start above the top of the screen.
	 */
	int mWindowY;

	// 数字显示
	String numbers[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@",
			"#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "\'", ":", ";",
			"/", "?" };

	String[] colorData = { "#FCFCFC", "#FFFFFFFF", "#DDDDDD", "#FFFFFFFF",
			"#FFFFFFFF", "#FFFFFFFF", "#FFFFFF", "#FFFFFF", "#FCFCFC", };

	/**
	 * setPopup indexes this array with Utils.selectedThemeNo, so that index must stay in the range
	 * 0 to 6.
	 */
	int[] previewRes = { R.layout.preview, R.layout.preview1, R.layout.preview2,
			R.layout.preview3, R.layout.preview4, R.layout.preview5,
			R.layout.preview6 };

	Context context;
	/**
	 * Refreshed on every onDraw with the same list as keys; onLongPress reads its size, so it is
	 * null until the first draw.
	 */
	List<Key> totalkey = null;

	// 获取键盘按键的
	List<Key> keys = null;

	/**
	 * Size of the last key handled by onDraw's default branch, kept apart from keyWidth and
	 * keyHeight, which are the sizes the touch hit-test uses.
	 */
	int keywidth = 0;
	int KeyHeight = 0;

	/**
	 * Draws the small corner characters; init sets it up once.
	 */
	Paint paint = new Paint();
	/**
	 * Asset typeface loaded by init when a non-default font style is chosen; it stays null for
	 * font style 0.
	 */
	Typeface fontstyle = null;
	/**
	 * Draws the main key labels; onDraw sets its text size per key.
	 */
	Paint newpaint = new Paint();

	/**
	 * this.context is assigned before setPopup runs because setPopup inflates through it.
	 */
	public MyKeyboardView(Context context) {
		super(context, null);
		this.context = context;
		init();
		// onDraw writes one slot per character key, so a layout may hold at most 126 such keys.
		letterX = new int[126];
		letterY = new int[126];
		hitLetters = new String[1500];
		setPopup();
	}

	/**
	 * Same setup as the one-argument constructor, with XML attributes passed to the base view.
	 */
	public MyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		letterX = new int[126];
		letterY = new int[126];
		hitLetters = new String[1500];
		setPopup();

	}

	/**
	 * Any key is a character key unless its primary code is in this list. onDraw and onTouchEvent
	 * both use this check to decide which keys take a slot in letterX and letterY. key.codes must
	 * hold at least one entry.
	 */
	private boolean hasCharKey(Key key) {

		if (key.codes[0] != -2830
				&& key.codes[0] != -2831
				&& key.codes[0] != -5000
				&& key.codes[0] != -6002
				&& key.codes[0] != -6003
				&& key.codes[0] != -1762
				&& key.codes[0] != -1763
				&& key.codes[0] != -1764
				&& key.codes[0] != -1765
				&& key.codes[0] != 978907
				&& key.codes[0] != -97890
				&& key.codes[0] != -9789001
				&& key.codes[0] != -972550
				&& key.codes[0] != -978903
				&& key.codes[0] != -99255
				&& key.codes[0] != -97255
				&& key.codes[0] != -978901
				&& key.codes[0] != -978902
				&& key.codes[0] != -9789020) {

			return true;
		}

		return false;

	}

	/**
	 * Holds for the listed Utils.CurrentLang values. For those languages onDraw puts corner
	 * characters on the 33-key layout, and a long press sends the key's first popup character.
	 */
	private boolean hasSmallChar() {

		if (Utils.CurrentLang == 0
				|| Utils.CurrentLang == 1
				|| Utils.CurrentLang == 2
				|| Utils.CurrentLang == 5
				|| Utils.CurrentLang == 6
				|| Utils.CurrentLang == 7
				|| Utils.CurrentLang == 9
				|| Utils.CurrentLang == 13
				|| Utils.CurrentLang == 15
				|| Utils.CurrentLang == 18
				|| Utils.CurrentLang == 19
				|| Utils.CurrentLang == 20
				|| Utils.CurrentLang == 22
				|| Utils.CurrentLang == 24
				|| Utils.CurrentLang == 25
				|| Utils.CurrentLang == 28
				|| Utils.CurrentLang == 29
				|| Utils.CurrentLang == 30
				|| Utils.CurrentLang == 34
				|| Utils.CurrentLang == 36
				|| Utils.CurrentLang == 41
				|| Utils.CurrentLang == 42
				|| Utils.CurrentLang == 43
				|| Utils.CurrentLang == 45) {
			return true;
		}

		return false;

	}

	/**
	 * Chooses the label style in onDraw: the listed languages use the current font, while the rest
	 * get the bold default typeface. The preview methods test the same set of languages in negated
	 * form, so keep the three lists in step.
	 */
	private boolean isdrawText() {

		if (Utils.CurrentLang == 0
				|| Utils.CurrentLang == 1
				|| Utils.CurrentLang == 2
				|| Utils.CurrentLang == 5
				|| Utils.CurrentLang == 6
				|| Utils.CurrentLang == 7
				|| Utils.CurrentLang == 8
				|| Utils.CurrentLang == 9
				|| Utils.CurrentLang == 10
				|| Utils.CurrentLang == 11
				|| Utils.CurrentLang == 12
				|| Utils.CurrentLang == 18
				|| Utils.CurrentLang == 19
				|| Utils.CurrentLang == 20
				|| Utils.CurrentLang == 24
				|| Utils.CurrentLang == 25
				|| Utils.CurrentLang == 26
				|| Utils.CurrentLang == 28
				|| Utils.CurrentLang == 29
				|| Utils.CurrentLang == 30
				|| Utils.CurrentLang == 33
				|| Utils.CurrentLang == 34
				|| Utils.CurrentLang == 35
				|| Utils.CurrentLang == 36
				|| Utils.CurrentLang == 42) {
			return true;
		}

		return false;

	}

	/**
	 * Uses the theme's base text colour when it matches the temporary one ignoring case, and the
	 * temporary one otherwise; Color.parseColor throws on a malformed colour string.
	 */
	private void setKeyboardTextColor(Paint paint) {
		if (Utils.themeTextColor[Utils.selectedThemeNo]
				.equalsIgnoreCase(Utils.tmpthemeTextColor[Utils.selectedThemeNo]))
			paint.setColor(Color
					.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]));
		else
			paint.setColor(Color
					.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
	}

	/**
	 * Same rule as setKeyboardTextColor, applied to the preview text view.
	 */
	private void setPreviewTextColor(TextView textView) {
		if (Utils.previewTextColor[Utils.selectedThemeNo]
				.equalsIgnoreCase(Utils.tmppreviewTextColor[Utils.selectedThemeNo]))
			textView.setTextColor(Color
					.parseColor(Utils.previewTextColor[Utils.selectedThemeNo]));
		else
			textView.setTextColor(Color
					.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
	}

	/**
	 * Sizes the popup to the wider of the measured text and the key, then centres it over the key.
	 * Example: key.x 100, key.width 60, measured 50, zero padding and margin_x 15 give a width of
	 * max(50, 60) + 15 = 75, so popupX = 100 - (75 - 60) / 2 = 93.
	 */
	private void showKey(TextView textView, Key key, int margin_y, int margin_x) {
		if (key == null) {
			return;
		}
		textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int popupWidth = Math.max(textView.getMeasuredWidth(), key.width
				+ textView.getPaddingLeft() + textView.getPaddingRight())
				+ margin_x;
		// With a key height of 80 and margin_y 20, the popup is 100 tall and its top sits 100
		// above the key's top.
		int popupHeight = key.height + margin_y;

		int popupX = key.x - (popupWidth - key.width) / 2;
		int popupY = key.y - popupHeight + mPreviewOffset;

		// Computed once and cached, so a later move of this view inside its window does not change
		// the popup position.
		if (mOffsetInWindow == null) {
			mOffsetInWindow = new int[2];
			getLocationInWindow(mOffsetInWindow);
			mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
			mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be zero
			int[] windowLocation = new int[2];
			getLocationOnScreen(windowLocation);
			mWindowY = windowLocation[1];

		}

		popupX += mOffsetInWindow[0];
		popupY += mOffsetInWindow[1];

		// If the popup cannot be shown above the key, put it on the side
		if (popupY + mWindowY < 0) {
			// If the key you're pressing is on the left side of the
			// keyboard, show the popup on the right, offset by enough to
			// see at least one key to the left/right.
			if (key.x + key.width <= getWidth() / 2) {
				// For a 60 px key this moves the popup 150 px sideways.
				popupX += (int) (key.width * 2.5);
			} else {
				popupX -= (int) (key.width * 2.5);
			}
			// Moving down by the popup's own height lines its top up with the key's top plus
			// mPreviewOffset.
			popupY += popupHeight;
		}

		// Both paths use the one PopupWindow in Utils. A popup already on screen is moved and
		// resized, with x nudged by 5 and y by 20. A hidden one is sized and shown, with y nudged
		// by 18 and x left as is.
		if (Utils.popup.isShowing()) {
			Utils.popup.update(popupX - 5, popupY - 20, popupWidth, popupHeight);
		} else {
			Utils.popup.setWidth(popupWidth);
			Utils.popup.setHeight(popupHeight);
			Utils.popup.showAtLocation(this, Gravity.NO_GRAVITY, popupX,
					(popupY - 18));

		}

	}

	/**
	 * Shows the given popup character instead of the key label, with wider side margins than the
	 * normal preview (25 against 15 in portrait).
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showLongPressPreviewPopup(Key currentKey, char character) {

		Utils.tt.setText(character + "");
		if (Utils.CurrentLang != 0 &&
				Utils.CurrentLang != 1 &&
				Utils.CurrentLang != 2 &&
				Utils.CurrentLang != 5 &&
				Utils.CurrentLang != 6 &&
				Utils.CurrentLang != 7 &&
				Utils.CurrentLang != 8 &&
				Utils.CurrentLang != 9 &&
				Utils.CurrentLang != 10 &&
				Utils.CurrentLang != 11 &&
				Utils.CurrentLang != 12 &&
				Utils.CurrentLang != 18 &&
				Utils.CurrentLang != 19 &&
				Utils.CurrentLang != 20 &&
				Utils.CurrentLang != 24 &&
				Utils.CurrentLang != 25 &&
				Utils.CurrentLang != 26 &&
				Utils.CurrentLang != 28 &&
				Utils.CurrentLang != 29 &&
				Utils.CurrentLang != 30 &&
				Utils.CurrentLang != 33 &&
				Utils.CurrentLang != 34 &&
				Utils.CurrentLang != 35 &&
				Utils.CurrentLang != 36 &&
				Utils.CurrentLang != 42) {
			Utils.tt.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			Utils.tt.setTypeface(fontstyle);
		}

		// Landscape uses a taller margin (40) and a narrower side margin than portrait.
		int mCurrentOrientation = getResources().getConfiguration().orientation;

		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT)
			showKey(Utils.tt, currentKey, 20, 25);

		else
			showKey(Utils.tt, currentKey, 40, 15);

	}

	/**
	 * Puts the key's label in the shared preview view and shows it over the key; currentKey.label
	 * must not be null.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showPreviewPopup(Key currentKey, int keyCode) {

		// Labels are shown lowercase unless shift is on or the language is not
		// English.
		if (!Utils.isShifted && Utils.isEnglishCharacter())
			Utils.tt.setText(currentKey.label.toString().toLowerCase());
		else
			Utils.tt.setText(currentKey.label.toString());

		if (Utils.CurrentLang != 0 &&
				Utils.CurrentLang != 1 &&
				Utils.CurrentLang != 2 &&
				Utils.CurrentLang != 5 &&
				Utils.CurrentLang != 6 &&
				Utils.CurrentLang != 7 &&
				Utils.CurrentLang != 8 &&
				Utils.CurrentLang != 9 &&
				Utils.CurrentLang != 10 &&
				Utils.CurrentLang != 11 &&
				Utils.CurrentLang != 12 &&
				Utils.CurrentLang != 18 &&
				Utils.CurrentLang != 19 &&
				Utils.CurrentLang != 20 &&
				Utils.CurrentLang != 24 &&
				Utils.CurrentLang != 25 &&
				Utils.CurrentLang != 26 &&
				Utils.CurrentLang != 28 &&
				Utils.CurrentLang != 29 &&
				Utils.CurrentLang != 30 &&
				Utils.CurrentLang != 33 &&
				Utils.CurrentLang != 34 &&
				Utils.CurrentLang != 35 &&
				Utils.CurrentLang != 36 &&
				Utils.CurrentLang != 42) {
			Utils.tt.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			Utils.tt.setTypeface(fontstyle);
		}

		int mCurrentOrientation = getResources().getConfiguration().orientation;

		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT)
			showKey(Utils.tt, currentKey, 20, 15);
		else
			showKey(Utils.tt, currentKey, 40, 10);

	}

	/**
	 * Exceptions from the dismiss are swallowed so that every key is still redrawn.
	 */
	public void dismissPreviewPopUp() {
		try {
			if (Utils.popup.isShowing())
				Utils.popup.dismiss();
		} catch (Exception e1) {

		}
		invalidateAllKeys();
	}

	/**
	 * Scales by densityDpi over the default density; for example, at 480 dpi the factor is 480 /
	 * 160 = 3, so 10 dp gives 30 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int px = Math.round(dp
				* (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * The constructors call this before setPopup. Only paint gets a text size here; newpaint's
	 * size is set per key in onDraw.
	 */
	public void init() {
		if (Utils.CurrentFontStyle == 0) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			newpaint.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			fontstyle = Typeface.createFromAsset(getContext().getAssets(),
					Utils.fontFromAsset[Utils.CurrentFontStyle]);
			newpaint.setTypeface(fontstyle);
			paint.setTypeface(fontstyle);
		}

		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size));
		setKeyboardTextColor(paint);
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);

		newpaint.setTextAlign(Align.CENTER);
		setKeyboardTextColor(newpaint);
		newpaint.setStrokeWidth(1f);
		newpaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Draws the custom text after the platform has drawn the keys, and rebuilds letterX and
	 * letterY on every frame. i counts character keys, and k counts the 33-key layout's ordinary
	 * keys to index numbers.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int i = 0;
		int k = 0;
		// Both fields point to the same list; onTouchEvent and pressEvent iterate keys.
		keys = getKeyboard().getKeys();
		totalkey = getKeyboard().getKeys();

		for (Key key : keys) {
			if (key.label == null)
				continue;

			switch (key.codes[0]) {

			case -978903:
				break;

			case Keyboard.KEYCODE_DELETE:
				break;

			case Keyboard.KEYCODE_DONE:
				// Records the top of the done key in the field y.
				y = key.y;
				break;

			case Keyboard.KEYCODE_SHIFT:
				break;
			case 32: // blank for space key
				break;

			default:

				keywidth = key.width;
				KeyHeight = key.height;
				// Only the 33-key layout gets corner characters. k advances even when the language
				// shows none, so the nth ordinary key always pairs with numbers[n]. numbers has 26
				// entries, so only the first 26 ordinary keys can get one.
				if (keys.size() == 33) {

					if (hasSmallChar() && k < numbers.length) {
						canvas.drawText(numbers[k],
								key.x + key.width
								- (int) getResources().getDimension(R.dimen.key_small_text_x),
								key.y
								+ (int) getResources().getDimension(R.dimen.key_small_text_y),
								paint);
					}
					k++;
				}

				if (key.label != null) {

					// Labels are upper case only when shift is on, the language is English and
					// Utils.editorisOpen is false; otherwise this branch lowercases them.
					if (isdrawText()) {
						if (key.label.toString().equals("?123"))
							newpaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
						else if (key.label.toString().equals("sym"))
							newpaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
						else
							newpaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));

						canvas.drawText(
								Utils.isShifted && Utils.isEnglishCharacter() ? (!Utils.editorisOpen ? key.label
										.toString().toUpperCase() : key.label
										.toString().toLowerCase()) : key.label
										.toString().toLowerCase(),
										key.x + key.width / 2,
										key.y + key.height / 2
										+ (int) getResources().getDimension(R.dimen.text_top_margin), newpaint);
					} else {

						if (key.label.toString().equals("?123"))
							newpaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
						else if (key.label.toString().equals("sym"))
							newpaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
						else
							newpaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));

						// The bold typeface set here stays on newpaint for later frames until init
						// sets it again.
						newpaint.setTypeface(Typeface.DEFAULT_BOLD);

						canvas.drawText(
								Utils.isShifted && Utils.isEnglishCharacter() ? (!Utils.editorisOpen ? key.label
										.toString().toUpperCase() : key.label
										.toString().toLowerCase()) : key.label
										.toString(),
										key.x + key.width / 2,
										key.y + key.height / 2
										+ (int) getResources().getDimension(R.dimen.text_top_margin), newpaint);

					}

				}

				// Origins are stored in key order, and onTouchEvent relies on that order. keyWidth
				// and keyHeight end up holding the last character key's size.
				if (hasCharKey(key)) {
					letterX[i] = key.x;
					letterY[i] = key.y;
					keyHeight = key.height;
					keyWidth = key.width;
					i++;
				}

				break;
			}
		}

	}

	/**
	 * Two or more traced letters in hitLatter mean the touch has crossed keys, which sets
	 * Utils.isMoving.
	 */
	@Override
	protected boolean onLongPress(Key key) {

		dismissPreviewPopUp();

		if (hitLatter.length() < 2) {
			Utils.isMoving = false;
		} else {
			Utils.isMoving = true;
		}

		boolean flag = false;

		switch (key.codes[0]) {

		case -978903:
		case -6003:
		case -6002:
		case -5242:
		case -2831:
		case -2830:
		case -2264:
		case Keyboard.KEYCODE_DELETE:
		case Keyboard.KEYCODE_DONE:
		case Keyboard.KEYCODE_SHIFT:
		case 32:
			break;
		default:

			// On the 33-key layout, only languages with corner characters send anything, and what
			// they send is the key's first popup character. If popupCharacters is null or empty,
			// the exception path sends the primary code instead. Other layouts always send the
			// primary code.
			if (totalkey.size() == 33) {

				if (hasSmallChar()) {
					char c;
					try {
						c = key.popupCharacters.charAt(0);
						dismissPreviewPopUp();

						if (Utils.isPreviewEnabled)
							showLongPressPreviewPopup(key, c);
						getOnKeyboardActionListener().onKey(c, null);
					} catch (Exception e) {
						getOnKeyboardActionListener().onKey(key.codes[0],
								null);
					}
				}
			} else
				getOnKeyboardActionListener().onKey(key.codes[0], null);

			break;
		}

		// the result alternates between consecutive long presses
		if (Utils.deleteFlg) {
			Utils.deleteFlg = false;
			flag = true;
		} else {
			Utils.deleteFlg = true;
		}

		// The base class treats a true result as a handled long press.
		return flag;
	}

	/**
	 * Hit-tests the touch against the stored key origins before passing the event to KeyboardView.
	 * A label is appended only when it differs from the current ending, so resting on one key adds
	 * it once.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		int i = 0;
		float x = event.getX();
		float y = event.getY();

		// Each touch traces its own letters.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hitLatter = "";
		}

		try {

			// Walks keys in the same order as onDraw so that i lines up with letterX and letterY.
			// keys is null before the first draw; that and any other exception here are swallowed
			// so the base class still gets the event.
			for (Key key : keys) {
				switch (key.codes[0]) {
				case -978903:
				case -6003:
				case -6002:
				case -2831:
				case -2830:
				case Keyboard.KEYCODE_DELETE:
				case Keyboard.KEYCODE_DONE:
				case Keyboard.KEYCODE_SHIFT:
				case 32: // blank for space key
					continue;
				default:
					if (hasCharKey(key)) {

						// Every key uses the last drawn character key's size as its hit box; with
						// letterX[i] = 100 and keyWidth = 60, x must lie in 100 to 160.
						if (x >= letterX[i] && x <= letterX[i] + keyWidth
								&& y >= letterY[i] && y <= letterY[i] + keyHeight) {
							// Each new letter after the first also hides the preview so it does
							// not linger over the previous key.
							if (!hitLatter.isEmpty()) {
								if (!hitLatter.endsWith(key.label.toString())) {
									Log.d( "word", "hitmeter: " + hitLatter
											+ "   key label: " + key.label);
									hitLatter = hitLatter + key.label;
									dismissPreviewPopUp();
								}
							} else
								hitLatter = hitLatter + key.label;
						}
						i++;
					}
					break;
				}
			}
		} catch (Exception e) {
		}

		boolean flag;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			flag = super.onTouchEvent(event);
			break;

		// ACTION_MOVE falls through into the ACTION_UP branch, so it both invalidates and posts an
		// invalidate before passing the event on.
		case MotionEvent.ACTION_MOVE:
			invalidate();
		case MotionEvent.ACTION_UP:
			postInvalidate();
			flag = super.onTouchEvent(event);
			break;
		default:
			flag = super.onTouchEvent(event);
			break;
		}
		return flag;
	}

	// 按下按钮,屏幕上方出现的预览键盘
	public void pressEvent(int i) {
		// Codes in this list get no preview; for any other code, a preview is shown for each key
		// whose primary code matches.
		if (i == Keyboard.KEYCODE_SHIFT || 
				i == Keyboard.KEYCODE_DELETE || 
				i == -978903 || 
				i == Keyboard.KEYCODE_DONE || 
				i == 32 || 
				i == -2830 || 
				i == -5242 || 
				i == -2831 || 
				i == -6002 || 
				i == -6003 || 
				i == -1762 || 
				i == -1763 || 
				i == -1764 || 
				i == -1765 || 
				i == -97890 || 
				i == -9789001 || 
				i == -972550 || 
				i == -978901 || 
				i == -978902 || 
				i == -9789020 || 
				i == -99255 || 
				i == -97255 || 
				i == -2250 || 
				i == -2251 || 
				i == -2252 || 
				i == -2264 || 
				i == -2253 || 
				i == -2254 || 
				i == -2255 || 
				i == -2256 || 
				i == -2257 || 
				i == -2258 || 
				i == -2259 || 
				i == -2260 || 
				i == -2261 || 
				i == -2262 
				|| i == -2263
				)
			return;

		// keys stays null until the first onDraw, so no preview can show before that.
		if (keys != null) {
			try {
				for (Key key : keys) {
					if (key.codes[0] == i) {
						showPreviewPopup(key, i);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * setPopup() - initializing popup window for touch event
	 **/
	public void setPopup() {
		// The shared PopupWindow is created only while Utils.popup is null, but the preview
		// TextView is inflated again on every call, so the latest view's theme layout is the one
		// shown.
		LayoutInflater myinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (Utils.popup == null) {
			Utils.popup = new PopupWindow(context);
		}
		Utils.tt = (TextView) myinflater.inflate(previewRes[Utils.selectedThemeNo], null, false);
		setPreviewTextColor(Utils.tt);
		Utils.popup.setContentView(Utils.tt);
		Utils.popup.setBackgroundDrawable(null);

		// A non-touchable popup lets touches reach the keyboard beneath it.
		Utils.popup.setTouchable(false);
		Utils.popup.setAnimationStyle(R.style.KeyPreviewAnimation);
	}

	/**
	 * Window offset cached by showKey on first use.
	 */
	int[] mOffsetInWindow = null;

	/**
	 * Vertical adjustment added to every popup position in showKey.
	 */
	int mPreviewOffset = 0;

	int[] letterX = null;

	int[] letterY = null;

	String[] hitLetters = null;

	/**
	 * Labels of the keys crossed during the current touch; ACTION_DOWN resets it and onLongPress
	 * reads its length.
	 */
	String hitLatter = new String();

	float up = 0;

	private int paintColor = 0xff0000ff;

	int downPointX = 0;
	int downPointY = 0;
	/**
	 * Size of the last character key drawn, applied by onTouchEvent as the hit box for every key.
	 */
	int keyWidth = 0;
	int keyHeight = 0;

}
