/*
 * Copies every element of a sequence into an ArrayList in iteration order, then returns
 * CoroutineUtils.toSingletonOrEmpty applied to it.
 */
package sequences;

import app.util3.CoroutineUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IterablesKt extends SequencesKt {
    public static final List toList(Sequence sequence) {
        List destination = new ArrayList();
        Iterator iterator = sequence.iterator();

        // An infinite sequence keeps this loop running forever.
        while (iterator.hasNext()) {
            Object element = iterator.next();
            destination.add(element);
        }

        return CoroutineUtils.toSingletonOrEmpty(destination);
    }
}
