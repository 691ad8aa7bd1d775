/*
 * Builds TLS client key managers from a key store, which is read either from Base64 text or from
 * an app asset, and remembers the leading certificate of the first RSA client alias. Callers set
 * the store type, the password and, if wanted, the Base64 data through the setters before calling
 * loadKeyManagers. getCertificate stays null until a load has found at least one key manager, and
 * any key store or decoding failure is thrown to the caller.
 */
package com.i2c.mcpcc.splash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.X509KeyManager;

public class KeyStoreConfig {

    private String keyStoreType;
    private String keyStorePassword;
    private String assetPath;
    private String certificateData;
    /**
     * Filled only by loadKeyManagers, from entry 0 of the alias's chain, which X509KeyManager
     * orders with the alias owner's certificate first.
     */
    private Certificate certificate;

    public Certificate getCertificate() {
        return certificate;
    }

    public KeyManager[] loadKeyManagers(Context context) throws KeyStoreException,
            IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyStore keystore = KeyStore.getInstance(keyStoreType);
        // A null or empty certificateData makes the store load from the asset at assetPath.
        // Otherwise the text is Base64-decoded into an in-memory stream. The same password unlocks
        // the store here and its keys below.
        keystore.load(TextUtils.isEmpty(certificateData) ? context.getAssets().open(assetPath) :
                        new ByteArrayInputStream(
                                Base64.decode(certificateData.getBytes(StandardCharsets.UTF_8),
                                        Base64.DEFAULT)),
                keyStorePassword.toCharArray());

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keystore, keyStorePassword.toCharArray());
        // get client certificate
        KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
        // The certificate is taken only when a key manager exists. The first one is cast to
        // X509KeyManager and its first RSA client alias is used.
        if (keyManagers.length > 0) {
            X509KeyManager keyManager = (X509KeyManager) keyManagers[0];
            String alias = keyManager.getClientAliases("RSA", null)[0];
            keyManager.getPrivateKey(alias);
            certificate = keyManager.getCertificateChain(alias)[0];
        }
        return keyManagerFactory.getKeyManagers();
    }

    public void setCertificateData(String certificateData) {
        this.certificateData = certificateData;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

}
