/*
 * Supplies text-only list rows from four parallel arrays indexed by row position: title, subtitle,
 * a second subtitle from numbers and a sequence label. Unlike the other list adapters it shows no
 * image and sets no transition names. Rows come from single_list_item3 and are recycled through a
 * ViewHolder stored as the view's tag. getCount uses values.length, so values2, numbers and nourut
 * must each be at least that long.
 */
package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

public class ListAdapter3 extends BaseAdapter {
    customButtonListener customListener;

    public interface customButtonListener {
        public void onButtonClickListener(int position, String value);
    }

    public void setCustomButtonListener(customButtonListener listener) {
        this.customListener = listener;
    }

    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final String[] nourut;

    /**
     * Takes no image array; the parameter order is values, values2, numbers, nourut.
     */
    public ListAdapter3(Context context, String[] values, String[] values2,
                        String[] numbers, String[] nourut) {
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
    public Object getItem(int position) {
        // Returns the position itself rather than row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.single_list_item3, parent, false);
            viewHolder.txtItem = (TextView) convertView
                    .findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView
                    .findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView
                    .findViewById(R.id.tvsubitem2);
            viewHolder.txtNourut = (TextView) convertView
                    .findViewById(R.id.tvnourut);
            convertView.setTag(viewHolder);

        } else {
            // Recycled rows reuse their holder, so only the four setText calls run for them.
            viewHolder = (ViewHolder) convertView.getTag();
        }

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
