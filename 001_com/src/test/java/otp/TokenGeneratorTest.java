package otp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The phone token: RFC 6238 SHA-1 codes (secret "12345678901234567890", Base32 below). */
public class TokenGeneratorTest {
    private final TokenGenerator generator = new TokenGenerator("GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");

    @Test
    public void givesTheRfcCodes() {
        assertEquals("287082", generator.generate(59 / 30));
        assertEquals("081804", generator.generate(1111111109L / 30));
    }
}
