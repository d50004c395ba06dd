/*
 * Checks gb2312 property loading past a blank line, a bare word and a trailing # note, and
 * two-place decimal rounding.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {
    @Test
    public void propertiesPassOverLinesWithoutAValue() throws Exception {
        File file = File.createTempFile("sdk", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), "a=1\n   \nbare\nb=2 # note\n".getBytes("gb2312"));
        Map<String, String> properties = FileUtil.loadProperties(file.getPath());
        assertEquals("1", properties.get("a"));
        assertEquals("2", properties.get("b"));
    }

    @Test
    public void decimalsKeepTheirCarryAndLastDigit() {
        // 1.999 carries into the units, giving 2.00 with both zeros kept.
        assertEquals("2.00", TextFormatUtils.formatDecimal(1.999, 2));
        // The double nearest 0.57 lies just below it, so cutting off digits instead of rounding
        // would give 0.56.
        assertEquals("0.57", TextFormatUtils.formatDecimal(0.57, 2));
    }
}
