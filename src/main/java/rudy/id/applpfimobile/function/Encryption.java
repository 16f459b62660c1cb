package rudy.id.applpfimobile.function;

import com.mindprod.base64.Base64u;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {

    private static final String STRING_ENCODING = "UTF-8";
    private static final String ALGORITHM = "Blowfish";
    private static final String pk ="YOUR_ENCRYPTION_KEY";


    public String encryptAndEncode(String secret) throws BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, NoSuchPaddingException {
        return encryptAndEncode(secret, pk);
    }



    public static String encryptAndEncode(String secret, String encryptionKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        //the key is converted to bytes using UTF-8
        byte[] kbytes = encryptionKey.getBytes(STRING_ENCODING);
        SecretKeySpec key = new SecretKeySpec(kbytes, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        Base64u base = new Base64u();

        //this is completely unrelated to the key above.
        // this is the string that will need to be encrypted by the Blowfish algorithm and then converted to a Base64 string.
        byte[] secretBytes = secret.getBytes(STRING_ENCODING);
        //encrypt the raw secret's bytes to a raw, encrypted byte array
        byte[] secretEncryptedBytes = cipher.doFinal(secretBytes);
        //get the bytes as base 64
        String secretEncryptedAndEncoded = base.encode(secretEncryptedBytes);
        return secretEncryptedAndEncoded;
    }


    public char[] decodeAndDecrypt(String secretEncryptedAndEncoded) throws BadPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, NoSuchPaddingException {
        return decodeAndDecrypt(secretEncryptedAndEncoded, pk);
    }


    public static char[] decodeAndDecrypt(String secretEncryptedAndEncoded, String encryptionKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        //the key is converted to bytes using UTF-8
        byte[] kbytes = encryptionKey.getBytes(STRING_ENCODING);
        SecretKeySpec key = new SecretKeySpec(kbytes, ALGORITHM);
        //instantiate the cipher that will be used to decrypt the provided information
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        Base64u base = new Base64u();

        //get the raw encrypted bytes from the base64 string
        byte[] secretEncryptedBytes = base.decode(secretEncryptedAndEncoded);
        //get the secret's raw bytes decrypted
        byte[] secretBytes = cipher.doFinal(secretEncryptedBytes);

        //finally get the string from the decoded and decrypted bytes
        String secret = new String(secretBytes, "UTF-8");
        char[] secretChars = secret.toCharArray();
        return secretChars;
    }

}
