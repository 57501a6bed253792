/*
 * Installs the card modules' stand-ins inside the Robolectric sandbox before the Application is created:
 * the vendor NFC service (host.VendorNfcService). Run by host.StandIns.
 */
package host;

public final class CardsStandIns implements Runnable {

    @Override
    public void run() {
        try {
            VendorNfcService.install();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
