package rudy.id.applpfimobile.function;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

/**
 * Menu grid of the home fragments: one gridview_layout cell per label, with the icon of the same
 * index. The label view is the shared element the fragments' click handlers pass on, so every
 * cell gives it a transition name made of the position and the label.
 */
public class CustomGridViewAdapter extends BaseAdapter {

    Context context;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewAdapter(Context context, String[] gridViewString, int[] gridViewImageId) {
        this.context = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_layout, parent, false);
            viewHolder.txtItem = (TextView) convertView.findViewById(R.id.android_gridview_text);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.android_gridview_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled cell would otherwise keep another tile's name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.txtItem.setTransitionName("tvtransition" + position + gridViewString[position]);
        }
        viewHolder.txtItem.setText(gridViewString[position]);
        viewHolder.icon.setImageResource(gridViewImageId[position]);
        return convertView;
    }

    private static class ViewHolder {
        TextView txtItem;
        ImageView icon;
    }
}
