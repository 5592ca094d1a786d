/*
 * Sends HTTP GET requests through one shared client built once in a static initializer, and
 * returns status, headers and body as an HttpResult. The client uses plain sockets for http on
 * port 80 and a custom TLS factory for https on 443. Connect and read timeouts are five seconds,
 * and connections come from a thread-safe pool. The TLS trust manager rejects a leaf certificate
 * outside its validity dates, then defers to the platform's default X509 trust manager.
 */
package com.brivanix.kuaiya.ws.component.http;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.params.ConnPerRouteBean;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;
import cz.msebera.android.httpclient.params.BasicHttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressWarnings("ALL")
public class HttpHelper {

    private static final String TAG = "b";

    /**
     * Stays null if createHttpClient failed. Every get then throws NullPointerException at
     * execute.
     */
    private static cz.msebera.android.httpclient.impl.client.AbstractHttpClient httpClient = null;

    static {
        httpClient = createHttpClient();
    }

    /**
     * Runs synchronously. Exceptions from execute reach the caller, while errors reading the body
     * are stored in the result. For example, an unreachable host throws, but a read failure
     * mid-body returns a result with status set and error filled.
     */
    public static HttpResult get(String url, Map<String, String> headers) throws Exception {
        HttpGet request = new HttpGet(url);

        addHeaders(request, headers);
        HttpResponse response = httpClient.execute(request);
        return readResponse(response);
    }

    /**
     * A null map adds nothing. addHeader appends, so a name already on the request gets a second
     * value.
     */
    private static void addHeaders(HttpUriRequest request, Map<String, String> headers) {
        if (request != null && headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.addHeader(e.getKey(), e.getValue());
            }
        }
    }

    private static cz.msebera.android.httpclient.impl.client.AbstractHttpClient createHttpClient() {
        cz.msebera.android.httpclient.impl.client.AbstractHttpClient httpClient = null;

        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();

            // setup http
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) makes an empty key store for the parent factory's constructor. The
            // trust decisions come from the trust manager set up in SslSocketFactory.
            trustStore.load(null, null);
            SslSocketFactory socketFactory = new SslSocketFactory(trustStore);
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", socketFactory, 443));

            BasicHttpParams params = new BasicHttpParams();

            // set timeout parameters
            params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            // Values are in milliseconds: five seconds to connect, and five seconds of silence
            // allowed per read.
            params.setParameter("http.connection.timeout", 5000);
            params.setParameter("http.socket.timeout", 5000);
            // Disables Expect: 100-continue, so a request body is sent without waiting for an
            // interim reply.
            cz.msebera.android.httpclient.params.HttpProtocolParams.setUseExpectContinue(params, false);

            // Allows up to 32 pooled connections per route and 64 in total.
            cz.msebera.android.httpclient.conn.params.ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(32));
            cz.msebera.android.httpclient.conn.params.ConnManagerParams.setMaxTotalConnections(params, 64);

            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any failure is only printed, so null is returned and the static client stays null.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return httpClient;
    }

    private static HttpResult readResponse(HttpResponse response) {
        HttpResult result = new HttpResult();
        BufferedReader in = null;

        // Status and headers are taken before the body, so they are kept even if reading the body
        // fails.
        result.statusCode = response.getStatusLine().getStatusCode();
        result.headers = response.getAllHeaders();

        try {
            // Any exception from here until the end of the body, such as an I/O failure mid-read,
            // is stored in result.error instead of being thrown.
            InputStream inputStream = response.getEntity().getContent();
            in = new BufferedReader(new InputStreamReader(inputStream));
            // No charset is given to the reader, so the platform default decodes the body.
            StringBuilder str = new StringBuilder();
            String line = null;
            while ((line = in.readLine()) != null) {
                // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
                str.append(line);
            }

            result.body = str.toString();

        } catch (Exception e) {
            result.error = e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private static final class SslSocketFactory extends cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory {
        /**
         * Sockets come from this context, so the trust manager below applies to every https
         * connection.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            final X509TrustManager systemTrustManager = findSystemTrustManager();

            X509TrustManager tm = new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                    try {
                        // Only the first, or leaf, certificate's dates are checked here. An
                        // expired or not-yet-valid leaf is rejected with a generic message before
                        // the chain check.
                        chain[0].checkValidity();
                    } catch (Exception e) {
                        throw new java.security.cert.CertificateException("Certification not valid or trusted.");
                    }
                    // the chain must also lead to a root trusted by the platform
                    systemTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

            };

            sslContext.init(null, new TrustManager[]{tm}, null);
        }

        /**
         * Returns the first X509TrustManager from the default factory, initialised with the
         * platform's default store. Throws if there is none, which makes the constructor and so
         * createHttpClient fail.
         */
        private static X509TrustManager findSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new KeyStoreException("No X509TrustManager available");
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS from this context over a socket that is already connected.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // An unconnected socket, which the connection manager connects itself.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
