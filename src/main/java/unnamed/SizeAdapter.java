/*
 * Wraps the platform single-choice row layout, whose view is a CheckedTextView. The tint and
 * checked state are set again on every getView call, so a recycled row never keeps another row's
 * check.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Single-choice list of names; the row at selectedIndex shows the highlighted check mark.
 */
public class SizeAdapter extends ArrayAdapter<String> {
    /**
     * -1 means nothing is selected, because no row position equals it.
     */
    public int selectedIndex = -1;

    public SizeAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        row.setCheckMarkTintList(AppUtils.getCheckableColors(getContext()));
        row.setChecked(position == selectedIndex);
        return row;
    }
}
