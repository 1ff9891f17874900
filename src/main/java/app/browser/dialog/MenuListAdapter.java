/*
 * Supplies the rows of the bottom-sheet menu from one list of strings, with a parallel array
 * recording each row's kind, which picks its layout. The constructor fixes both once: an optional
 * title first, then every data entry, then optional special and cancel rows, leaving out null or
 * empty labels. getView inflates the layout for a row's kind and reuses a recycled view only when
 * it was built for the same kind.
 */
package app.browser.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmevik.browser.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends BaseAdapter {
    private List<String> items = new ArrayList<String>();
    /**
     * Indexed by the TYPE_ constants, so the order here must match them.
     */
    public int[] layoutIds;
    private Context context;
    private int viewTypes[];

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_SPECIAL = 2;
    public static final int TYPE_CANCEL = 3;

    public MenuListAdapter(Context context, String initText, String[] data, String special, String cancel) {
        this.context = context;


        layoutIds = new int[]{R.layout.alert_dialog_menu_list_layout,
                R.layout.alert_dialog_menu_list_layout_title,
                R.layout.alert_dialog_menu_list_layout_special,
                R.layout.alert_dialog_menu_list_layout_cancel
        };
        // room for title, special and cancel rows
        viewTypes = new int[data.length + 3];

        // Unset slots stay 0, which is TYPE_NORMAL, so only the extra rows need marking. Example:
        // title T, entries a and b, no special row and cancel C give items T, a, b, C and kinds 1,
        // 0, 0, 3.
        if (initText != null && !"".equals(initText)) {
            items.add(initText);
            viewTypes[0] = TYPE_TITLE;
        }
        for (String item : data) {
            items.add(item);
        }
        if (special != null && !"".equals(special)) {
            // items.size() is the index the next row will take, so the kind is recorded before the
            // add.
            viewTypes[items.size()] = TYPE_SPECIAL;
            items.add(special);
        }
        if (cancel != null && !"".equals(cancel)) {
            viewTypes[items.size()] = TYPE_CANCEL;
            items.add(cancel);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Makes the title row unclickable.
        if (position == 0 && viewTypes[0] == TYPE_TITLE) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int type = viewTypes[position];
        View view;
        // The adapter declares no view-type count, so a recycled view may come from another kind
        // of row; the stored type is compared before the view is reused.
        if (convertView == null || ((ViewHolder) convertView.getTag()).viewType != type) {
            view = View.inflate(context, layoutIds[type], null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.popup_text);
            viewHolder.viewType = type;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        viewHolder.textView.setText(items.get(position));
        return view;
    }

    public static class ViewHolder {
        public TextView textView;
        public int viewType;
    }

}
