package oracle.disco.util;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import oracle.disco.model.DiscoElement;

/**
 * Helpers for the elements of the model.
 */
public class DiscoModelUtils
{
    private DiscoModelUtils()
    {
    }

    /**
     * Returns a new array of the elements sorted by display name, in the
     * order of the default locale; null gives an empty array.
     */
    public static DiscoElement[] sortDiscoElements(DiscoElement[] elements)
    {
        if (elements == null)
            return new DiscoElement[0];

        final Collator collator = Collator.getInstance();
        DiscoElement[] sorted = new DiscoElement[elements.length];
        System.arraycopy(elements, 0, sorted, 0, elements.length);
        Arrays.sort(sorted, new Comparator<DiscoElement>()
        {
            public int compare(DiscoElement a, DiscoElement b)
            {
                return collator.compare(String.valueOf(a.getDisplayName()),
                                        String.valueOf(b.getDisplayName()));
            }
        });
        return sorted;
    }
}
