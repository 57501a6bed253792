package com.vivo.digitalkey.ccc.api;

/**
 * Remote keyless entry callbacks, each identifying the key by its digitalKeyId along with numeric
 * feature and command codes.
 */
public abstract class DigitalKeyRkeCallback {
    /**
     * Called when the subscription status changes
     * @param digitalKeyId the digitalKeyId
     * @param status the status
     */
    public abstract void onSubscriptionStatus(String digitalKeyId, int status);

    /**
     * Called when the feature status changes
     * @param digitalKeyId the digitalKeyId
     * @param featureId the feature id
     * @param featureStatus the feature status
     * @param featureStatusData the feature status data
     */
    public abstract void onFunctionStatus(String digitalKeyId, int featureId, int featureStatus, byte[] featureStatusData);
    /**
     * Called when the execution status of a command is reported
     * @param digitalKeyId the digitalKeyId
     * @param featureId the feature id
     * @param command the command
     * @param status execute status
     */
    public abstract void onExecutionStatus(String digitalKeyId, int featureId, int command, int status);
    /**
     * Called when the confirmed for the enduring feature
     * @param digitalKeyId the digitalKeyId
     * @param featureId the feature id
     * @param command the command
     * @param confirm the confirmation data
     */
    public abstract void onEnduringConfirmation(String digitalKeyId, int featureId, int command, byte[] confirm);
}
