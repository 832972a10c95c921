package com.dordefen.angolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.dordefen.angolib.api.Ango;
import com.dordefen.angolib.api.CryptoProviderType;
import com.dordefen.angolib.api.exception.InvalidCryptoProviderInput;
import com.dordefen.angolib.api.input.AesCbcPkcs5ProviderInput;
import com.dordefen.angolib.api.input.RsaEcbPkcs1BCProviderInput;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AngoTest {

  private static final Charset UTF8 = StandardCharsets.UTF_8;

  private static AesCbcPkcs5ProviderInput aesInput(String seed) {
    // The input both Cryptor classes give.
    return new AesCbcPkcs5ProviderInput("AES", "SHA-256", "AES/CBC/PKCS5Padding", seed, new byte[16], 16, UTF8);
  }

  @Test
  public void aesCbcRoundTripWithRandomAndFixedIv() throws Exception {
    Ango ango = Ango.getInstance();
    UUID id = ango.addProvider(CryptoProviderType.AES128_CBC_PKCS5, aesInput("seed"));
    String text = "Grüße 1234";
    String withRandomIv = ango.encryptBase64(id, text);
    assertNotEquals(withRandomIv, ango.encryptBase64(id, text));
    assertEquals(text, ango.decryptBase64(id, withRandomIv, UTF8));
    String withFixedIv = ango.encryptBase64WithIv(id, text);
    assertEquals(withFixedIv, ango.encryptBase64WithIv(id, text));
    assertEquals(text, ango.decryptBase64(id, withFixedIv, UTF8));

    UUID other = ango.addProvider(CryptoProviderType.AES128_CBC_PKCS5, aesInput("other seed"));
    assertNotEquals(text, ango.decryptBase64(other, withRandomIv, UTF8));
  }

  @Test
  public void rsaEcbRoundTripWithTheBcProvider() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair keys = generator.generateKeyPair();
    UUID id = Ango.getInstance().addProvider(CryptoProviderType.RSA_ECB_PKCS1_BC,
        new RsaEcbPkcs1BCProviderInput("RSA/ECB/PKCS1Padding", "BC", keys.getPublic(), keys.getPrivate(), UTF8));
    String encrypted = Ango.getInstance().encryptBase64(id, "secret");
    assertNotNull(encrypted);
    assertEquals("secret", Ango.getInstance().decryptBase64(id, encrypted, UTF8));
  }

  @Test
  public void invalidInputsAreRefused() throws Exception {
    for (Object[] bad : new Object[][] {
        {CryptoProviderType.AES128_CBC_PKCS5, aesInput("")},
        {CryptoProviderType.RSA_ECB_PKCS1_BC, aesInput("seed")}}) {
      try {
        Ango.getInstance().addProvider((CryptoProviderType) bad[0], (AesCbcPkcs5ProviderInput) bad[1]);
        fail();
      } catch (InvalidCryptoProviderInput expected) {
      }
    }
  }
}
