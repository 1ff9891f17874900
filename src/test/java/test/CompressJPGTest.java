/*
 * Checks that CompressJPG.compress reads a picture from one path and writes a JPEG to another. The
 * test draws a 64×48 picture with a red left half and a blue right half and saves it as PNG in a
 * temporary folder. It compresses the picture, then checks the output's real format, its size and
 * one pixel in each half.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class CompressJPGTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void compressWritesAJpegOfThePicture() throws Exception {
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                picture.setRGB(x, y, x < 32 ? Color.RED.getRGB() : Color.BLUE.getRGB());
            }
        }
        File src = new File(folder.getRoot(), "erdai.png");
        ImageIO.write(picture, "png", src);
        File dst = new File(folder.getRoot(), "erdai.png.jpg");

        new CompressJPG().compress(src.getPath(), dst.getPath());

        // The format comes from the file's bytes, through the first reader ImageIO finds for them,
        // so a PNG that is merely named .jpg would fail here.
        try (ImageInputStream in = ImageIO.createImageInputStream(dst)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            assertEquals("jpeg", readers.next().getFormatName().toLowerCase());
        }
        BufferedImage written = ImageIO.read(dst);
        assertEquals(64, written.getWidth());
        assertEquals(48, written.getHeight());
        // Pixels (8,24) and (56,24) each lie 24 columns from the colour edge at x=32, away from
        // where lossy compression blurs the two colours together.
        Color left = new Color(written.getRGB(8, 24));
        Color right = new Color(written.getRGB(56, 24));
        // The bounds are loose, not exact, because JPEG does not keep the colours exactly.
        assertTrue(left.getRed() > 200 && left.getBlue() < 60);
        assertTrue(right.getBlue() > 200 && right.getRed() < 60);
    }
}
