/*
 * Stand-in for the vendor OMAPI client library's reader (se.omapi.client), over android.se.omapi.
 */
package se.omapi.client;

import java.io.IOException;

public class Reader {

    private final android.se.omapi.Reader reader;

    Reader(android.se.omapi.Reader reader) {
        this.reader = reader;
    }

    public String getName() {
        return reader.getName();
    }

    public Session openSession() throws IOException {
        return new Session(reader.openSession());
    }
}
