/*
 * Shows rows with an icon, four text fields and a checkbox, and keeps each row's checked state in
 * a static MyItem list. The row count and checked states come from that list; the text and icon
 * come from parallel arrays at the same index. getView tags each checkbox with its position before
 * setting its state. The change listener reads that tag, copies the new state into the matching
 * MyItem, and passes the position, the item's title and the state to the customCheckListener if
 * one is set.
 */
package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.MyItem;

public class ListAdapter_Checkbox_kasirang extends BaseAdapter {
    DataHelper dbcenter;
    customCheckListener customListener;
    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final int[] images;
    private final String[] nourut;
    /**
     * This list is static and shared by all instances. The constructor replaces it with the
     * caller's list by reference, so the checkbox changes made here are visible in that list.
     */
    public static ArrayList<MyItem> mylist = new ArrayList<>();


    public interface customCheckListener {
        public void onCheckClickListener(int position, String nopk,boolean isChecked);
    }

    public void setCustomCheckListener(ListAdapter_Checkbox_kasirang.customCheckListener listener) {
        this.customListener = listener;
    }

    /**
     * images holds drawable resource ids. Every array must have at least as many entries as
     * itemArray, since getCount uses the list size.
     */
    public ListAdapter_Checkbox_kasirang(Context context, String[] values, String[] values2, String[] numbers, int[] images, String[] nourut, ArrayList<MyItem> itemArray) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.numbers = numbers;
        this.images = images;
        this.nourut = nourut;
        mylist = itemArray;

    }

    @Override
    public int getCount() {
        // Counts from mylist, so the arrays are indexed up to mylist.size() - 1.
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position).toString();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.single_list_item_checkbox, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            // The listener is created once per inflated view and survives recycling. It finds the
            // current row through the tag rather than through the position captured at inflation.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The row position is kept in the checkbox tag, since views are recycled
                    int getPosition = (Integer) buttonView.getTag();
                    // The model is updated before the callback runs, so a callback that reads
                    // mylist already sees the new state.
                    mylist.get(getPosition).setChecked(buttonView.isChecked());

                    // The two branches differ only in the flag passed, which always matches
                    // isChecked.
                    if (isChecked) {
                        if (customListener != null) {
                            customListener.onCheckClickListener(getPosition, mylist.get(getPosition).getTitle(),true);

                        }
                    } else {
                        if (customListener != null) {
                            customListener.onCheckClickListener(getPosition, mylist.get(getPosition).getTitle(),false);

                        }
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
        // The tag is set before setChecked because setChecked fires the change listener when the
        // state differs, and that listener reads the tag. The model write it performs then goes to
        // the row now shown.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setChecked(mylist.get(position).isChecked());

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        ImageView icon;
        TextView txtNourut;
        CheckBox checkBox;
    }

    public void onItemSelected(int position) {

    }


}
