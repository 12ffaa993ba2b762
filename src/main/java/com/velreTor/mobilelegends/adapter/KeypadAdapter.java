/*
 * Lists languages as selectable rows for the keyboard, where each entry ends in a dot followed by
 * an integer language id. A row shows the text before that last dot and is highlighted when its
 * position equals Utils.selectedLang. A tap stores the position and parsed id in Utils, derives
 * Utils.selectLangName, calls SetSelectKeyBoard on the running SimpleIME, saves "CurrLang" and
 * "SelectLang", and then refreshes so the highlight moves to the tapped row.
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
import android.widget.TextView;

import com.velreTor.mobilelegends.R;
import com.velreTor.mobilelegends.SimpleIME;
import com.velreTor.mobilelegends.Utils;

import java.util.ArrayList;

public class KeypadAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> LangName;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	private LayoutInflater infalter;

	public KeypadAdapter(Context context, ArrayList<String> LangNameLists) {
		mContext = context;
		LangName = LangNameLists;

		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = prefs.edit();

		infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Cuts at the first "(" if there is one, otherwise at the first "."; for example, "Name
	 * (Region).4" gives "Name " with a trailing space, and "Name.0" gives "Name". An entry with
	 * neither character makes indexOf return -1, and substring throws.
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		View v = vi;
		ViewHolder holder;
		final int pos = position;

		if (v == null) {
			v = infalter.inflate(R.layout.keypad_lang_item, null);
			holder = new ViewHolder();
			holder.Mediumtext = v.findViewById(R.id.textlang);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Entries are stored as "<name>.<langId>"; show only the name
		holder.Mediumtext.setText(LangName.get(position).substring(0, LangName.get(position).lastIndexOf(".")));
		// Both branches set a background, so a recycled row never keeps the highlight of the
		// position it showed before.
		if (Utils.selectedLang == position) {
			v.setBackgroundResource(R.drawable.patti_bg_selected);
		} else {
			v.setBackgroundResource(R.drawable.patti_bg_unselected);
		}

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.selectedLang = pos;
				// Parses the text after the last dot, so "Name.12" yields 12; a non-numeric tail
				// throws NumberFormatException before anything is saved.
				Utils.CurrentLang = Integer.parseInt(LangName.get(pos).substring(LangName.get(pos).lastIndexOf(".") + 1, LangName.get(pos).length()));

				setSelectLangName(LangName.get(pos));

				((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();

				// Saved after SetSelectKeyBoard runs, so the keyboard switch sees the new Utils
				// values before they are persisted.
				edit.putInt("CurrLang", Utils.CurrentLang);
				edit.putInt("SelectLang", Utils.selectedLang);
				edit.commit();

				notifyDataSetChanged();
			}
		});

		return v;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
	}
}
