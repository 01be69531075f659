/*
 * Extension helpers for NotDeductedApplicationBean that check the start and end years, list the
 * years between them, find an item by year, and reorder the items newest first in place.
 */
package it.melvaro.product.notdeducted

import it.melvaro.product.bean.application.NotDeductedApplicationBean
import it.melvaro.product.bean.application.NotDeductedItem

fun NotDeductedApplicationBean.hasYearRange(): Boolean {
    // The flavour comparison is fixed at build time
    return endYear != null && startYear != null && "partnerone" != "partnertwo"
}

fun NotDeductedApplicationBean.findItemByYear(year: Int): NotDeductedItem?{
    return list?.find { it.year != null && it.year == year }
}

fun NotDeductedApplicationBean.yearRange(): List<Int> {
    val end = endYear
    // Gives an empty list unless both years are set; start 2019 and end 2021 gives [2019, 2020,
    // 2021], and a start after the end gives an empty list.
    return if (end != null) {
        val start = startYear
        if (start != null) {
            (start..end).toList()
        } else {
            ArrayList()
        }
    } else {
        ArrayList()
    }
}

fun NotDeductedApplicationBean.sortItemsByYear(): NotDeductedApplicationBean {
    // Sorts by year in descending order, and a missing year counts as 1.
    val items= list?.sortedWith(Comparator { o1, o2 -> (o2.year ?: 1).compareTo(o1.year ?: 1)})
    // Only a mutable list can be refilled with the sorted items
    (list as? MutableList<NotDeductedItem>)?.let {
        it.clear()
        it.addAll(items?: ArrayList())
    }
    // Returns the same bean, whose list keeps its old order if it is not mutable.
    return this
}
