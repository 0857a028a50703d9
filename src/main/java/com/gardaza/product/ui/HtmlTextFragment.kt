/*
 * Fills one TextView with the HTML argument, parsed into styled text.
 */
package com.gardaza.product.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gardaza.R

/**
 * Shows the long HTML text given under HTML_TEXT (a hotel's description, a programme line's menu).
 */
class HtmlTextFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; a null inflater throws here.
        val rootView = inflater!!.inflate(R.layout.fragment_html_text, container, false)
        // Missing arguments or a missing key give an empty text.
        rootView.findViewById<TextView>(R.id.tv_html_text).text = Html.fromHtml(arguments?.getString(HTML_TEXT) ?: "")
        return rootView
    }

    companion object {
        const val HTML_TEXT = "htmlText"
    }
}
