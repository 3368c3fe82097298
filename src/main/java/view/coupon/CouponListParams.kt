/*
 * Holds the settings of a coupon list screen, read from a Bundle with a fallback value for each
 * missing key. Equality and hashing compare the tab arrays by content and leave out
 * lastSearchedIndex.
 */
package view.coupon

import android.os.Bundle

data class CouponListParams(
        val tipoCella: String,
        val tabsCode: Array<String>,
        val tabsValue: Array<String>,
        val title: String,
        val lastSearchedIndex: Int
) {

    /**
     * Each tab string is split on "|". A null bundle gives tipoCella "21", tabsCode ["01"] and
     * tabsValue [""], because splitting an empty string yields one empty element.
     */
    constructor(bundle: Bundle?) : this(
            bundle?.getString("PARAM04", null) ?: "21",
            Regex("\\|").split(bundle?.getString("PARAM06", null) ?: "01", 0).toTypedArray(),
            Regex("\\|").split(bundle?.getString("PARAM05", null)   ?: "", 0).toTypedArray(),
            bundle?.getString("TITOLO", null) ?: "",
            bundle?.getInt("LASTSEARCHEDTAB", 0) ?: 0
    )

    // lastSearchedIndex is not part of equality; arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CouponListParams

        if (tipoCella != other.tipoCella) return false
        // contentEquals is needed because an array's plain equals compares identity, not elements.
        if (!tabsCode.contentEquals(other.tabsCode)) return false
        if (!tabsValue.contentEquals(other.tabsValue)) return false
        if (title != other.title) return false

        return true
    }

    /**
     * Hashes the same four fields equals compares, so equal params always hash alike.
     */
    override fun hashCode(): Int {
        var result = tipoCella.hashCode()
        result = 31 * result + tabsCode.contentHashCode()
        result = 31 * result + tabsValue.contentHashCode()
        result = 31 * result + title.hashCode()
        return result
    }
}
