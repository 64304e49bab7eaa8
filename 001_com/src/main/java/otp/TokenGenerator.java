package otp;

import com.lanlenix.utils.totp.api.Base32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The phone token's time-based one-time passwords: 6-digit HMAC-SHA1 codes of a Base32 secret
 * for 30-second periods. The clock is the device clock corrected by the server time offset that
 * the token settings screen measures.
 */
public class TokenGenerator {
    public static final int PERIOD = 30;
    public static long timeOffset;
    private final byte[] key;

    public TokenGenerator(String secret) {
        byte[] decoded;
        try {
            decoded = Base32.decode(secret == null ? "" : secret);
        } catch (Base32.DecodingException e) {
            decoded = new byte[0];
        }
        key = decoded;
    }

    /** Seconds between the server clock and the device clock; added to every reading. */
    public static void setTimeOffset(long seconds) {
        timeOffset = seconds;
    }

    public long currentSeconds() {
        return System.currentTimeMillis() / 1000 + timeOffset;
    }

    /** The clock the codes follow. */
    public interface Timer {
        long getSeconds();
    }

    public Timer getTimer() {
        return this::currentSeconds;
    }

    /** The code of the given period counter, zero-padded to 6 digits. */
    public String generate(long counter) {
        try {
            byte[] message = new byte[8];
            for (int i = 7; i >= 0; i--) {
                message[i] = (byte) (counter & 0xff);
                counter >>= 8;
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA1"));
            byte[] hash = mac.doFinal(message);
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1000000);
        } catch (Exception e) {
            return "";
        }
    }

    /** The code of the current period. */
    public String generateCode() {
        return generate(currentSeconds() / PERIOD);
    }
}
