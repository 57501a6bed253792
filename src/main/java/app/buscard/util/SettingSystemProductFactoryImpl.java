package app.buscard.util;

/**
 * Each create() call returns a new SystemSettingWriter, so callers never share an instance.
 */
public class SettingSystemProductFactoryImpl implements SettingSystemProductFactory{
    @Override
    public SettingSystemProduct create() {
        return new SystemSettingWriter();
    }
}
