/*
 * Converts a camera frame in the NV21 layout, a full Y plane followed by interleaved V,U pairs,
 * into ARGB pixels, one int per pixel.
 */
package app.yuv;

public class YuvConverter {
    public static int[] decodeYuv(byte[] data, int width, int height) {
        // Width and height must be even, and data must hold at least size*3/2 bytes, since the V,U
        // pairs start at offset size.
        int size = width * height;

        int offset = size;

        int[] pixels = new int[size];
        int u, v, y1, y2, y3, y4;
        // i percorre os Y and the final pixels
        // k percorre os pixles U e V
        for (int i = 0, k = 0; i < size; i += 2, k += 2) {
            y1 = data[i] & 0xff;
            y2 = data[i + 1] & 0xff;
            y3 = data[width + i] & 0xff;
            y4 = data[width + i + 1] & 0xff;

            v = data[offset + k] & 0xff;
            u = data[offset + k + 1] & 0xff;
            u = u - 128;
            v = v - 128;

            pixels[i] = yuvToArgbPixel(y1, u, v);
            pixels[i + 1] = yuvToArgbPixel(y2, u, v);
            pixels[width + i] = yuvToArgbPixel(y3, u, v);
            pixels[width + i + 1] = yuvToArgbPixel(y4, u, v);

            // Each step fills a 2x2 block that shares one V,U pair. At a row's end, i skips the
            // next row, which was already filled as the blocks' bottom half; e.g. with width 4, i
            // goes 0, 2, then 2+4+2=8.
            if (i != 0 && (i + 2) % width == 0)
                i += width;
        }

        return pixels;
    }

    private static int yuvToArgbPixel(int y, int u, int v) {
        // Coeficientes do RGB
        int r, g, b;

        // Each channel is clamped to 0..255: y 255 with v 127 gives r 433, clamped to 255.
        r = y + (int) (1.402f * v);
        g = y - (int) (0.344f * u + 0.714f * v);
        b = y + (int) (1.772f * u);

        // Part of the algorithm to avoid negative/overflow colours
        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;

        int a = 0xff;

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
