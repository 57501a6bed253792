/*
 * A Runnable whose run method does nothing.
 */
package com.vivo.pay.base.secard.init;

class InitTask implements Runnable{
    @Override
    public void run() {
    }
}
