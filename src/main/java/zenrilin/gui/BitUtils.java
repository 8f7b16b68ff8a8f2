/*
 * Static helpers for binary output: a bit count for a range of values, 16-bit words in
 * little-endian order, and strings written as one byte per character.
 */
package zenrilin.gui;

import java.io.IOException;
import java.io.OutputStream;

class BitUtils
{
    public static byte BitsNeeded(int val)
    {
        byte n=1;
        // Counts the bits of val-1 with a minimum of 1, so 8 shifts 7, 3, 1 and gives 3, 1 gives
        // 1, and 0 gives 0.
        if (val--==0) return(0);

        while ((val >>= 1) != 0)
            n++;

        return n;
    }

    public static void WriteWord(OutputStream out, short val)
                                                    throws IOException
    {
        out.write(val & 0xFF); out.write((val>>8) & 0xFF);
    }

    static void WriteString(OutputStream out, String val)
                                                    throws IOException
    {
        for (int i=0; i<val.length(); i++) out.write((byte)val.charAt(i));
    }
}
