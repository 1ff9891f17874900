/*
 * Checks YuvConverter.decodeYuv on a flat NV21 frame in which every pixel must decode to the same
 * color.
 */
package app.yuv;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.Arrays;

public class YuvConverterTest {

    /** A 4x2 grey frame tinted by V = U = 148 (20 above neutral) takes the full red and blue weights. */
    @Test
    public void chromaTakesItsWeights() {
        // A 4x2 NV21 frame is 8 luma bytes followed by 4 interleaved chroma bytes.
        byte[] nv21 = new byte[12];
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 8, 12, (byte) 148);
        int[] pixels = new int[8];
        Arrays.fill(pixels, 0xff000000 | 156 << 16 | 107 << 8 | 163);

        assertArrayEquals(pixels, YuvConverter.decodeYuv(nv21, 4, 2));
    }
}
