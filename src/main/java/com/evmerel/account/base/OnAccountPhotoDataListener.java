package com.evmerel.account.base;

/**
 * Receives the account's avatar address, or the error that stopped it.
 */
public interface OnAccountPhotoDataListener {

    void onPhotoLoad(int stat, String avatarUrl);

    void onPhotoError(int stat, String msg);
}
