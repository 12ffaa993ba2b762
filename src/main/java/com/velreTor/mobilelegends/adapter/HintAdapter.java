/*
 * Feeds hint strings into rows inflated from hint_item, coloring the text from
 * Utils.tmpthemeTextColor at the theme index given to the constructor. Each bind sets wrap-content
 * width, match-parent height and 18-pixel side margins on the text view, then makes the row
 * background transparent, so recycled rows look the same as new ones. Count, item and id are all
 * positional over HintName.
 */
package com.velreTor.mobilelegends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreTor.mobilelegends.R;
import com.velreTor.mobilelegends.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows hint strings in the theme's text color, always taken from the full HintName list.
 */
public class HintAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> HintName;
	private ArrayList<String> filteredData = new ArrayList<String>();
	HintFilter hintFilter;
	/**
	 * themeno indexes Utils.tmpthemeTextColor, so it must lie within that array's bounds; textwid
	 * keeps a third of the constructor argument by integer division, so 900 becomes 300 and 100
	 * becomes 33.
	 */
	int themeno, textwid;

	private LayoutInflater infalter;

	public HintAdapter(Context context, ArrayList<String> HintNameLists, int theme, int textwid) {
		mContext = context;
		HintName = HintNameLists;
		themeno = theme;
		this.textwid = textwid / 3;
		infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return HintName.size();
	}

	@Override
	public String getItem(int position) {
		return HintName.get(position);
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

		// Inflating with a null parent means the layout params in the item XML's root are not
		// applied, which is one reason the text view's params are set in code below.
		if (v == null) {
			v = infalter.inflate(R.layout.hint_item, null);

			holder = new ViewHolder();
			holder.Mediumtext = v.findViewById(R.id.hint_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// The params are rebuilt on every bind; setMargins takes pixels, not dp, so the 18-pixel
		// gap looks narrower on denser screens.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(18, 0, 18, 0);
        holder.Mediumtext.setLayoutParams(layoutParams);

		holder.Mediumtext.setText(HintName.get(position));
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so each
		// entry in tmpthemeTextColor must be a valid color such as "#RRGGBB".
		holder.Mediumtext.setTextColor(Color.parseColor(Utils.tmpthemeTextColor[themeno]));

		v.setBackgroundColor(Color.TRANSPARENT);

		return v;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
	}

	private class HintFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String filterStr = constraint.toString().toLowerCase(Locale.US);
			if (filterStr.startsWith(" ")) {
				filterStr = filterStr.substring(1, filterStr.length());
			}
			Utils.tempTemplateItem = filterStr;

			FilterResults results = new FilterResults();
			ArrayList<String> local = HintName;

			final int count = local.size();
			final ArrayList<String> newValues = new ArrayList<String>(count);
			String filterableString;

			for (int i = 0; i < count; i++) {
				filterableString = local.get(i);
				if (filterableString.toLowerCase(Locale.US).startsWith(filterStr)) {
					newValues.add(filterableString);
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence contraint, FilterResults results) {
			filteredData = (ArrayList<String>) results.values;
			notifyDataSetChanged();

		}
	}
}
