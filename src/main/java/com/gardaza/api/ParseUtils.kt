/*
 * Conversion helpers for API data: number parsing that yields null instead of throwing, a bulleted
 * span list built from HTML strings, CRLF to HTML breaks, and re-formatting a date string from one
 * pattern to another.
 */
package com.gardaza.api

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BulletSpan
import com.gardaza.R
import java.text.SimpleDateFormat

object ParseUtils {

    val EMPTY_STRING = ""
    val SPACE = " "
    val HTML_BREAK_TAG = "<br/>"

    /**
     * No trimming is done, so " 12" and "12a" both give null rather than a number.
     */
    fun toInt(value: String): Int? {
        try {
            return value.toInt()
        } catch (e: NumberFormatException) {
            return null
        }

    }

    /**
     * A short body the API answers instead of data, e.g. "KO" or "\"EXPIRED\"": its text without
     * quotes, or null when there is none.
     */
    fun parseControlMsg(data: String): String? = data.trim().trim('"').takeIf { it.isNotEmpty() }

    fun toDouble(value: String): Double? {
        try {
            return value.toDouble()
        } catch (e: NumberFormatException) {
            return null
        }

    }

    fun toLong(value: String): Long? {
        try {
            return value.toLong()
        } catch (e: NumberFormatException) {
            return null
        }

    }

    fun mapToHtmlBulletList(stringList: List<String>?, context: Context): CharSequence {

        if (stringList == null || stringList !is List<String>) {
            return SpannableString(EMPTY_STRING)
        }

        val tempText = ArrayList<SpannableString>()
        // Index of the last entry whose parsed HTML is not empty; only kept entries before it get
        // a trailing "\r\n", so the list ends without a break. For ["a", "", "b"] it is 2, giving
        // "a\r\n" then "b".
        val lastKept = stringList.indexOfLast { Html.fromHtml(it).isNotEmpty() }

        for (i in 0..(stringList.size - 1)) {
            val text =Html.fromHtml(stringList[i])
            if(text.isNotEmpty()){
                val textSpanable = SpannableString("$text${if (i < lastKept) "\r\n" else ""}")
                // The bullet indent is the margin_md dimension in pixels, truncated to an Int.
                textSpanable.setSpan(BulletSpan(context.resources.getDimension(R.dimen.margin_md).toInt()), 0, text.length - 1, 0)
                tempText.add(textSpanable)
            }
        }

        return TextUtils.concat(*tempText.toTypedArray())
    }

    fun mapToHtmlString(text: String): String {
        // Only the CRLF pair is replaced; a lone "\n" stays as it is.
        return text.replace(Regex("\r\n"), HTML_BREAK_TAG)
    }

    @SuppressLint("SimpleDateFormat")
    fun changePattern(date: String?, fromPattern: String?, toPattern: String?): String? {
        // Any null or blank argument returns date unchanged; a date that does not match
        // fromPattern makes parse throw a ParseException.
        if (date.isNullOrBlank() || fromPattern.isNullOrBlank() || toPattern.isNullOrBlank()) return date

        val fromSimpleDateFormat = SimpleDateFormat(fromPattern)
        val toSimpleDateFormat = SimpleDateFormat(toPattern)

        return toSimpleDateFormat.format(fromSimpleDateFormat.parse(date))
    }

}
