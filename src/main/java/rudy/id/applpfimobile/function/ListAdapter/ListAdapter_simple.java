package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import rudy.id.applpfimobile.R;

/**
 * One row of single_list_item_simple per code: the icon images[i], the code values[i] and its
 * description values2[i] beside it. values2 and images must be at least values.length long.
 */
public class ListAdapter_simple extends ListAdapter_simple2 {

    private final int[] images;

    public ListAdapter_simple(Context context, String[] values, String[] values2, int[] images) {
        super(context, values, values2, R.layout.single_list_item_simple);
        this.images = images;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((ImageView) row.findViewById(R.id.ivicon)).setImageResource(images[position]);
        return row;
    }
}
