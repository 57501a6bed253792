/*
 * Holds the data and display flags for one dropdown row: title, tag, left and right icons, dot,
 * divider, enabled and selected state, plus an id and a position. Every setter returns the item
 * itself, so calls can be chained. When a row is bound, bindViews records that row's icon
 * ImageViews on the item and then tells the change listener, if one is set. Equality and hashing
 * use only the tag, title, both icons and the id, so the other flags never affect them.
 */
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;
import java.util.UUID;

/**
 * Represents a single item in the dropdown list.
 */
public class DropDownListItem {
    private String title;
    private Object itemTag;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private boolean showDot;
    private boolean showDivider;
    private int itemId;
    /**
     * Stays -1 until setItemPos is called from inside the package, and only toString reads it.
     */
    private int itemPos = -1;
    /**
     * Set only by bindViews, so this and menuRightIcon stay null until the row has been bound.
     */
    private ImageView menuLeftIcon;
    private ImageView menuRightIcon;
    private ItemChangeListener itemListener;
    private boolean itemEnabled = true;
    private boolean itemSelected = false;

    public DropDownListItem() {
        // The default id is the hashCode of the current time joined to a random UUID string. Two
        // items made in the same millisecond therefore still differ in most cases, but distinct
        // items can share an id. setItemId replaces this value.
        this.itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
    }

    public DropDownListItem(String title) {
        this();
        this.title = title;

    }

    public String getTitle() {
        return title;
    }

    public int getItemId() {
        return itemId;
    }

    public Object getItemTag() {
        return itemTag;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public ImageView getMenuLeftIcon() {
        return menuLeftIcon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public ImageView getMenuRightIcon() {
        return menuRightIcon;
    }

    public boolean hasDivider() {
        return isShowDivider();
    }

    public boolean isShowDot() {
        return showDot;
    }

    /**
     * Keeps only the two icon views, then passes this item to itemListener when one is set.
     */
    void bindViews(ImageView menuLeftIcon, ImageView menuRightIcon, TextView title, View checkView, View menuDot) {
        this.menuLeftIcon = menuLeftIcon;
        this.menuRightIcon = menuRightIcon;
        if (itemListener != null) {
            itemListener.onItemChanged(this);
        }
    }

    public boolean isItemEnabled() {
        return itemEnabled;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public DropDownListItem setItemEnabled(boolean itemEnabled) {
        this.itemEnabled = itemEnabled;
        return this;
    }

    public DropDownListItem setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
        return this;
    }

    public DropDownListItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    DropDownListItem setItemPos(int itemPos) {
        this.itemPos = itemPos;
        return this;
    }

    public DropDownListItem setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }

    /**
     * Takes a boxed Boolean that is unboxed on assignment, so passing null throws a
     * NullPointerException; setShowDivider behaves the same way.
     */
    public DropDownListItem setShowDot(Boolean showDot) {
        this.showDot = showDot;
        return this;
    }

    public DropDownListItem setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public DropDownListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DropDownListItem)) {
            return false;
        }
        DropDownListItem other = (DropDownListItem) obj;
        // Two items with the same title but default ids are unequal, because each constructor call
        // draws its own random id.
        return Objects.equals(getItemTag(), other.getItemTag())
                && Objects.equals(getTitle(), other.getTitle())
                && Objects.equals(getLeftIcon(), other.getLeftIcon())
                && Objects.equals(getRightIcon(), other.getRightIcon())
                && getItemId() == other.getItemId();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal items always get equal hashes.
        return Objects.hash(getItemTag(), getTitle(), getLeftIcon(), getRightIcon(), getItemId());
    }

    @Override
    public String toString() {
        // The icons and the tag are reported only as null checks, so their own toString output
        // never appears.
        return new StringBuffer()
                .append("VDropDownListItem{")
                .append("itemTag.isNull = " + (itemTag == null) + ";")
                .append("title = " + title + ";")
                .append("itemId = " + itemId + ";")
                .append("itemPos = " + itemPos + ";")
                .append("leftIcon.isNull = " + (leftIcon == null) + ";")
                .append("showDot = " + showDot + ";")
                .append("showDivider = " + showDivider + ";")
                .append("itemEnable = " + itemEnabled + ";")
                .append("itemSelected = " + itemSelected + ";")
                .append("menuLefticon.isNull = " + (menuLeftIcon == null) + ";")
                .append("'}'")
                .toString();
    }

    public interface ItemChangeListener {
        void onItemChanged(DropDownListItem dropDownListItem);
    }
}
