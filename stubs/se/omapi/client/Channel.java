/*
 * Stand-in for the vendor OMAPI client library's channel (se.omapi.client), over android.se.omapi.
 */
package se.omapi.client;

import java.io.IOException;

/**
 * Passes each call to the wrapped android.se.omapi channel.
 */
public class Channel {

    private final android.se.omapi.Channel channel;

    Channel(android.se.omapi.Channel channel) {
        this.channel = channel;
    }

    public byte[] getSelectResponse() {
        return channel.getSelectResponse();
    }

    public byte[] transmit(byte[] command) throws IOException {
        return channel.transmit(command);
    }

    public boolean isClosed() {
        return !channel.isOpen();
    }

    public void close() {
        channel.close();
    }
}
