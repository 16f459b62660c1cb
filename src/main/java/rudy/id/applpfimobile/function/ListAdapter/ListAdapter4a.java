/*
 * Feeds a list view with rows of five text fields, each taken from parallel string arrays at the
 * same index; the length of values sets the row count. getView inflates single_list_item4a only
 * when no recycled view is supplied, keeps the five text views in a ViewHolder attached as the
 * tag, and rebinds all five fields on every call.
 */
package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

public class ListAdapter4a extends BaseAdapter {

    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] values3;
    private final String[] numbers;
    private final String[] nourut;
    customButtonListener customListener;

    public interface customButtonListener {
        public void onButtonClickListener(int position, String nopk);
    }

    public void setCustomButtonListener(rudy.id.applpfimobile.function.ListAdapter.ListAdapter4a.customButtonListener listener) {
        this.customListener = listener;
    }

    /**
     * values3 is the last parameter, after nourut, not next to values2, so callers must place it
     * accordingly. Every array must be at least values.length long.
     */
    public ListAdapter4a(Context context, String[] values, String[] values2, String[] numbers, String[] nourut, String[] values3) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.values3 = values3;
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

        ViewHolder viewHolder;
        // Inflation and view lookup happen once per new row view. A recycled view carries its
        // holder in the tag, so the cast below gets the same five references back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.single_list_item4a, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
            viewHolder.txtSubitem3 = (TextView) convertView.findViewById(R.id.tvsubitem3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is reset here because a recycled row would otherwise keep the text of the
        // position it last showed.
        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.txtNourut.setText(nourut[position]);
        viewHolder.txtSubitem3.setText(values3[position]);

        return convertView;
    }

    /**
     * Caches the five text views of one row so that rebinding a recycled row needs no findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        TextView txtNourut;
        TextView txtSubitem3;
    }

}
