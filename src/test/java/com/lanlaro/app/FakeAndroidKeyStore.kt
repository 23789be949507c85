/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" that offers a KeyStore and an AES
 * KeyGenerator, both backed by one shared map of aliases to keys. The generator makes its key with
 * SunJCE's AES generator and, when initialised with a KeyGenParameterSpec, files it under the
 * spec's alias. A later KeyStore lookup of that alias then returns the same key object. install()
 * must run before anything asks for the provider. Keys live only as long as the JVM, since load
 * and store do nothing.
 */
package com.lanlaro.app

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The "AndroidKeyStore" JCA provider that Robolectric lacks, in memory: enough for the app's
 * encrypted prefs (an AES master key made by KeyGenerator and read back from the KeyStore).
 */
object FakeAndroidKeyStore {
    /**
     * Shared by every Store and AesGenerator instance.
     */
    private val keys = HashMap<String, Key>()

    fun install() {
        // Makes repeated calls harmless and leaves any provider of that name already present in
        // place.
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", 1.0, "in-memory AndroidKeyStore for tests") {
            init {
                // The JCA creates these engine classes by name, through their no-argument
                // constructors.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * Only secret-key entries exist, so certificate queries find nothing.
         */
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        /**
         * Reports the current time, since no creation time is kept.
         */
        override fun engineGetCreationDate(alias: String?): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        /**
         * Raw-byte key entries and certificate entries are refused by throwing.
         */
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copies the aliases to a list so the enumeration does not see later changes to the map.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = alias in keys
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = alias in keys
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) {}
        /**
         * Any other parameter type, or null, makes this cast throw.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey {
            // A spec asking for 128 bits gives a 128-bit key; no spec, or a non-positive size as
            // when none was set, gives 256.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(spec?.keySize?.takeIf { it > 0 } ?: 256) }.generateKey()
            // Without a spec the key is returned but never stored, so the KeyStore cannot find it.
            spec?.let { keys[it.keystoreAlias] = key }
            return key
        }
    }
}
