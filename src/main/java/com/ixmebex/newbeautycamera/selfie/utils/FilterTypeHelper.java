/*
 * Maps filter type numbers to string resource ids. FilterLayoutUtils makes one list item per array
 * entry, so the array's length sets how many types the panel offers.
 */
package com.ixmebex.newbeautycamera.selfie.utils;

import com.ixmebex.newbeautycamera.selfie.R;

/**
 * Names of the display's filter types: type 0 is no filter, types 1..n are the entries below.
 */
public class FilterTypeHelper {

    /**
     * A name's position is its type number, so inserting or reordering entries renumbers every
     * type after it. There are 42 entries, types 0 to 41.
     */
    public static final int[] FILTER_NAMES = {
            R.string.filter_none, R.string.filter_amaro, R.string.filter_antique,
            R.string.filter_blackcat, R.string.filter_brannan, R.string.filter_brooklyn,
            R.string.filter_calm, R.string.filter_cool, R.string.filter_crayon,
            R.string.filter_Earlybird, R.string.filter_emerald, R.string.filter_evergreen,
            R.string.filter_fairytale, R.string.filter_freud, R.string.filter_healthy,
            R.string.filter_hefe, R.string.filter_hudson, R.string.filter_inkwell,
            R.string.filter_kevin, R.string.filter_latte, R.string.filter_lomo,
            R.string.filter_n1977, R.string.filter_nashville, R.string.filter_nostalgia,
            R.string.filter_pixar, R.string.filter_rise, R.string.filter_romance,
            R.string.filter_sakura, R.string.filter_sierra, R.string.filter_sketch,
            R.string.filter_skinwhiten, R.string.filter_sunrise, R.string.filter_sunset,
            R.string.filter_sutro, R.string.filter_sweets, R.string.filter_tender,
            R.string.filter_toastero, R.string.filter_valencia, R.string.filter_walden,
            R.string.filter_warm, R.string.filter_whitecat, R.string.filter_xproii
    };

    /** The string id of a type's name; an unknown type reads as no filter. */
    public static int FilterType2Name(int filterType) {
        // Type 0 and any type out of range give filter_none: type 5 gives filter_brooklyn, while
        // -1 and 42 both give filter_none.
        return filterType > 0 && filterType < FILTER_NAMES.length
                ? FILTER_NAMES[filterType] : R.string.filter_none;
    }
}
