/*
 * Shows a dialog summarising the user's stay (date range, nights and guests, a price) above a
 * RecyclerView of activity days, and refreshes the price from a new quote when the adapter asks
 * for one. Callers must set myStayData, activityDayChoiceManager and bookAction before the view is
 * created, because onCreateView and initRecyclerView read them at once. initRecyclerView wires the
 * adapter's quoteAction to callQuote. callQuote sends the session's search data through
 * OKHttpHelper; a successful reply replaces activityDayChoiceManager and rewrites the price label
 * on the UI thread. The validate button runs bookAction and then closes the dialog.
 */
package com.gardaza.activitydaychoice

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.google.gson.Gson
import com.gardaza.R
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.SearchCriteria
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.api.UserSessionManager
import com.gardaza.main.modal.dynamicwording.SingleDynamicWord
import com.gardaza.product.model.MyStayData
import com.gardaza.productBook.model.QuoteData
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomButton
import com.gardaza.widget.CustomTextView

import java.io.IOException
import java.text.SimpleDateFormat

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ActivityDayChoiceDialogFragment : DialogFragment() {

    lateinit var rootView: View
    lateinit var myStayData: MyStayData
    lateinit var activityDayChoiceManager: ActivityDayChoiceManager
    private lateinit var translation: SingleDynamicWord
    /**
     * Runs when the validate button is tapped, just before the dialog is dismissed.
     */
    lateinit var bookAction: () -> Unit

    private lateinit var userSessionManager: UserSessionManager
    private lateinit var fromToFormatter: SimpleDateFormat
    private lateinit var checkinFormatter: SimpleDateFormat

    /**
     * Short display pattern: a stored yyyy-MM-dd check-in is shown as day/month only.
     */
    val activityDateChoiceSummaryFormat = "dd/MM"

    companion object {
        /**
         * Bundle key for the starting price. Bundle.getInt yields 0 when the key is absent.
         */
        val DEFAULT_PRICE = "defaultPrice"
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater!!.inflate(R.layout.fragment_activitydaychoice_dialog, container)

        userSessionManager = SharedUserSessionManager(context)
        translation = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context)

        fromToFormatter = SimpleDateFormat(activityDateChoiceSummaryFormat, AppSettings.getAndroidLocale())
        checkinFormatter = SimpleDateFormat("yyyy-MM-dd", AppSettings.getAndroidLocale())

        // The no-title feature has to be requested before the dialog's content is set, which is
        // why this happens here in onCreateView.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)

        // The "%@" placeholder in the translated text takes the whole-number default price until a
        // quote replaces it.
        rootView.findViewById<CustomTextView>(R.id.tv_activitydaychoice_price).text =
                translation.productReservation.euro_ttc1.replace("%@", arguments.getInt(DEFAULT_PRICE).toString())

        activityDayChoiceManager.selectDefaultDays(false)

        rootView.findViewById<CustomButton>(R.id.btn_valider)?.text = translation.product.voir_les_tarifs

        rootView.findViewById<CustomButton>(R.id.btn_valider)?.setOnClickListener {
            bookAction()
            dismiss()
        }

        rootView.findViewById<CustomTextView>(R.id.tv_activitydaychoice_from).text =
                "${translation.searchHistory.du} ${formatToShortDate(userSessionManager.userCheckin)}"
        rootView.findViewById<CustomTextView>(R.id.tv_activitydaychoice_to).text =
                "${translation.searchHistory.au} ${formatToShortDate(userSessionManager.userCheckout)}"
        // Keeps the text before the last newline (all of it if there is none) and turns "%ld" into
        // "%d", because Java's formatter rejects the l flag. A null composition leaves an empty
        // label.
        rootView.findViewById<CustomTextView>(R.id.tv_activitydaychoice_nightinfo).text =
                String.format(translation.resultList.composition?.substringBeforeLast("\n")?.replace("%ld", "%d") ?: "",
                        userSessionManager.userNight,
                        userSessionManager.totalComposition)


        initRecyclerView()

        return rootView
    }

    private fun initRecyclerView() {
        val myAdapter = ActivityDayChoiceAdapter(activity, activityDayChoiceManager, myStayData)
        myAdapter.quoteAction = { callQuote() }
        rootView.findViewById<RecyclerView>(R.id.rcv_activitydaychoice)?.layoutManager = LinearLayoutManager(activity)
        rootView.findViewById<RecyclerView>(R.id.rcv_activitydaychoice)?.adapter = myAdapter
    }

    override fun onResume() {
        super.onResume()
        // Sizing is set in onResume because the dialog window exists and is shown by then. The
        // dialog fills the width and wraps its content height.
        val params = dialog!!.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
    }

    /**
     * Returns without a request when no check-in is stored. Otherwise it greys out and blanks the
     * reserve button while the quote is pending.
     */
    fun callQuote() {
        val checkin = userSessionManager.userCheckin

        if (checkin.isNullOrBlank()) return

        rootView.findViewById<CustomButton>(R.id.btn_reserver)?.isEnabled = false
        rootView.findViewById<CustomButton>(R.id.btn_reserver)?.text = ""
        rootView.findViewById<CustomButton>(R.id.btn_reserver)?.setBackgroundColor(context.resources.getColor(R.color.new_purpleGrey))


        val searchCriteria = SearchCriteria.newBuilder()
                .id(myStayData.id.toLong())
                .adult(userSessionManager.userAdult?.toString())
                .child(userSessionManager.userChild?.toString())
                .checkIn(userSessionManager.userCheckin)
                .night(userSessionManager.userNight?.toString())
                .baby(userSessionManager.userBaby?.toString())
                .callback(object : Callback {
                    override fun onFailure(call: Call?, e: IOException?) {
                        e?.printStackTrace()
                    }

                    override fun onResponse(call: Call?, response: Response?) {

                        // If the fragment has no context (for example after detaching), the
                        // response is closed to release its connection and is otherwise ignored.
                        if (context !is Context) {
                            response?.close()
                            return
                        }

                        if (response?.isSuccessful != true) {
                            response?.close()
                            return
                        }

                        val responseJson = response?.body()?.string()
                        // Gson returns null for a null or empty body, and that ends the callback
                        // with no change.
                        val data = Gson().fromJson(responseJson, QuoteData::class.java) ?: return
                        val sellPrice = data.priceInfo?.sellPrice ?: return

                        // The manager built from the new quote replaces the one the caller
                        // supplied.
                        activityDayChoiceManager = ActivityDayChoiceManager(data, myStayData.id, context)
                        // The label update is posted to the UI thread. If the fragment has no
                        // activity, it is skipped.
                        activity?.runOnUiThread {
                            rootView.findViewById<CustomTextView>(R.id.tv_activitydaychoice_price).text =
                                    translation.productReservation.euro_ttc1.replace("%@", Math.ceil(sellPrice / 100.0).toInt().toString())
                        }
                    }
                })
                .build()

        OKHttpHelper.getInstance().getQuotes(searchCriteria)

    }

    /**
     * Parses a yyyy-MM-dd string and re-formats it as dd/MM. A value that does not match makes
     * parse throw ParseException.
     */
    private fun formatToShortDate(checkin: String): String {
        val date = checkinFormatter.parse(checkin)
        return fromToFormatter.format(date)
    }
}
