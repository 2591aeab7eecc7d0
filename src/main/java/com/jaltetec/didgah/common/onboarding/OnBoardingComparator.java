/*
 * A comparator whose behaviour depends on kind. Kind 0 sorts OnBoardingItems by descending order;
 * any other kind compares byte arrays, shorter arrays first, then by the first byte that differs.
 */
package com.jaltetec.didgah.common.onboarding;

import java.util.Comparator;

public final class OnBoardingComparator implements Comparator
{
    public final int kind;

    public OnBoardingComparator(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final int compare(Object firstItem, Object secondItem)
    {
        switch (kind)
        {
            case 0:
                OnBoardingItem first = (OnBoardingItem) firstItem;
                OnBoardingItem second = (OnBoardingItem) secondItem;
                // The arguments are swapped to sort in descending order: with orders 3 and 5,
                // compare returns a positive value, so the item with order 5 comes first.
                return Integer.compare(second.order, first.order);
            default:
                byte[] a = (byte[]) firstItem;
                byte[] b = (byte[]) secondItem;
                // Bytes compare as signed values: {1, -1} against {1, 2} gives -1 - 2 = -3, so the
                // array holding the negative byte sorts first.
                if (a.length != b.length) return a.length - b.length;
                for (int i = 0; i < a.length; i++) if (a[i] != b[i]) return a[i] - b[i];
                return 0;
        }
    }
}
