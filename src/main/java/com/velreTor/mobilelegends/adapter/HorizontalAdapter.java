/*
 * Supplies one button per list entry for a grid, choosing each button's background by position
 * from five drawables, lay1 to lay5. Only the list's size decides how many buttons appear, because
 * the entry text is not set on the button. A click forwards the button's position to
 * gridLayoutClick on the SimpleIME instance held in SimpleIME.ims, which must be a SimpleIME for
 * the cast to succeed.
 */
package com.velreTor.mobilelegends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.velreTor.mobilelegends.R;
import com.velreTor.mobilelegends.SimpleIME;

import java.util.ArrayList;

public class HorizontalAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> ButtonName;

	private LayoutInflater infalter;

	public HorizontalAdapter(Context context, ArrayList<String> ButtonNameLists) {
		mContext = context;
		ButtonName = ButtonNameLists;

		infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return ButtonName.size();
	}

	@Override
	public String getItem(int position) {
		return ButtonName.get(position);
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
			// A null parent is passed, so the item XML's root layout params are not applied by the
			// inflater.
			v = infalter.inflate(R.layout.cutom_grid_item, null);
			holder = new ViewHolder();
			holder.btn = v.findViewById(R.id.GridItemButton);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Positions 0 to 4 map to lay1 to lay5; position 5 or higher falls to default and sets
		// nothing, so a recycled button keeps the background it had before.
		switch (pos) {
		case 0:
			holder.btn.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			holder.btn.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			holder.btn.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			holder.btn.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			holder.btn.setBackgroundResource(R.drawable.lay5);
			break;
		default:
			break;
		}

		// Attached again on each bind so the click sends this call's pos; for example, the third
		// button passes 2.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.ims).gridLayoutClick(pos);
			}
		});

		return v;
	}

	static class ViewHolder {
		protected Button btn;
	}

}
