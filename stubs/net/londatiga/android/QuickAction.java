/*
 * Replacement for the QuickAction popup library's QuickAction (not served by any registry here):
 * pops up the items' titles as a vertical list by the anchor; a tap on an item dismisses the
 * popup and reports the item's position and action id to the listener.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {
    public static final int VERTICAL = 1;

    private final Context context;
    private final List<ActionItem> items = new ArrayList<>();
    private OnActionItemClickListener listener;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    /**
     * The orientation is ignored; items always stack vertically, while the library also offers a
     * horizontal layout.
     */
    public QuickAction(Context context, int orientation) {
        this.context = context;
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        for (int i = 0; i < items.size(); i++) {
            final int pos = i;
            final ActionItem item = items.get(i);
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setPadding(24, 16, 24, 16);
            title.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) listener.onItemClick(this, pos, item.getActionId());
            });
            list.addView(title);
        }
        popup.showAsDropDown(anchor);
    }
}
