/*
 * ArrayList seeded with the existing window views that calls WindowAddManager.notifyListeners
 * before appending each view passed to add.
 */
package com.vivo.warnsdk.task.window.hook;

import android.view.View;

import java.util.ArrayList;

public class WindowViewList extends ArrayList {
    public WindowViewList(ArrayList<View> list) {
        super.addAll(list);
    }

    @Override
    public boolean add(Object object) {
        return addView((View) object);
    }

    public boolean addView(View view) {
        WindowAddManager.getInstance().notifyListeners();
        return super.add(view);
    }

}
