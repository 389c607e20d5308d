package c.a.e;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.nodes.k;

/**
 * Stand-in for jsoup's shrunk HTTP connection, handing the work to org.jsoup: a(userAgent),
 * a(timeout), field a's k = ignore the content type, a() = get the page.
 */
public class c_2 {
    public final c_3 a = new c_3();

    private final Connection connection;

    public c_2(Connection connection) {
        this.connection = connection;
    }

    public c_2 a(String userAgent) {
        connection.userAgent(userAgent);
        return this;
    }

    public c_2 a(int timeoutMillis) {
        connection.timeout(timeoutMillis);
        return this;
    }

    public k a() throws IOException {
        Connection.Response response = connection.ignoreContentType(a.k).execute();
        return new k(response.parse(), response.url().toString());
    }

    public static class c_3 {
        public boolean k;
    }
}
