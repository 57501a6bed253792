/*
 * Stand-in for the vendor OMAPI client library's response APDU (se.omapi.client.apdu): data followed
 * by the two status bytes.
 */
package se.omapi.client.apdu;

import java.util.Arrays;

public class ResponseApdu {

    private final byte[] response;

    public ResponseApdu(byte[] response) {
        if (response == null || response.length < 2) {
            throw new IllegalArgumentException("response too short");
        }
        this.response = response;
    }

    public int getSw1() {
        return response[response.length - 2] & 0xFF;
    }

    public int getSw2() {
        return response[response.length - 1] & 0xFF;
    }

    public int getStatusWord() {
        return (getSw1() << 8) | getSw2();
    }

    public byte[] getData() {
        return Arrays.copyOf(response, response.length - 2);
    }
}
