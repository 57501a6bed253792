package app.smartcard.response;

/**
 * Response APDU is the data structure specified in ISO/IEC 7816-4 for Smart Card communication.
 *
 */

public class ApduResponse {

    /**
     * Left null when the response carries only the two status bytes, so callers must check for
     * null rather than for an empty array.
     */
    private byte[] payload;
    private byte[] statusBytes;

    /**
     * Public constructor. Takes the byte array representing the Response APDU and extracts the
     * status words and the potential payload.
     *
     * @param response the byte array representing the Response APDU
     */
    public ApduResponse(byte[] response) {
        if (response == null) {
            throw new IllegalArgumentException("Response must not be null.");
        }
        // The upper bound allows a payload of up to 65536 bytes plus the two trailing status
        // bytes; anything shorter than 2 bytes lacks a status word.
        if (response.length < 2 || response.length > 2 + 65536) {
            throw new IllegalArgumentException("Invalid response length (" + response.length + ").");
        }

        // Extract the payload if any
        if (response.length > 2) {
            // The payload is every byte before the last two, so a 5-byte response yields a 3-byte
            // payload.
            payload = new byte[response.length - 2];
            System.arraycopy(response, 0, payload, 0, payload.length);
        }

        // Extract the status bytes
        statusBytes = new byte[2];
        // The status bytes always come from the last two positions, whether or not a payload is
        // present.
        System.arraycopy(response, response.length - 2, statusBytes, 0, 2);
    }

    /**
     * Gets the payload of the Response APDU as a byte array.
     *
     * @return byte[] the payload, or null if the response holds only the status bytes
     */
    public byte[] getPayload() {
        // Returns the internal array itself, so changes made by the caller show up in this object.
        return payload;
    }

    /**
     * Gets the first status byte.
     *
     * @return int the first status byte
     */
    public int getSw1() {
        // Masking turns the signed byte into 0..255, so 0x90 reads as 144 rather than -112.
        return statusBytes[0] & 0xff;
    }

    /**
     * Gets the second status byte.
     *
     * @return int the second status byte
     */
    public int getSw2() {
        return statusBytes[1] & 0xff;
    }

    /**
     * Gets the concatenated status word of the Response APDU.
     *
     * @return int the status word as concatenation of status byte 1 and status byte 2
     */
    public int getSw() {
        // SW1 fills the high byte and SW2 the low byte, so 0x90 and 0x00 give 0x9000 (36864).
        return ((statusBytes[0] & 0xff) << 8) + (statusBytes[1] & 0xff);
    }
}
