/*
 * Backs a filterable list of template strings for the input method. The constructor keeps the full
 * list in labels and points filteredData at that same list. getCount, getItem and getView read
 * only filteredData. ItemFilter keeps the entries whose lowercase text starts with the lowercase
 * query and records that query in Utils.tempTemplateItem. On publish it swaps filteredData for the
 * new list and calls SimpleIME.ims.templateAddFunction when nothing matched. Tapping a row hands
 * the text currently shown at that position to the IME's onTemplateItemClick.
 */
package com.velreTor.mobilelegends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreTor.mobilelegends.R;
import com.velreTor.mobilelegends.SimpleIME;
import com.velreTor.mobilelegends.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateAdapter extends BaseAdapter implements Filterable {

    /**
     * Full list; every filter pass scans this, so a second query does not narrow the result of the
     * first.
     */
    ArrayList<String> labels = new ArrayList<>();
    Context mContext = null;
    /**
     * Rows now shown. It starts as the same list object as labels and is replaced on each publish.
     */
    private ArrayList<String> filteredData = new ArrayList<>();
    private LayoutInflater infalter;
    public ItemFilter mItemFilter;

    public TemplateAdapter(Context context, ArrayList<String> labels) {
        this.mContext = context;
        this.labels = labels;
        // Shares the caller's list instead of copying it, so until the first filter pass the
        // adapter shows exactly what labels holds.
        filteredData = labels;
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemFilter = new ItemFilter();
    }

    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Filter getFilter() {
        return mItemFilter;
    }

    public String getItem(int position) {
        return filteredData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        LinearLayout llItem;
        TextView tv;
    }

    /**
     * Reuses convertView through the ViewHolder tag, so findViewById runs only for newly inflated
     * rows.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.infalter.inflate(R.layout.template_item, null);
            holder.tv = convertView.findViewById(R.id.textView1);
            holder.llItem = convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(filteredData.get(position));

        // Even positions get the drawable and odd positions get white, e.g. rows 0 and 2 drawable
        // and row 1 white. Both branches set a background, so a recycled row never keeps the other
        // style.
        if (position % 2 == 0) {
            holder.llItem.setBackgroundResource(R.drawable.template_patti);
        } else {
            holder.llItem.setBackgroundColor(Color.WHITE);
        }

        // A new listener is attached on every bind so that a recycled row reports its current
        // position, not the one it was inflated for.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 SimpleIME ime = (SimpleIME) SimpleIME.ims;
                                                 // getItem reads filteredData, so the text passed is
                                                 // the entry at this position in the filtered view.
                                                 ime.onTemplateItemClick(getItem(position));
                                             }
                                         }
        );

        return convertView;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lowercased with Locale.US, which makes matching case-insensitive
            // whatever the device locale.
            String filterString = constraint.toString().toLowerCase(Locale.US);
            // Drops only one leading space. " He" becomes "he", while "  he" keeps one space and
            // then matches only entries that start with a space.
            if (filterString.startsWith(" ")) {
                filterString = filterString.substring(1, filterString.length());
            }
            // Stored before matching, so the cleaned query is kept even when nothing matches.
            Utils.tempTemplateItem = filterString;

            FilterResults results = new FilterResults();
            ArrayList<String> strlist = labels;
            int count = strlist.size();
            ArrayList<String> nlist = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                String filterableString = strlist.get(i);
                // Prefix match: with "he", "Hello" matches and "Ohe" does not. An empty query
                // matches every entry.
                if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        /**
         * Filter runs performFiltering on a worker thread and this method on the UI thread, so
         * filteredData is only swapped here.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList<String> in
            // values.
            filteredData = (ArrayList<String>) results.values;
            if (filteredData.size() == 0) {
                ((SimpleIME) SimpleIME.ims).templateAddFunction();
            }
            // Redraws the list with the new count after the swap.
            notifyDataSetChanged();
        }

    }

}
