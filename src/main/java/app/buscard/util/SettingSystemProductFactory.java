/*
 * Supplies the SettingSystemProduct that SettingDataUtils uses to write integer settings.
 */
package app.buscard.util;

public interface SettingSystemProductFactory {
    SettingSystemProduct create();
}
