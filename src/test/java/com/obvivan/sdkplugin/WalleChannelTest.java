/*
 * Checks that the SDK settings come first from a JSON value stored as a pair in the APK Signing
 * Block and otherwise from manifest meta-data. Each test points the application's sourceDir at an
 * APK built on the fly: one with a signing block inserted before the central directory, and one
 * without.
 */
package com.obvivan.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.obvivan.sdkplugin.sdkimpl.GFSDKHelper;
import com.obvivan.sdkplugin.walle.WalleChannelReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Settings come from the Walle pair in the APK Signing Block first, the manifest meta-data second. */
@RunWith(RobolectricTestRunner.class)
public class WalleChannelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void init() {
        // The plugin is initialised with the application before each test so that the helper can
        // read the manifest and the APK.
        app = RuntimeEnvironment.getApplication();
        GFSDKPlugin.getInstance().init(app);
    }

    /** A small APK (one zip entry); with channelJson, a signing block with another pair and the Walle pair before the central directory. */
    private File apk(String channelJson) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
        byte[] z = bytes.toByteArray();
        File file = tmp.newFile();
        if (channelJson == null) {
            Files.write(file.toPath(), z);
            return file;
        }
        // Without a zip comment, the end-of-central-directory record is the last 22 bytes, and
        // offset 16 in it holds the central directory's start.
        int eocd = z.length - 22;
        int centralDir = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);
        byte[] value = channelJson.getBytes(StandardCharsets.UTF_8);
        // The size excludes its own 8-byte field: 12 + 4 covers the first pair (length, id, int),
        // 12 + value.length the second pair, and 24 the trailing size and 16-byte magic. A
        // 100-byte value gives 152, so the block is 160 bytes.
        long size = 12 + 4 + 12 + value.length + 24;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        // A pair's length counts its id and value: 8 here for the id and the int 42.
        block.putLong(size).putLong(8).putInt(0x7109871a).putInt(42);
        block.putLong(4 + value.length).putInt(0x71777777).put(value);
        block.putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer all = ByteBuffer.allocate(z.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes between the entry data and the central directory, where a signing block
        // sits.
        all.put(z, 0, centralDir).put(block.array()).put(z, centralDir, z.length - centralDir);
        // The central directory moved by the block's length, so the offset in the last record is
        // patched to match.
        all.putInt(all.capacity() - 22 + 16, centralDir + block.capacity());
        Files.write(file.toPath(), all.array());
        return file;
    }

    @Test
    public void walleValuesComeFirstAndMissingOnesFallBackToMetaData() throws IOException {
        // union holds Base64 JSON; its app_id and game_id are expected back as u7 and 9.
        String union = Base64.encodeToString("{\"app_id\":\"u7\",\"game_id\":9}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Pointing sourceDir at the built APK makes the reader parse this file.
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"kw\",\"channel_package_id\":\"77\",\"sdk_host\":\"http://127.0.0.1:1\","
                + "\"union\":\"" + union + "\",\"media\":\"%not base64%\"}").getPath();
        GFSDKHelper helper = GFSDKHelper.getInstance();
        assertEquals("kw", GFSDKPlugin.getInstance().getChannelName());
        assertEquals("77", helper.getChannelPackageId());
        assertEquals("http://127.0.0.1:1", helper.getSDKHost());
        assertEquals("u7", helper.getUnionAppId());
        assertEquals(9, helper.getUnionGameId());
        // not in the block: the manifest's value
        assertEquals("1", GFSDKPlugin.getInstance().getChannelId());
        assertEquals("shuma", GFSDKPlugin.getInstance().getGameUniqueName());
        // "media" is no Base64 JSON: meta-data, where the key is absent
        assertEquals("0", helper.getMediaAppId());
    }

    @Test
    public void apkWithoutSigningBlockGivesNullAndMetaDataIsRead() throws IOException {
        // A plain zip has no signing block, so every lookup in the block returns null.
        app.getApplicationInfo().sourceDir = apk(null).getPath();
        assertNull(WalleChannelReader.getChannel(app));
        assertNull(WalleChannelReader.get(app, "channel_package_id"));
        GFSDKHelper helper = GFSDKHelper.getInstance();
        assertEquals("1", helper.getChannelPackageId());
        assertEquals("http://127.0.0.1:18765", helper.getSDKHost());
        assertTrue(helper.isDebug());
        // string and integer meta-data values both come back as text; an absent key as "0"
        assertEquals("wx0001", helper.getMetaDataStringOrInteger("HH_UNION_WX_APPID", "d"));
        assertEquals("1", helper.getMetaDataStringOrInteger("HH_GAME_ID", "d"));
        assertEquals("0", helper.getMetaDataStringOrInteger("HH_UNION_APP_ID", "d"));
        // No union value anywhere gives a game id of 0.
        assertEquals(0, helper.getUnionGameId());
    }
}
