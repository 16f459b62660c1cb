/*
 * Feeds a list view with rows that show an icon and five text fields, each taken from parallel
 * arrays at the row's index; the length of values sets the row count. getView inflates the row
 * layout when no recycled view is given and keeps the child views in a ViewHolder stored as the
 * tag. On Lollipop and later it also gives the icon and two text views transition names for shared
 * element animations. Each call then rebinds every field from the arrays for the requested
 * position.
 */
package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

public class ListAdapter4 extends BaseAdapter {

    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] values3;
    private final String[] numbers;
    /**
     * Holds drawable resource ids that are passed to setImageResource, one per row. Like the
     * string arrays, it must cover every index below values.length.
     */
    private final int[] images;
    private final String[] nourut;
    customButtonListener customListener;

    public interface customButtonListener {
        public void onButtonClickListener(int position, String nopk);
    }

    public void setCustomButtonListener(rudy.id.applpfimobile.function.ListAdapter.ListAdapter4.customButtonListener listener) {
        this.customListener = listener;
    }

    /**
     * Parameter order differs from field order: values3 is the last argument, after images and
     * nourut, so callers must pass it in that place.
     */
    public ListAdapter4(Context context, String[] values, String[] values2, String[] numbers, int[] images, String[] nourut, String[] values3) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.values3 = values3;
        this.numbers = numbers;
        this.images = images;
        this.nourut = nourut;
    }

    @Override
    public int getCount() {
        return values.length;
    }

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

        rudy.id.applpfimobile.function.ListAdapter.ListAdapter4.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new rudy.id.applpfimobile.function.ListAdapter.ListAdapter4.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.single_list_item4, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
            viewHolder.txtSubitem3 = (TextView) convertView.findViewById(R.id.tvsubitem3);
            // Each transition name is a prefix, then the position, then that row's values string.
            // For example, position 2 with "abc" gives "ivtransition2abc" for the icon and
            // "tvtransition12abc" for the item text. The three prefixes keep the names distinct
            // within one row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.icon.setTransitionName("ivtransition" + position + values[position]);
                viewHolder.txtItem.setTransitionName("tvtransition1" + position + values[position]);
                viewHolder.txtSubitem.setTransitionName("tvtransition2" + position + values[position]);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (rudy.id.applpfimobile.function.ListAdapter.ListAdapter4.ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike and overwrites everything the previous
        // position left in the holder's views, the icon included.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.icon.setImageResource(images[position]);
        viewHolder.txtNourut.setText(nourut[position]);
        viewHolder.txtSubitem3.setText(values3[position]);

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        ImageView icon;
        TextView txtNourut;
        TextView txtSubitem3;
    }
}
