/*
 * Binds a list of font names to rows that each preview the name in its own typeface, with a
 * checkbox marking the current choice. Position 0 uses the system default typeface, and every
 * other position loads an asset whose path is read from Utils.fontFromAsset at the same index, so
 * that array must line up with the name list. Tapping either the row or its checkbox saves the
 * position under "CurrFontStyle", updates the shared Utils.CurrentFontStyle and calls
 * notifyDataSetChanged so the rows re-evaluate their check state.
 */
package com.velreTor.mobilelegends.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

public class FontsAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> fontsName;
	/**
	 * Holds only the most recently created asset typeface; each bind of a non-zero row overwrites
	 * it.
	 */
	Typeface typeface;
	

	SharedPreferences prefs;
	/**
	 * One editor is shared by both click listeners of every row, and each click commits
	 * synchronously.
	 */
	SharedPreferences.Editor edit;

	private LayoutInflater infalter;

	public FontsAdapter(Context context, ArrayList<String> FontNameLists) {
		mContext = context;
		fontsName = FontNameLists;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		edit = prefs.edit();
		infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return fontsName.size();
	}

	@Override
	public String getItem(int position) {
		return fontsName.get(position);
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

		// A recycled row keeps whatever typeface, text, check state and listeners it last had, so
		// all of them are set again below on every call.
		if (v == null) {
			v = infalter.inflate(R.layout.font_item, null);

			holder = new ViewHolder();

			holder.Mediumtext = v.findViewById(R.id.textlang);
			holder.checkbox = v.findViewById(R.id.langselection);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Item 0 is the system default font; the others come from assets
		if (pos == 0) {
			holder.Mediumtext.setTypeface(Typeface.DEFAULT);
		} else {
			// A new typeface is created from assets on every bind of a non-zero row, including
			// when the same row scrolls back into view.
			typeface = Typeface.createFromAsset(mContext.getAssets(), Utils.fontFromAsset[pos]);
			holder.Mediumtext.setTypeface(typeface);
		}

		holder.Mediumtext.setText(fontsName.get(position));

		// The check state comes only from the shared index, not from the checkbox's own toggling,
		// so after a refresh the row at CurrentFontStyle is checked and every other row is
		// cleared.
		if (Utils.CurrentFontStyle == pos) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		// Listeners are attached again on each bind so they capture this call's pos; a recycled
		// row would otherwise save the position it was first bound to.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Utils.flg_lang_change=0;
				edit.putInt("CurrFontStyle", pos);
				edit.commit();

				Utils.CurrentFontStyle=pos;
				notifyDataSetChanged();

			}
		});

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Utils.flg_lang_change=0;
				edit.putInt("CurrFontStyle", pos);
				edit.commit();

				Utils.CurrentFontStyle=pos;
				notifyDataSetChanged();

			}
		});

		return v;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
	}

}
