/*
 * Compares byte arrays by length first, then by content.
 */
package text.fonts;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {
    public static final ByteArrayComparator INSTANCE = new ByteArrayComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        byte[] first = (byte[]) obj;
        byte[] second = (byte[]) obj2;
        // shorter arrays first, then by the first differing byte
        if (first.length != second.length) {
            return first.length - second.length;
        }
        for (int i = 0; i < first.length; i++) {
            if (first[i] != second[i]) {
                // Bytes compare as signed values, so among equal lengths {(byte) 0x80} sorts
                // before {0x01}: -128 - 1 gives -129.
                return first[i] - second[i];
            }
        }
        // Equal length and equal bytes give 0.
        return 0;
    }
}
