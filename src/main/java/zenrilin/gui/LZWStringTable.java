package zenrilin.gui;

import java.util.Arrays;

/**
 * The string table of the LZW compression. A string is known by
 * the code of its prefix and its last byte; the single bytes are
 * strings of the empty prefix -1, and their codes are the bytes
 * themselves.
 */
class LZWStringTable
{
    // A prime well above the 4097 codes of 12 bits, so that an open
    // slot is always found.
    static final int HASH_SIZE = 5003;

    // Prefix and byte of each stored string, -1 in a free slot.
    int[] keys = new int[HASH_SIZE];
    short[] codes = new short[HASH_SIZE];
    short nextCode;

    /**
     * Forgets all strings of more than one byte. The next string
     * added gets the code after the clear and end codes of codeSize.
     */
    public void ClearTable(int codeSize)
    {
        Arrays.fill(keys, -1);
        nextCode = (short)((1 << codeSize) + 2);
    }

    /**
     * Returns the code of the string, or -1 when it is not in the table.
     */
    public short FindCharString(short prefix, byte c)
    {
        if (prefix == -1)
            return (short)(c & 0xFF);

        int key = Key(prefix, c);
        for (int i = key % HASH_SIZE; keys[i] != -1; i = (i + 1) % HASH_SIZE)
            if (keys[i] == key)
                return codes[i];
        return -1;
    }

    /**
     * Adds the string and returns its new code.
     */
    public short AddCharString(short prefix, byte c)
    {
        int key = Key(prefix, c);
        int i = key % HASH_SIZE;
        while (keys[i] != -1)
            i = (i + 1) % HASH_SIZE;
        keys[i] = key;
        codes[i] = nextCode;
        return nextCode++;
    }

    private static int Key(short prefix, byte c)
    {
        return (prefix << 8) | (c & 0xFF);
    }
}
