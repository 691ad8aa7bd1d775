/*
 * Checks that an HTTPS connection's server chain, once the platform's default trust store has
 * validated it, holds at least one public key whose SHA-256 hash is in a caller-supplied pin set.
 * pin builds the default X509 trust manager and gets the validated chain from trustedChain. It
 * then hashes each key in chain order. A match returns normally. No match, a rejected chain or a
 * missing digest ends in an SSLPeerUnverifiedException that lists every hash computed. Checked
 * exceptions leave pin unchecked through sneakyThrow.
 */
package com.bramevel.mcpsdk.utils;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificatePinner {


    /**
     * Reads the certificates the server presented, so the connection must already be connected.
     * The platform then validates them for the URL's host, and the list it returns is the chain
     * the trust manager built.
     */
    private static List<X509Certificate> trustedChain(X509TrustManagerExtensions trustManagerExt, HttpsURLConnection connection) throws SSLException {

        Certificate[] serverCerts = connection.getServerCertificates();
        X509Certificate[] untrustedCerts = Arrays.copyOf(serverCerts, serverCerts.length, X509Certificate[].class);
        String host = connection.getURL().getHost();
        try {
            return trustManagerExt.checkServerTrusted(untrustedCerts, "RSA", host);
        } catch (CertificateException e) {

            // Wrapping the CertificateException lets pin handle a chain that fails validation like
            // any other SSL failure.
            throw new SSLException(e);
        }
    }

    /**
     * Checks the connection's trusted certificate chain against the expected
     * SHA-256 public key hashes.
     * @param pins Base64 encoded SHA-256 hashes of the accepted public keys
     * @param connection the connection to check
     */
    public static void pin(Set<String> pins, HttpsURLConnection connection) {
        try {
            // A null or empty pin set turns pinning off, and the method returns before touching
            // the connection.
            if (pins == null || pins.isEmpty())
                return;

            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the platform's default trusted roots.
            trustFactory.init((KeyStore)null);
            X509TrustManager x509TM = null;
            for (TrustManager trustManager : trustFactory.getTrustManagers()) {

                if (trustManager instanceof X509TrustManager) {
                    x509TM = (X509TrustManager)trustManager;
                    break;
                }
            }

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustFactory.getTrustManagers(), new SecureRandom());
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            X509TrustManagerExtensions trustManagerExt = new X509TrustManagerExtensions(x509TM);
            String errMsg = "";


            try {
                // One digest serves every certificate. digest() resets it after each hash, so each
                // pin covers a single key.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                for (X509Certificate cert : trustedChain(trustManagerExt, connection)) {
                    byte[] publicKey = cert.getPublicKey().getEncoded();
                    digest.update(publicKey, 0, publicKey.length);
                    // A pin is the Base64 (no line breaks) of the SHA-256 of the encoded public
                    // key, so a 32-byte hash always gives a 44-character string.
                    String pin = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
                    errMsg += "    sha256/" + pin + " : " + cert.getSubjectDN().toString() + "\n";
                    // The first match anywhere in the chain, whether leaf, intermediate or root,
                    // accepts the connection.
                    if (pins.contains(pin)) {
                        return;
                    }
                }
            } catch (NoSuchAlgorithmException | SSLException e) {
                Methods.logError("Exception: ", e);
            }

            // When the chain was rejected or SHA-256 was unavailable, the peer list here may be
            // empty or partial.
            throw new SSLPeerUnverifiedException(errMsg = "Certificate pinning failure\n  Peer certificate chain:\n" + errMsg);
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // Type erasure makes this cast unchecked, so the Throwable is thrown unchanged. The return
        // type only lets callers write "throw sneakyThrow(...)".
        throw (T) t;
    }


}
