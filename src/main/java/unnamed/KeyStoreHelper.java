/*
 * Creates a 256-bit AES key inside the Android keystore under the given alias, for encryption and
 * decryption in GCM mode without padding. The key is not returned; callers load it from the
 * keystore by the same alias.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.KeyGenerator;

/**
 * Generates AES keys in the Android keystore.
 */
public abstract class KeyStoreHelper {

    static public void generateAesKey(String alias) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenParameterSpec keySpec =
                new KeyGenParameterSpec.Builder(
                        alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(256)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build();
        // The AndroidKeyStore provider keeps the key material in the keystore; an unknown
        // algorithm or provider surfaces as the declared exceptions.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(keySpec);
        keyGenerator.generateKey();
    }
}
