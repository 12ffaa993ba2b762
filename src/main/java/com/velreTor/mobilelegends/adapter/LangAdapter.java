/*
 * Shows every available language with a checkbox and maintains Utils.langueges, a shared list of
 * chosen entries encoded as "<name>.<position>". A row is checked when its encoded string is in
 * that list. Tapping the checkbox or the row adds or removes the entry, refuses to remove the last
 * remaining one, calls Utils.setLangAdapter, makes the last list entry the current language, and
 * saves the list as a JSON array together with the current id and index.
 */
package com.velreTor.mobilelegends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velreTor.mobilelegends.R;
import com.velreTor.mobilelegends.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class LangAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> LangName;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	private LayoutInflater infalter;

	public LangAdapter(Context context, ArrayList<String> LangNameLists) {
		mContext = context;
		LangName = LangNameLists;

		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = prefs.edit();

		infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Cuts at the first "(" if there is one, otherwise at the first "."; for example, "Name.3"
	 * gives "Name".
	 */
	private void setSelectLangName(String langName) {
		if (langName.contains("(")) {
			Utils.selectLangName = langName.substring(0, langName.indexOf("(", 0));
		} else {
			Utils.selectLangName = langName.substring(0, langName.indexOf(".", 0));
		}
	}

	@Override
	public int getCount() {
		return LangName.size();
	}

	@Override
	public String getItem(int position) {
		return LangName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		View v = vi;
		ViewHolder holder;
		final int pos = position;

		if (v == null) {
			v = infalter.inflate(R.layout.lang_item, null);
			holder = new ViewHolder();
			holder.Mediumtext = v.findViewById(R.id.textlang);
			holder.checkbox = v.findViewById(R.id.langselection);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// The row shows the plain name; the position suffix exists only in the strings stored in
		// Utils.langueges.
		holder.Mediumtext.setText(LangName.get(position));

		// Selected languages are stored as "<name>.<position>"
		if (Utils.langueges.contains(LangName.get(position) + "." + pos)) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		// A checkbox toggles itself before its click listener runs, so isChecked already reports
		// the new state here: checked means add, and unchecked means remove.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Utils.flg_lang_change = 0;

				if (holder.checkbox.isChecked()) {
					Utils.langueges.add(LangName.get(pos) + "." + pos);

				} else if (!holder.checkbox.isChecked()) {
					// When only one entry is left, the removal is refused and the box is checked
					// again, so these listeners never empty the list and the get(size - 1) below
					// stays valid.
					if (Utils.langueges.size() > 1)
						Utils.langueges.remove(LangName.get(pos) + "." + pos);
					else
						holder.checkbox.setChecked(true);
				}

				Utils.setLangAdapter(mContext);

				if (Utils.langueges.size() == 1) {
					Utils.flg_lang_change = 0;
				}

				// The last entry in the list becomes current; with ["A.0", "B.3"] the id is 3 and
				// selectedLang is 1.
				String name = Utils.langueges.get(Utils.langueges.size() - 1);
				String langID = name.substring(name.lastIndexOf(".") + 1, name.length());

				Utils.CurrentLang = Integer.parseInt(langID);
				Utils.selectedLang = Utils.langueges.size() - 1;

				setSelectLangName(Utils.langueges.get(Utils.langueges.size() - 1));

				Utils.flg_lang_change = 0;

				// The flag stored under "layout" has just been set to 0, so this always writes 0.
				edit.putInt("layout", Utils.flg_lang_change);
				// Serializes the list as a JSON string array such as ["A.0","B.3"], which is the
				// form kept under "SelectedLanguages".
				JSONArray jArray = new JSONArray(Utils.langueges);
				edit.putString("SelectedLanguages", jArray.toString());

				edit.putInt("CurrLang", Integer.parseInt(langID));
				edit.putInt("SelectLang", Utils.selectedLang);
				edit.commit();

			}
		});

		// A row tap reads the checkbox before toggling it, so the branches are the reverse of the
		// checkbox listener's: unchecked means add and check.
		v.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Utils.flg_lang_change = 0;

				if (!holder.checkbox.isChecked()) {
					Utils.langueges.add(LangName.get(pos) + "." + pos);
					holder.checkbox.setChecked(true);

				} else if (holder.checkbox.isChecked()) {

					// The box is unchecked first and checked again if this was the only entry, so
					// it stays in step with the refused removal.
					holder.checkbox.setChecked(false);

					if (Utils.langueges.size() > 1)
						Utils.langueges.remove(LangName.get(pos) + "." + pos);
					else
						holder.checkbox.setChecked(true);
				}
				

				// Called after the list changes and before the current language is taken from the
				// list's last entry.
				Utils.setLangAdapter(mContext);

				if (Utils.langueges.size() == 1) {
					Utils.flg_lang_change = 0;
				}

				String name = Utils.langueges.get(Utils.langueges.size() - 1);
				String langID = name.substring(name.lastIndexOf(".") + 1, name.length());

				Utils.CurrentLang = Integer.parseInt(langID);
				Utils.selectedLang = Utils.langueges.size() - 1;

				setSelectLangName(Utils.langueges.get(Utils.langueges.size() - 1));

				Utils.flg_lang_change = 0;

				edit.putInt("layout", Utils.flg_lang_change);
				JSONArray jArray = new JSONArray(Utils.langueges);
				edit.putString("SelectedLanguages", jArray.toString());

				edit.putInt("CurrLang", Integer.parseInt(langID));
				edit.putInt("SelectLang", Utils.selectedLang);
				edit.commit();
			}
		});

		return v;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
	}

}
