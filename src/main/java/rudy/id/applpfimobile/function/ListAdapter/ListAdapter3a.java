/*
 * Feeds a list view with rows of four text fields, each taken from one of four parallel string
 * arrays at the same index. The row count comes from the first array. getView inflates a row
 * layout when it is given no view to reuse, and keeps the four text views in a ViewHolder stored
 * as the row's tag. It then fills the fields on every call, including when a scrolled-off row is
 * reused for a new position.
 */
package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

public class ListAdapter3a extends BaseAdapter {

    Context context;
    /**
     * Each of the four arrays is indexed by row position. The other three must be at least as long
     * as values, or getView throws ArrayIndexOutOfBoundsException for the extra rows.
     */
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final String[] nourut;
    customButtonListener customListener;

    public interface customButtonListener {
        public void onButtonClickListener(int position,String nopk);
    }

    public void setCustomButtonListener(ListAdapter3a.customButtonListener listener) {
        this.customListener = listener;
    }

    public ListAdapter3a(Context context, String[] values, String[] values2, String[] numbers, String[] nourut) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.numbers = numbers;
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

        rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a.ViewHolder viewHolder;
        // A null convertView means no recycled row is on hand, so the layout is inflated and its
        // text views are looked up once. Otherwise the holder saved in the tag is reused, which
        // skips the findViewById calls.
        if (convertView == null) {
            viewHolder = new rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.single_list_item3a, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
           convertView.setTag(viewHolder);
        } else {
            viewHolder = (rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a.ViewHolder) convertView.getTag();
        }

        // These setters run on both branches because a reused row still shows the text of its
        // previous position until it is overwritten.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.txtNourut.setText(nourut[position]);

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        TextView txtNourut;
    }


}
