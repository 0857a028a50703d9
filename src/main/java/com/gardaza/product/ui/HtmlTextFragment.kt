package com.gardaza.product.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

/**
 * Shows the long HTML text given under HTML_TEXT (a hotel's description, a programme line's menu).
 */
class HtmlTextFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val padding = (16 * resources.displayMetrics.density).toInt()
        val text = TextView(activity)
        text.setPadding(padding, padding, padding, padding)
        text.text = Html.fromHtml(arguments?.getString(HTML_TEXT) ?: "")
        val scroll = ScrollView(activity)
        scroll.addView(text)
        return scroll
    }

    companion object {
        const val HTML_TEXT = "htmlText"
    }
}
