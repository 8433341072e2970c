/*
 * Small helpers: md5 hashes the UTF-8 bytes of a text, and getDate parses text in yyyy-MM-dd
 * HH:mm:ss form.
 */
package avatar.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static String md5(String text) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Padding with zeros to 32 hex digits keeps a hash whose leading bytes are zero at full
        // length.
        return String.format("%032x", new BigInteger(1, hash));
    }

    public static Date getDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    }
}
