/*
 * Compresses bytes with the variable-width LZW codes used by GIF. It starts with a clear code,
 * emits the prefix code each time a byte ends a known string, and widens codes as the table grows.
 * It ends with the end code.
 */
package zenrilin.gui;

import java.io.IOException;
import java.io.OutputStream;

//
// Вспомогательный класс, для сжатия вывода
//
class LZWCompressor {

  static public void LZWCompress(OutputStream out, int codeSize, byte[] data)
            throws IOException
    {
        short ch = -1;
        short index;

        // Initialize the file for output
        BitFile file = new BitFile(out);

        // Initialize the string table
        LZWStringTable table = new LZWStringTable();

        // Calculate important values
        int clearCode  = 1 << codeSize;
        int endCode    = clearCode + 1;
        int numBits    = codeSize + 1;
        int lastCode   = (1 << numBits) - 1;

        // Initialize the string table and output the clear table command
        table.ClearTable(codeSize);
        file.WriteBits(clearCode, numBits);

        for(int i=0; i<data.length; i++)
        {
            byte c = data[i];

            if((index = table.FindCharString(ch, c)) != -1)
                ch = index;
            else
            {
                file.WriteBits(ch, numBits);
                if(table.AddCharString(ch, c) > lastCode)
                {
                    numBits++;

                    // Codes never exceed 12 bits; the clear code goes out at the old width, then
                    // the table and width restart.
                    if(numBits > 12)
                    {
                        file.WriteBits(clearCode, numBits-1);
                        table.ClearTable(codeSize);
                        numBits = codeSize + 1;
                    }
                    lastCode = (1 << numBits) - 1;
                }
                ch = (short)(c & 0x00FF);
            }
        }

        if(ch != -1)
            file.WriteBits(ch, numBits);

        file.WriteBits(endCode, numBits);
        file.Flush();
    }
}
