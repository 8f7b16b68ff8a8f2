package zenrilin.gui;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an image of at most 256 colours as a GIF file. The pixels
 * are taken from the image when the encoder is made; the colours
 * found become the global colour table.
 */
public class GIFEncoder
{
    short width, height;
    // Colour table entries as 0xRRGGBB, sorted.
    int[] colors;
    int numColors;
    // Index into colors of every pixel, row by row.
    byte[] pixels;

    /**
     * Grabs the pixels of the image and builds its colour table.
     *
     * @exception AWTException if the pixels cannot be grabbed or the
     *            image has more than 256 colours.
     */
    public GIFEncoder(Image image) throws AWTException
    {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        int[] rgb = new int[w * h];

        PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, h, rgb, 0, w);
        try
        {
            if (!grabber.grabPixels())
                throw new AWTException("Grabbing the pixels failed");
        }
        catch (InterruptedException e)
        {
            throw new AWTException("Grabbing the pixels was interrupted");
        }

        // The alpha is dropped: GIF87a knows no transparency.
        for (int i = 0; i < rgb.length; i++)
            rgb[i] &= 0xFFFFFF;

        int[] sorted = rgb.clone();
        Arrays.sort(sorted);
        colors = new int[256];
        numColors = 0;
        for (int i = 0; i < sorted.length; i++)
        {
            if (i > 0 && sorted[i] == sorted[i - 1])
                continue;
            if (numColors == 256)
                throw new AWTException("Too many colours for a GIF image");
            colors[numColors++] = sorted[i];
        }

        pixels = new byte[rgb.length];
        for (int i = 0; i < rgb.length; i++)
            pixels[i] = (byte)Arrays.binarySearch(colors, 0, numColors, rgb[i]);

        width = (short)w;
        height = (short)h;
    }

    /**
     * Writes the image to the stream as a GIF file.
     */
    public void Write(OutputStream out) throws IOException
    {
        // The colour table holds 2, 4, ... 256 entries.
        int bits = BitUtils.BitsNeeded(numColors);

        // Header and logical screen descriptor
        BitUtils.WriteString(out, "GIF87a");
        BitUtils.WriteWord(out, width);
        BitUtils.WriteWord(out, height);
        out.write(0x80 | ((bits - 1) << 4) | (bits - 1));
        out.write(0);       // background colour index
        out.write(0);       // no pixel aspect ratio

        // Global colour table
        for (int i = 0; i < (1 << bits); i++)
        {
            out.write(colors[i] >> 16);
            out.write(colors[i] >> 8);
            out.write(colors[i]);
        }

        // Image descriptor: the whole screen, no local colour table
        out.write(',');
        BitUtils.WriteWord(out, (short)0);
        BitUtils.WriteWord(out, (short)0);
        BitUtils.WriteWord(out, width);
        BitUtils.WriteWord(out, height);
        out.write(0);

        // Image data; LZW needs at least 2 bits per code.
        int codeSize = Math.max(2, bits);
        out.write(codeSize);
        LZWCompressor.LZWCompress(out, codeSize, pixels);

        out.write(';');
    }
}
