/*
 * Shows a one-button alert whose message is the localized no-stays-available text, fetched from
 * Prop for the current AppSettings.locale.
 */
package com.gardaza.familycomposition.ui

import android.content.Context
import android.support.v7.app.AlertDialog

import com.gardaza.R
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop

object BookingAlertDialog{

    /**
     * The OK handler is empty because an AlertDialog button press already dismisses the dialog.
     */
    fun showBookingDialog(context: Context) {
        val alertDialogBuilder = AlertDialog.Builder(context)
        // set dialog message
        alertDialogBuilder.setMessage(Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale,context).resultList.noStaysAvailable)
                .setPositiveButton(R.string.ok) { dialog, id ->
                }

        // create alert dialog
        val alertDialog = alertDialogBuilder.create()

        // show it
        alertDialog.show()
    }
}
