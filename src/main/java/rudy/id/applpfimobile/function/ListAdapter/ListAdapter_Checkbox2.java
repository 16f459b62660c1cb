/*
 * Shows rows of four text fields with a checkbox, and saves each checkbox change to the local
 * database. The row count and checked state come from a static MyItem list that each constructor
 * call replaces; the text comes from parallel string arrays at the same index. getView tags each
 * checkbox with its position before setting its state. The change listener reads that tag, updates
 * the matching MyItem, and writes post as "1" or "0" into the apvcr rows whose nopk equals the
 * item's title. It then notifies the customCheckListener if one is set.
 */
package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.MyItem;

public class ListAdapter_Checkbox2 extends BaseAdapter {
    DataHelper dbcenter;
    customCheckListener customListener2;
    Context context;
    private final String[] values;
    private final String[] values2;
    private final String[] numbers;
    private final String[] nourut;
    /**
     * This list is static, so every instance and every checkbox listener share it. The constructor
     * swaps in the caller's list by reference, so the caller's list and this adapter see the same
     * MyItem objects.
     */
    public static ArrayList<MyItem> mylist = new ArrayList<>();


    public interface customCheckListener {
        public void onCheckClickListener(int position, String nopk,boolean isChecked);
    }

    public void setCustomCheckListener(ListAdapter_Checkbox2.customCheckListener listener) {
        System.out.println("----1-----");
        this.customListener2 = listener;
    }

    public ListAdapter_Checkbox2(Context context, String[] values, String[] values2, String[] numbers, String[] nourut, ArrayList<MyItem> itemArray) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.numbers = numbers;
        this.nourut = nourut;
        mylist = itemArray;

    }

    @Override
    public int getCount() {
        // The count comes from mylist, not from values, so each string array needs at least
        // mylist.size() entries.
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MyItem's toString text rather than the item itself.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.single_list_item_checkbox2, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtSubitem2 = (TextView) convertView.findViewById(R.id.tvsubitem2);
            viewHolder.txtNourut = (TextView) convertView.findViewById(R.id.tvnourut);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            // The listener is attached once per inflated view and stays with it through recycling.
            // It therefore looks up the current row from the tag instead of capturing position.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The row position is kept in the checkbox tag, since views are recycled
                    int getPosition = (Integer) buttonView.getTag();
                    mylist.get(getPosition).setChecked(buttonView.isChecked());

                    String spost;
                    // post is written as text: a checked item gives "1" and an unchecked one gives
                    // "0".
                    if(mylist.get(getPosition).isChecked()==true){
                        spost = "1";
                    }else{
                        spost = "0";
                    }
                    String nopk = mylist.get(getPosition).getTitle();
                    System.out.println("------view-----:" +spost);
                    System.out.println("------nopk-----:" +nopk);
                    // A new helper and writable database are opened and closed on each change. The
                    // update matches rows by nopk, so a title with no matching row changes
                    // nothing.
                    dbcenter = new DataHelper(context);
                    SQLiteDatabase db = dbcenter.getWritableDatabase();
                    db.execSQL("update apvcr set post = ? where nopk = ?", new Object[]{spost, nopk});
                    db.close();
                    dbcenter.close();

                    // Both branches pass the same position and title to the callback and differ
                    // only in the flag, which always equals isChecked.
                    if (isChecked) {
                        System.out.println("------customListener---: "+ customListener2);
                        if (customListener2 != null) {
                            customListener2.onCheckClickListener(getPosition, mylist.get(getPosition).getTitle(),true);

                        }
                    } else {
                        if (customListener2 != null) {
                            customListener2.onCheckClickListener(getPosition, mylist.get(getPosition).getTitle(),false);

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
        viewHolder.txtNourut.setText(nourut[position]);
        // The tag must be set before setChecked. setChecked calls the change listener when the
        // state differs, and that listener reads this tag, so the update is applied to the row now
        // shown. A state change during binding therefore also runs the database update and the
        // callback.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setChecked(mylist.get(position).isChecked());

        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtSubitem2;
        TextView txtNourut;
        CheckBox checkBox;
    }

    public void onItemSelected(int position) {

    }


}
