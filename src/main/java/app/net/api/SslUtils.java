/*
 * Builds TLS pieces from the platform defaults: trust managers from the system key store, a socket
 * factory initialised with them, and the default hostname verifier. RetrofitClient combines these
 * into its OkHttp client.
 */
package app.net.api;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

    public static HostnameVerifier createHostnameVerifier() {
        // Returns whatever HttpsURLConnection holds as its default at call time.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered. Any failure is rethrown
            // unchecked, so building the OkHttp client fails at once.
            sc.init(null, createTrustManagers(), new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // the platform's default trust managers, backed by the system key store
    public static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Each call builds a new factory and a new array.
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
