// Test-only stand-in for the device's Android keystore (the "AndroidKeyStore" security provider),
// which the JVM under Robolectric does not have: AES keys generated under an alias (the
// KeyGenParameterSpec the app builds) are kept in memory and read back by that alias.
package com.i2c.mcpcc.onboarding;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers two service entries under the provider name AndroidKeyStore, so
 * KeyStore.getInstance("AndroidKeyStore") and KeyGenerator.getInstance("AES", "AndroidKeyStore")
 * resolve to the nested classes below.
 */
public final class FakeAndroidKeyStore extends Provider {

    /**
     * Shared by the generator and every Store instance and kept for the life of the JVM, so keys
     * made in one test are still present in the next; the concurrent map tolerates access from
     * more than one thread.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in of the device keystore");
        // The provider maps type.algorithm names to class names, and the JCA builds those classes
        // by name, which is why they are public with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Puts the stand-in in place (once for the JVM). */
    public static synchronized void install() {
        // Checks by name, so a second install adds nothing; addProvider places the provider at the
        // end of the list.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        /**
         * Null until the generator is initialised with a KeyGenParameterSpec; keys generated
         * without one are returned but not stored.
         */
        private String alias;
        /**
         * 128 bits, a 16-byte key, unless a size is given.
         */
        private int bits = 128;

        /**
         * Keeps the earlier alias and size; the random source is not used.
         */
        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other parameter spec fails this cast with ClassCastException.
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A size of zero or less keeps the current size.
            if (spec.getKeySize() > 0) {
                bits = spec.getKeySize();
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            // Taken as given; dividing by 8 below drops any remainder.
            bits = keySize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Bits to bytes: 256 gives 32 bytes and 128 gives 16.
            byte[] bytes = new byte[bits / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Stored under the alias, replacing any key already there.
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }

    /**
     * Every Store reads and writes the shared KEYS, so a KeyStore opened anywhere sees the keys
     * Generator made.
     */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.get(alias);
        }

        /**
         * Only secret keys are kept and no certificates, so the certificate and date lookups
         * always return null.
         */
        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The chain and password are ignored; this replaces any key already under the alias.
            KEYS.put(alias, key);
        }

        /**
         * Encoded key bytes and certificate entries are not accepted.
         */
        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the live key set of a concurrent map, so it does not throw if keys change
            // during iteration.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every alias holds a key, so containment alone answers this.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * There is nothing to persist or read, so store and load do nothing, and
         * KeyStore.load(null) only marks the store as ready.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(KeyStore.LoadStoreParameter param) {
        }
    }
}
