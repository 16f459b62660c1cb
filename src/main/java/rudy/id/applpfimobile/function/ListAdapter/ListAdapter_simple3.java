package rudy.id.applpfimobile.function.ListAdapter;

import android.content.Context;

import rudy.id.applpfimobile.R;

/**
 * One single-line row of single_list_item_simple3 per code: the code values[i] in a narrow column,
 * then its description values2[i]. values2 must be at least values.length long.
 */
public class ListAdapter_simple3 extends ListAdapter_simple2 {

    public ListAdapter_simple3(Context context, String[] values, String[] values2) {
        super(context, values, values2, R.layout.single_list_item_simple3);
    }
}
