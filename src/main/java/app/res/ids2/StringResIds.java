package app.res.ids2;

/**
 * Holds compile-time int constants that callers inline, so edits need a full rebuild.
 */
public final class StringResIds {

    public static final int string1 = 2131755032;
    public static final int string2 = 2131755048;
    public static final int string3 = 2131755049;
    public static final int string4 = 2131755059;

    // Named fields the callers use, each pointing at the resource of that name.
    public static final int dp_antenna_title = com.vivo.nfcbaseapp.R.string.dp_antenna_title;
    public static final int dp_balance_format = com.vivo.nfcbaseapp.R.string.dp_balance_format;
    public static final int dp_fail_9313 = com.vivo.nfcbaseapp.R.string.dp_fail_9313;
    public static final int dp_fail_9401 = com.vivo.nfcbaseapp.R.string.dp_fail_9401;
    public static final int dp_fail_9402 = com.vivo.nfcbaseapp.R.string.dp_fail_9402;
    public static final int dp_fail_common = com.vivo.nfcbaseapp.R.string.dp_fail_common;
    public static final int dp_need_verify = com.vivo.nfcbaseapp.R.string.dp_need_verify;
    public static final int dp_pay_done = com.vivo.nfcbaseapp.R.string.dp_pay_done;
    public static final int dp_retry_remaining = com.vivo.nfcbaseapp.R.string.dp_retry_remaining;
}
