/*
 * Supplies list rows built from four parallel arrays (title, subtitle, image resource id and
 * sequence label), all indexed by the row position. getCount takes its length from values, so each
 * other array must be at least that long or getView throws ArrayIndexOutOfBoundsException. Rows
 * inflated from single_list_item0 are recycled through a ViewHolder kept as the view's tag.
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

public class ListAdapter extends BaseAdapter {
	Context context;
	private final String[] values;
	private final String[] values2;
	private final int[] images;
	private final String[] nourut;

	public ListAdapter(Context context, String[] values, String[] values2,
			int[] images, String[] nourut) {
		this.context = context;
		this.values = values;
		this.values2 = values2;
		this.images = images;
		this.nourut = nourut;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than any row data, the same value as getItemId.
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
					R.layout.single_list_item0, parent, false);
			viewHolder.txtItem = (TextView) convertView
					.findViewById(R.id.tvitem);
			viewHolder.txtSubitem = (TextView) convertView
					.findViewById(R.id.tvsubitem);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivicon);
			viewHolder.txtNourut = (TextView) convertView
					.findViewById(R.id.tvnourut);

			// Transition names join a prefix, the position and the title, e.g. position 2 with
			// title "Kas" gives "ivtransition2Kas". They are set only when a row is first
			// inflated.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				viewHolder.icon.setTransitionName("ivtransition" + position
						+ values[position]);
				viewHolder.txtItem.setTransitionName("tvtransition1" + position
						+ values[position]);
				viewHolder.txtSubitem.setTransitionName("tvtransition2"
						+ position + values[position]);
			}
			convertView.setTag(viewHolder);

		} else {
			// A recycled row keeps the holder and the transition names from the position it was
			// inflated for; only the text and image below are refreshed.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtItem.setText(values[position]);
		viewHolder.txtSubitem.setText(values2[position]);
		viewHolder.icon.setImageResource(images[position]);
		viewHolder.txtNourut.setText(nourut[position]);

		return convertView;
	}

	private static class ViewHolder {

		TextView txtItem;
		TextView txtSubitem;
		ImageView icon;
		TextView txtNourut;
	}
}
