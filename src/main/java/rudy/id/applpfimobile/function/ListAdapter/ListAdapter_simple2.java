/*
 * Binds one row per entry of values, pairing each code with the description at the same index. A
 * new row is inflated only when the list offers none to recycle, and its two text views are kept
 * in a ViewHolder stored as the row's tag. Subclasses pass another layout through the
 * package-private constructor, and ListAdapter_simple adds its icon after super.getView returns.
 */
package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

/**
 * One two-line row of single_list_item_simple2 per code: the code values[i] above its description
 * values2[i]. values2 must be at least values.length long.
 */
public class ListAdapter_simple2 extends BaseAdapter {

    Context context;
    private final String[] values;
    private final String[] values2;
    /**
     * Every row inflates this layout; without tvitem and tvsubitem in it, setText hits a null
     * holder field.
     */
    private final int layout;

    public ListAdapter_simple2(Context context, String[] values, String[] values2) {
        this(context, values, values2, R.layout.single_list_item_simple2);
    }

    /** The same rows in another layout that holds tvitem and tvsubitem. */
    ListAdapter_simple2(Context context, String[] values, String[] values2, int layout) {
        this.context = context;
        this.layout = layout;
        this.values = values;
        this.values2 = values2;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int i) {
        // The position itself is the item, so callers look up values by index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, which saves both findViewById lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, since a recycled row still shows an earlier position's texts.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
    }
}
