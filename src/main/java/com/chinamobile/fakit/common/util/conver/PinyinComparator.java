/*
 * Orders SortModel items by their sort letters, placing @ before and # after all other letters.
 */
package com.chinamobile.fakit.common.util.conver;

import com.chinamobile.fakit.business.message.adapter.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel>
{

    @Override
    public int compare(SortModel lhs, SortModel rhs)
    {
        if (lhs.getSortLetters().equals(rhs.getSortLetters()))
        {
            return 0;
        }
        else if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#"))
        {
            return -1;
        }
        else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@"))
        {
            return 1;
        }
        else
        {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }

}
