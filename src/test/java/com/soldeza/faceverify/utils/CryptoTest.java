package com.soldeza.faceverify.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    private static final String KEY = "0123456789abcdef", TEXT = "人脸 face 1";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aesRoundTripsWithDefaultAndGivenKey() throws Exception {
        assertEquals(TEXT, AesEncryptUtils.decrypt(AesEncryptUtils.encrypt(TEXT)));
        assertEquals(TEXT, AesEncryptUtils.decrypt(AesEncryptUtils.encrypt(TEXT, KEY), KEY));
    }

    @Test
    public void aesWrongKeyThrows() throws Exception {
        String mi = AesEncryptUtils.encrypt(TEXT, KEY);
        assertThrows(Exception.class, () -> AesEncryptUtils.decrypt(mi, "fedcba9876543210"));
    }

    @Test
    public void desUtilsRoundTripsStringsAndRefusesShortKeyAndNull() {
        assertEquals(TEXT, DESUtils.decrypt(KEY, DESUtils.encrypt(KEY, TEXT)));
        assertNull(DESUtils.encrypt(KEY, null));
        RuntimeException e = assertThrows(RuntimeException.class, () -> DESUtils.encrypt("1234567", TEXT));
        assertEquals("加密失败，key不能小于8位", e.getMessage());
    }

    @Test
    public void desUtilsRoundTripsFileIntoNewFolder() throws Exception {
        File plain = tmp.newFile(), enc = tmp.newFile(), out = new File(tmp.getRoot(), "new/dir/out");
        byte[] data = new byte[3000];
        new java.util.Random(7).nextBytes(data);
        Files.write(plain.toPath(), data);
        DESUtils.encryptFile(KEY, plain.getPath(), enc.getPath());
        assertEquals(out.getPath(), DESUtils.decryptFile(KEY, enc.getPath(), out.getPath()));
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void desUtilRoundTrips() {
        assertEquals(TEXT, DESUtil.decrypt(DESUtil.encrypt(TEXT, KEY, "utf-8"), KEY, "utf-8"));
    }
}
