/*
 * Builds and shows a bottom-sheet menu inside a BottomSheetDialog whose window is pinned to the
 * bottom. The sheet holds a list of menu entries, with an optional title row above them and
 * optional special and cancel rows below. A click reports an index to the listener and then
 * animates the sheet away. Tapping outside cancels the sheet and calls the cancel listener when
 * one is given. The dialog is returned already showing.
 */
package app.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telmevik.browser.R;

public class MenuDialogs {

    /**
     * Same as showMenuWithCancelListener with no cancel listener.
     */
    public static Dialog showMenu(Context context, final String title, String[] menuArray, String special,
                                  final OnMenuItemSelectedListener itemListener) {
        return showMenuWithCancelListener(context, title, menuArray, special, itemListener, null);
    }

    public static Dialog showMenuWithCancelListener(Context context, final String title, String[] menuArray, String special,
                                                    final OnMenuItemSelectedListener itemListener,
                                                    DialogInterface.OnCancelListener cancelListener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        FrameLayout contentView = (FrameLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);
        contentView.setMinimumWidth(10000);
        ListView listView = (ListView) contentView.findViewById(R.id.content_list);
        listView.setAdapter(new MenuListAdapter(context, title, menuArray, special, context.getResources().getString(R.string.cancel)));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows after the menu entries keep counting past the last entry. For example, with
                // a title, three entries and a special row, the special row reports 3 and the
                // cancel row reports 4.
                if (itemListener != null) {
                    // the title row, when shown, takes position 0
                    itemListener.onItemSelected(title != null && !"".equals(title) ? i - 1 : i);
                }
                // Runs for every clickable row, including the special and cancel rows, and goes
                // through the animated dismiss.
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;

        wl.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // Must come before show, because the sheet's show animates the view stored here.
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    public interface OnMenuItemSelectedListener {
        void onItemSelected(int selectedItemIndex);
    }

}
