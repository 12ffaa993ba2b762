/*
 * Lists strings held in the shared static Utils.resulttemp. The constructor overwrites that field
 * with the list it receives, and getCount, getItem and getView all read it back, so any code that
 * later reassigns Utils.resulttemp changes what this adapter shows. Each row takes its text color
 * from the selected theme. A tap asks the IME to apply the template at that position, then sends
 * shift and move-home key-down events to the current input connection.
 */
package com.velreTor.mobilelegends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreTor.mobilelegends.R;
import com.velreTor.mobilelegends.SimpleIME;
import com.velreTor.mobilelegends.Utils;

import java.util.ArrayList;

public class listAdapter extends BaseAdapter {
    private LayoutInflater infalter;
    Context mContext;

    public listAdapter(Context context, ArrayList<String> resulttemp) {
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        // Stored globally rather than in a field, so creating a second adapter replaces the data
        // this one displays.
        Utils.resulttemp = resulttemp;
    }

    public int getCount() {
        return Utils.resulttemp.size();
    }

    @Override
    public Object getItem(int position) {
        return Utils.resulttemp.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView tvlistFont;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.infalter.inflate(R.layout.row_list, null);
            holder = new ViewHolder();
            holder.tvlistFont = convertView
                    .findViewById(R.id.tvFontList);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and color are set on every bind because a recycled row still carries the values of
        // its previous position.
        holder.tvlistFont.setText(Utils.resulttemp.get(position));
        // The color string is taken from the theme table at index Utils.selectedThemeNo and parsed
        // with Color.parseColor, which accepts forms such as "#RRGGBB".
        holder.tvlistFont.setTextColor(Color.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]));
        holder.tvlistFont.setOnClickListener(new View.OnClickListener() {
                                                 public void onClick(View view) {
                                                     ((SimpleIME) SimpleIME.ims).SetNewTemplats(position);
                                                     // Runs after SetNewTemplats. Shift goes down first,
                                                     // then move-home, and the two reach the current
                                                     // input connection in that order.
                                                     SimpleIME.ims.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                                                     SimpleIME.ims.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_HOME));
                                                 }
                                             }
        );
        return convertView;
    }
}
