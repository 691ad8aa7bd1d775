package com.i2c.mobile.base.networking.httpclient;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

/**
 * This Model For The SSL Pinning Cert
 * this model map the client Cert data for Two Way Pinning
 */
public class Cert {
    private String fileName, password, type, content;

    /**
     * get the Cert String content
     *
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * get the Cert File Name
     *
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * get the Cert Password
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * get the Cert Type
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Reads the asset named by fileName only when content is null or empty. Otherwise content is
     * parsed as UTF-8 certificate text and fileName is ignored.
     */
    public X509Certificate loadCert(Context context, CertificateFactory certificateFactory) throws CertificateException, IOException {
        InputStream certificateInputStream = TextUtils.isEmpty(content)
                ?
                context.getAssets().open(fileName)
                :
                new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));

        // The cast assumes the factory produces X.509 certificates, so it should be created for
        // type "X.509".
        return (X509Certificate) certificateFactory.generateCertificate(certificateInputStream);
    }

    /**
     * Builds client key managers for two-way pinning. Here content must be Base64 of the key store
     * bytes, unlike loadCert, which reads content as plain text. The same Cert therefore cannot
     * feed both methods from content.
     */
    public KeyManager[] loadKeyPair(Context context) throws KeyStoreException, IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        // type names the key store format passed to KeyStore.getInstance, for example "PKCS12". An
        // unknown type throws KeyStoreException before any stream is opened.
        KeyStore keyStore = KeyStore.getInstance(type);
        InputStream keyInputStream = TextUtils.isEmpty(content)
                ?
                context.getAssets().open(fileName)
                :
                new ByteArrayInputStream(Base64.decode(content.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));

        // password must be non-null here. The same password both unlocks the store and, below,
        // recovers the private key.
        keyStore.load(keyInputStream, password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // A key whose password differs from the store password fails here with
        // UnrecoverableKeyException.
        keyManagerFactory.init(keyStore, password.toCharArray());

        return keyManagerFactory.getKeyManagers();
    }

    /**
     * set the Cert String content
     *
     * @param content the Cert string content
     */

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * set the Cert File Name
     *
     * @param fileName the Cert File Name
     */

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * set the Cert Password
     *
     * @param password the Cert Password
     */

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * set the Cert Type
     *
     * @param type the Cert Type
     */

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Inner Builder class For Build The Cert Class
     */

    public static class Builder {
        /**
         * The builder holds one Cert for its whole life, and each setter writes straight into it.
         */
        private final Cert cert;

        public Builder() {
            cert = new Cert();
        }

        /**
         * build the Cert Model object
         *
         * @return Cert Model Object
         */

        public Cert build() {
            // Returns that same instance, not a copy. Setters called on the builder after build
            // still change the returned Cert.
            return cert;
        }


        /**
         * set the Cert String content
         *
         * @param content the Cert string content
         * @return this Builder
         */

        public Builder setContent(String content) {
            cert.setContent(content);
            return this;
        }

        /**
         * set the Cert File Name
         *
         * @param fileName the Cert File Name
         * @return this Builder
         */
        public Builder setFileName(String fileName) {
            cert.setFileName(fileName);
            return this;
        }

        /**
         * set the Cert Password
         *
         * @param password the Cert Password
         * @return this Builder
         */
        public Builder setPassword(String password) {
            cert.setPassword(password);
            return this;
        }

        /**
         * set the Cert Type
         *
         * @param type the Cert Type
         * @return this Builder
         */
        public Builder setType(String type) {
            cert.setType(type);
            return this;
        }
    }
}
