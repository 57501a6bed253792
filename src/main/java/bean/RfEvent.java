package bean;

/**
 * RFEvent -- represents the state of the RF field.
 */
public class RfEvent {

    public boolean inOutField;

    /**
     * True means the device is inside the RF field.
     */
    public RfEvent(boolean inFiled) {
        this.inOutField = inFiled;
    }

    @Override
    public String toString() {
        return "RFEvent{inoutfield=" + inOutField + '}';
    }
}
