/*
 * Shows rows with an icon, four text fields and a delete text view, each filled from parallel
 * arrays at the row's index; the row count comes from values. A click on the delete view reports
 * the row's position and its nopkke entry to the customButtonListener if one is set. getView
 * inflates the layout once per new view, keeps the children in a ViewHolder tag, and on Lollipop
 * and later sets transition names. It re-tags the delete view with the position on every bind, so
 * clicks map to the row being shown.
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

public class ListAdapter_Del extends BaseAdapter {

    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final int[] images;
    private final String[] nourut;
    /**
     * nopkke holds the key passed to the delete callback for each row. It is indexed by position
     * like the display arrays, so it must be at least values.length long.
     */
    private final String[] nopkke;
    customButtonListener customListener;

    public interface customButtonListener {
        public void onButtonClickListener(int position,String nopk);
    }

    public void setCustomButtonListener(customButtonListener listener) {
        this.customListener = listener;
    }

    public ListAdapter_Del(Context context, String[] values, String[] values2, String[] numbers, int[] images, String[] nourut, String[] nopkke) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.numbers = numbers;
        this.images = images;
        this.nourut = nourut;
        this.nopkke = nopkke;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.single_list_item_del, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
            viewHolder.txtDelete = (TextView) convertView.findViewById(R.id.tvdelete);

            // Each name is a prefix, then the position, then the row's values string; position 3
            // with "abc" gives "ivtransition3abc" for the icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.icon.setTransitionName("ivtransition" + position + values[position]);
                viewHolder.txtItem.setTransitionName("tvtransition1" + position + values[position]);
                viewHolder.txtSubitem.setTransitionName("tvtransition2" + position + values[position]);
            }

            // The click listener is created once per inflated view. The position it reports comes
            // from the tag set during binding, and nopkke is indexed with that same position. When
            // no listener is set, a click does nothing.
            viewHolder.txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer getPosition = (Integer) v.getTag();
                    if(customListener!=null){
                        customListener.onButtonClickListener(getPosition,nopkke[getPosition]);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtItem.setText(values[position]);
        viewHolder.txtSubitem.setText(values2[position]);
        viewHolder.txtSubitem2.setText(numbers[position]);
        viewHolder.icon.setImageResource(images[position]);
        viewHolder.txtNourut.setText(nourut[position]);
        // Refreshing this tag on every bind ties the delete click to the row now shown. For
        // example, a view first made for row 0 and reused for row 7 reports 7 and nopkke[7].
        viewHolder.txtDelete.setTag(position);

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        ImageView icon;
        TextView txtNourut;
        TextView txtDelete;
    }


}
