package zenrilin.gui;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes codes of a few bits each to a stream as GIF image data.
 * The bits are packed low bit first into bytes, and the bytes go out
 * in sub-blocks of at most 255 bytes, each after its length.
 */
class BitFile
{
    OutputStream output;
    byte[] block = new byte[255];
    int blockLength = 0;
    // Bits not yet written, and how many of them there are.
    int bits = 0;
    int numPending = 0;

    public BitFile(OutputStream output)
    {
        this.output = output;
    }

    /**
     * Adds the lowest numBits bits of code to the output.
     */
    public void WriteBits(int code, int numBits) throws IOException
    {
        bits |= (code & ((1 << numBits) - 1)) << numPending;
        numPending += numBits;

        while (numPending >= 8)
        {
            WriteByte((byte)bits);
            bits >>>= 8;
            numPending -= 8;
        }
    }

    /**
     * Writes the bits that are left, the last sub-block and the
     * empty block that ends the image data.
     */
    public void Flush() throws IOException
    {
        if (numPending > 0)
        {
            WriteByte((byte)bits);
            bits = 0;
            numPending = 0;
        }
        if (blockLength > 0)
            WriteBlock();
        output.write(0);
    }

    private void WriteByte(byte b) throws IOException
    {
        block[blockLength++] = b;
        if (blockLength == block.length)
            WriteBlock();
    }

    private void WriteBlock() throws IOException
    {
        output.write(blockLength);
        output.write(block, 0, blockLength);
        blockLength = 0;
    }
}
