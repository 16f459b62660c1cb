package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

/**
 * One row of single_list_item_simple per code: the icon images[i], the code values[i] and its
 * description values2[i] beside it. values2 and images must be at least values.length long.
 */
public class ListAdapter_simple extends BaseAdapter {

    Context context;
    private final String[] values;
    private final String[] values2;
    private final int[] images;

    public ListAdapter_simple(Context context, String[] values, String[] values2, int[] images) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.images = images;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    /**
     * Returns the position itself, boxed as an Integer, not row data.
     */
    @Override
    public Object getItem(int i) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.single_list_item_simple, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.icon.setImageResource(images[position]);
        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        ImageView icon;
    }
}
