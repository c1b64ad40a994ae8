package com.dornebex.util.widget;

import android.view.View;

/**
 * 按 id 查找布局中的控件
 */
public class ViewHolder {
    private final View root;

    public ViewHolder(View root) {
        this.root = root;
    }

    public View getView(int id) {
        // Returns null for an id not in the layout. The two setters below then throw
        // NullPointerException.
        return root.findViewById(id);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setInVisible(int id) {
        getView(id).setVisibility(View.INVISIBLE);
    }
}
