/*
 * Shows rows of three text fields taken from parallel arrays at the row's index: the item line
 * shows values2, the sub line shows values, and the third line shows kodepos. getView inflates
 * list_item_lurah once per new view and caches the text views in a ViewHolder tag. On Lollipop and
 * later it sets transition names built from a prefix, the position and the displayed string. It
 * then rebinds all three fields on every call.
 */
package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

public class ListAdapter_Lurah extends BaseAdapter {

    Context context;
    /**
     * The row count comes from values, so values2 and kodepos must be at least as long.
     */
    private final String[] values;
    private final String[] values2;
    private final String[] kodepos;

    public ListAdapter_Lurah(Context context, String[] values, String[] values2, String[] kodepos) {
        this.context = context;
        this.values = values;
        this.values2 = values2;
        this.kodepos = kodepos;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_lurah, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.tvitem);
            viewHolder.txtSubitem = (TextView) convertView.findViewById(R.id.tvsubitem);
            viewHolder.txtKodepos = (TextView) convertView.findViewById(R.id.tvkodepos);

            // Each name joins a prefix, the position and the string shown in that view; position 4
            // with kodepos "x" gives "tvtransition34x".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.txtItem.setTransitionName("tvtransition1" + position + values2[position]);
                viewHolder.txtSubitem.setTransitionName("tvtransition2" + position + values[position]);
                viewHolder.txtKodepos.setTransitionName("tvtransition3" + position + kodepos[position]);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // txtItem shows values2 and txtSubitem shows values, the same pairing used for their
        // transition names above.
        viewHolder.txtItem.setText(values2[position]);
        viewHolder.txtSubitem.setText(values[position]);
        viewHolder.txtKodepos.setText(kodepos[position]);
        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        TextView txtSubitem;
        TextView txtKodepos;
    }
}
