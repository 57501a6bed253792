/*
 * Re-exports the string resource ids the swipe settings and pay-result screens use, each field
 * carrying the same name as its field in the generated R string class. The fields are in
 * alphabetical order and hold resource ids only, so the text is resolved through a Context.
 */
package app.wallet.nfc.swipe;

/**
 * Named string resources of the swipe settings and pay-result screens.
 */
public final class StringResIds {

    /**
     * Private constructor; the class is only a holder of static ids.
     */
    private StringResIds() {
    }

    /**
     * Four accessibility strings: an action text and a state text, each with an on and an off
     * variant.
     */
    public static final int accessibility_action_when_off = com.vivo.nfcbaseapp.R.string.accessibility_action_when_off;
    public static final int accessibility_action_when_on = com.vivo.nfcbaseapp.R.string.accessibility_action_when_on;
    public static final int accessibility_state_off = com.vivo.nfcbaseapp.R.string.accessibility_state_off;
    public static final int accessibility_state_on = com.vivo.nfcbaseapp.R.string.accessibility_state_on;
    /**
     * Campus, carkey, double_click and mifare each get the same four entries: on description, off
     * description, lock dialog text and verify title. A new card kind would follow that pattern.
     */
    public static final int campus_item_off_description = com.vivo.nfcbaseapp.R.string.campus_item_off_description;
    public static final int campus_item_on_description = com.vivo.nfcbaseapp.R.string.campus_item_on_description;
    public static final int campus_lock_dialog_text = com.vivo.nfcbaseapp.R.string.campus_lock_dialog_text;
    public static final int campus_verify_title = com.vivo.nfcbaseapp.R.string.campus_verify_title;
    public static final int cancel = com.vivo.nfcbaseapp.R.string.cancel;
    public static final int carkey_item_off_description = com.vivo.nfcbaseapp.R.string.carkey_item_off_description;
    public static final int carkey_item_on_description = com.vivo.nfcbaseapp.R.string.carkey_item_on_description;
    public static final int carkey_lock_dialog_text = com.vivo.nfcbaseapp.R.string.carkey_lock_dialog_text;
    public static final int carkey_verify_title = com.vivo.nfcbaseapp.R.string.carkey_verify_title;
    public static final int double_click_item_off_description = com.vivo.nfcbaseapp.R.string.double_click_item_off_description;
    public static final int double_click_item_on_description = com.vivo.nfcbaseapp.R.string.double_click_item_on_description;
    public static final int double_click_lock_dialog_text = com.vivo.nfcbaseapp.R.string.double_click_lock_dialog_text;
    public static final int double_click_verify_title = com.vivo.nfcbaseapp.R.string.double_click_verify_title;
    /**
     * Fingerprint verification messages, covering lockout, permanent lockout, a single failure and
     * too many failures.
     */
    public static final int finger_lockout = com.vivo.nfcbaseapp.R.string.finger_lockout;
    public static final int finger_lockout_permanent = com.vivo.nfcbaseapp.R.string.finger_lockout_permanent;
    public static final int finger_verify_fail = com.vivo.nfcbaseapp.R.string.finger_verify_fail;
    public static final int finger_verify_fail_too_many = com.vivo.nfcbaseapp.R.string.finger_verify_fail_too_many;
    /**
     * Generic dialog and screen texts, shared by the card kinds above.
     */
    public static final int go_to_settings = com.vivo.nfcbaseapp.R.string.go_to_settings;
    public static final int lock_dialog_header = com.vivo.nfcbaseapp.R.string.lock_dialog_header;
    public static final int mifare_item_off_description = com.vivo.nfcbaseapp.R.string.mifare_item_off_description;
    public static final int mifare_item_on_description = com.vivo.nfcbaseapp.R.string.mifare_item_on_description;
    public static final int mifare_lock_dialog_text = com.vivo.nfcbaseapp.R.string.mifare_lock_dialog_text;
    public static final int mifare_verify_title = com.vivo.nfcbaseapp.R.string.mifare_verify_title;
    /**
     * Title for the swipe verification itself, separate from the per-card verify titles above.
     */
    public static final int swipe_verify_title = com.vivo.nfcbaseapp.R.string.swipe_verify_title;
    public static final int switch_description = com.vivo.nfcbaseapp.R.string.switch_description;
}
