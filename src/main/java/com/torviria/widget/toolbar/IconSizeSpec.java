/*
 * Holds an icon's level, scale and weight as read-only values. Two specs are equal when level and
 * scale match, so weight never affects equality or hashing, and specs that differ only in weight
 * count as the same key in a hash set or map.
 */
package com.torviria.widget.toolbar;

import java.util.Objects;

public class IconSizeSpec {
    // 权重
    private int weight;
    // 等级
    private int level;
    // 图标尺寸
    private float scale;

    public IconSizeSpec(int level, float scale, int weight) {
        this.level = level;
        this.scale = scale;
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public int getLevel() {
        return level;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof IconSizeSpec)){
            return false;
        }
        IconSizeSpec iconSizeSpec = (IconSizeSpec) obj;
        return this.level == iconSizeSpec.level && this.scale == iconSizeSpec.scale;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.level, this.scale);
    }
}
