/*
 * Builds SslConfig pairs, each an SSLSocketFactory plus the X509TrustManager behind it. The inputs
 * are an optional client keystore, optional trusted certificate streams and an optional caller
 * trust manager. Every public create method goes through buildConfig, which picks the caller's
 * trust manager first, then one built from the given certificates, then the system trust store.
 * The class also exposes a trust manager and a hostname verifier that delegate to the platform
 * defaults.
 */
package app.http.data;

import app.common.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Each check looks up a fresh platform trust manager and delegates to it. If none can be
     * obtained, the checks throw CertificateException and getAcceptedIssuers returns an empty
     * array.
     */
    public static X509TrustManager defaultTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            requirePlatformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            requirePlatformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509TrustManager tm = platformTrustManager();
            return tm != null ? tm.getAcceptedIssuers() : new X509Certificate[0];
        }
    };

    public static HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Defers to whatever HttpsURLConnection's default verifier is at the time of each
            // call.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    private static X509TrustManager platformTrustManager() {
        try {
            // Factory errors are logged and turned into null, which callers treat as "no trust
            // manager".
            return findX509TrustManager(loadDefaultTrustManagers());
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            LogUtils.logError(e);
            return null;
        }
    }

    private static X509TrustManager requirePlatformTrustManager() throws CertificateException {
        X509TrustManager tm = platformTrustManager();
        if (tm == null) {
            throw new CertificateException("No default X509TrustManager available");
        }
        return tm;
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in array order, or null when the array holds none.
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    public static SslConfig createDefault() {
        return buildConfig(null, null, null);
    }

    public static SslConfig createWithKeyStoreAndTrust(InputStream keyStoreStream, String storePwd, X509TrustManager trustManager) {
        return buildConfig(trustManager, keyStoreStream, storePwd);
    }

    public static SslConfig createWithKeyStoreAndCerts(InputStream keyStoreStream, String storePwd, InputStream... certStreams) {
        return buildConfig(null, keyStoreStream, storePwd, certStreams);
    }

    public static SslConfig createWithTrust(X509TrustManager trustManager) {
        return buildConfig(trustManager, null, null);
    }

    public static SslConfig createWithCerts(InputStream... certStreams) {
        return buildConfig(null, null, null, certStreams);
    }

    private static SslConfig buildConfig(X509TrustManager trustManager,
                                         InputStream keyStoreStream,
                                         String storePwd,
                                         InputStream... certStreams) {
        SslConfig config = new SslConfig();
        try {
            KeyManager[] keyManagers = loadKeyManagers(keyStoreStream, storePwd);
            TrustManager[] trustManagers = loadTrustManagers(certStreams);
            // An explicit trustManager wins. Otherwise the certificate-based managers are used.
            // Only when those are null, because no streams were given or loading failed, does it
            // fall back to the system trust store.
            X509TrustManager finalTrust = trustManager;
            if (finalTrust == null) {
                finalTrust = trustManagers != null
                        ? findX509TrustManager(trustManagers)
                        : findX509TrustManager(loadDefaultTrustManagers());
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Installs only the one chosen trust manager, so the returned socket factory and
            // config.trustManager use the same trust.
            sslContext.init(keyManagers, new TrustManager[]{finalTrust}, null);
            config.sslSocketFactory = sslContext.getSocketFactory();
            config.trustManager = finalTrust;
        } catch (NoSuchAlgorithmException e) {
            // Checked setup failures are rethrown unchecked, so the create methods declare no
            // exceptions. Key and certificate loading failures never reach here, because those
            // helpers log them and return null.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return config;
    }

    // 未提供证书时使用系统默认的信任库
    private static TrustManager[] loadDefaultTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    private static KeyManager[] loadKeyManagers(InputStream keyStoreStream, String storePwd) {
        // Client key material is loaded only when both a stream and a password are given.
        if (keyStoreStream == null || storePwd == null) {
            return null;
        }
        try {
            // Reads a BKS keystore, using the same password to unlock the store and its keys. Any
            // failure is logged and returns null.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(keyStoreStream, storePwd.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, storePwd.toCharArray());
            return factory.getKeyManagers();
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    private static TrustManager[] loadTrustManagers(InputStream... certStreams) {
        if (certStreams == null || certStreams.length <= 0) {
            return null;
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty in-memory keystore that will hold only the supplied
            // certificates.
            keyStore.load(null);

            int index = 0;
            for (InputStream cert : certStreams) {
                // Each certificate's position becomes its alias; for example, three streams become
                // entries "0", "1" and "2". Each stream is closed after its certificate is read.
                keyStore.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(cert));
                if (cert != null) {
                    try {
                        cert.close();
                    } catch (IOException e) {
                        LogUtils.logError(e);
                    }
                }
            }

            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            return factory.getTrustManagers();
        } catch (Exception e) {
            // Any parse or keystore failure discards all supplied certificates. null is returned,
            // and buildConfig then falls back to the system trust store.
            LogUtils.logError(e);
            return null;
        }
    }

    /**
     * Holder returned by every create method; buildConfig sets both fields together.
     */
    public static class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

}
