/*
 * Finds the VToolbarCheckBox inside VToolbar menu item 65519 and reads its selection status. It
 * returns null or -1 when that item is missing or holds no such check box.
 */
package com.torviria.widget.toolbar;

import android.view.View;

/**
 * toolbar+checkbox的工具类
 */
public class VToolbarCheckBoxUtils {

	// 查找是否是 toolbar+checkbox 的布局结构
	public static VToolbarCheckBox findCheckBox(VToolbar toolbar) {
		View checkBoxContainerView = toolbar.getMenuItemView(65519);
		
		if(checkBoxContainerView == null) {
			return null;
		}
		
		View checkBoxView = checkBoxContainerView.findViewById(ToolbarViewIds.checkBox);
		if(!(checkBoxView instanceof VToolbarCheckBox)) {
			return null;
		}
		
		return (VToolbarCheckBox) checkBoxView;
	}
	
	public static int getSelectType(VToolbar toolbar) {
		VToolbarCheckBox checkBox = findCheckBox(toolbar);
		if (checkBox == null) {
			return -1;
		}
		return checkBox.getVCheckBoxSelectType();
	}

}
