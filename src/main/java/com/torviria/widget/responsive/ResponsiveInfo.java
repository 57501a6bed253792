/*
 * Mutable record of one window's responsive state, filled by ResponsiveCalculator through chained
 * setters that each return this. Several setters write a field other than the one their name
 * suggests, so the call order matters: setWindowWidth reads windowState to pick a grid from
 * GridSizes, so setDeviceState must come first. Consumers read the results through the getters,
 * matchesDeviceMask and toString.
 */
package com.torviria.widget.responsive;

import android.view.Display;

public class ResponsiveInfo {
    public Display display;
    /**
     * windowState is written by setDeviceState, rotation by setWindowState and deviceState by
     * setReserved; category, romState and model are written only by copyFrom in this class.
     */
    public int windowState;
    public int rotation;
    public int layoutType;
    public int deviceState;
    public int windowWidth;
    public int windowHeight;
    public int category;
    public GridLayoutCalculator gridSystem;
    public int romState;
    public int model;

    public ResponsiveInfo() {
    }

    /**
     * Writes deviceState, which ResponsiveCalculator fills with the device category; the parameter
     * name matches the field, not the method name.
     */
    public ResponsiveInfo setReserved(int deviceState) {
        this.deviceState = deviceState;
        return this;
    }

    public ResponsiveInfo setDisplay(Display display) {
        this.display = display;
        return this;
    }

    // The value is not stored
    public ResponsiveInfo setRotation(int rotation) {
        return this;
    }

    /**
     * Writes rotation; ResponsiveCalculator passes the display rotation here.
     */
    public ResponsiveInfo setWindowState(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public ResponsiveInfo setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    /**
     * Writes windowState, the value later read by setWindowWidth and getWindowState.
     */
    public ResponsiveInfo setDeviceState(int windowState) {
        this.windowState = windowState;
        return this;
    }

    public ResponsiveInfo setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // The grid depends on the width and on whether windowState is 256 at the moment of this
        // call; a later setDeviceState does not recompute it.
        this.gridSystem = GridSizes.getInstance().getGridSystem(windowWidth, windowState == 256);
        return this;
    }

    public ResponsiveInfo setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }

    public int getWindowState() {
        return this.windowState;
    }

    public int getModel() {
        return this.model;
    }

    public int getDeviceState() {
        return this.deviceState;
    }

    public GridLayoutCalculator getGridSystem() {
        return this.gridSystem;
    }

    public int getCategory() {
        return this.category;
    }

    public int getRomState() {
        return this.romState;
    }

    public int getWindowWidth() {
        return this.windowWidth;
    }

    public boolean matchesDeviceMask(int mask) {
        // A deviceState of 0 or below matches any mask; otherwise every bit of the mask must be
        // set. Example: state 4 with mask 4 is true, but with mask 6 it is false because 4 & 6 =
        // 4.
        return this.deviceState <= 0 || (this.deviceState & mask) == mask;
    }

    public void copyFrom(ResponsiveInfo other) {
        // Copies only the five state fields and leaves the display, sizes, rotation, layoutType
        // and gridSystem unchanged; a null argument changes nothing.
        if (other != null) {
            this.windowState = other.getWindowState();
            this.deviceState = other.getDeviceState();
            this.romState = other.getRomState();
            this.category = other.getCategory();
            this.model = other.getModel();
        }
    }

    @Override
    public String toString() {
        // Each part is appended only when it is positive or non-null, so a part may start with ",
        // " right after the brace. Example: deviceState 2 on its own gives "{, device = 2}".
        StringBuffer buffer = new StringBuffer("{");
        if (this.windowState > 0) {
            buffer.append(" window = ");
            buffer.append(this.windowState);
        }

        if (this.deviceState > 0) {
            buffer.append(", device = ");
            buffer.append(this.deviceState);
        }

        if (this.romState > 0) {
            buffer.append(", rom = ");
            buffer.append(this.romState);
        }

        if (this.category > 0) {
            buffer.append(", category = ");
            buffer.append(this.category);
        }

        if (this.model > 0) {
            buffer.append(", model = ");
            buffer.append(this.model);
        }

        if (this.windowWidth > 0) {
            buffer.append(", windowWidth = ");
            buffer.append(this.windowWidth);
        }

        if (this.gridSystem != null) {
            buffer.append(", gridSystem = ");
            buffer.append(this.gridSystem.toString());
        }

        buffer.append('}');
        String result = buffer.toString();
        buffer.setLength(0);
        return result;
    }
}
