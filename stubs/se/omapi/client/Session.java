/*
 * Stand-in for the vendor OMAPI client library's session (se.omapi.client), over android.se.omapi.
 */
package se.omapi.client;

import java.io.IOException;

public class Session {

    private final android.se.omapi.Session session;

    Session(android.se.omapi.Session session) {
        this.session = session;
    }

    public byte[] getAtr() {
        return session.getATR();
    }

    public boolean isClosed() {
        return session.isClosed();
    }

    /** Opens a logical channel selecting the applet; null when no channel is free. */
    public Channel openLogicalChannel(byte[] aid) throws IOException {
        android.se.omapi.Channel channel = session.openLogicalChannel(aid);
        return channel == null ? null : new Channel(channel);
    }

    public void closeChannels() {
        session.closeChannels();
    }

    /** Closes the session. */
    public void release() {
        session.close();
    }
}
