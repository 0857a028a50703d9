/*
 * Hosts a FamilyCompositionFragment inside a title-less dialog, with the fragment's price block
 * hidden through its arguments, and a validate button that simply dismisses the dialog. Every
 * dismissal, whether by the button or otherwise, is forwarded to dismissListener, so callers must
 * assign it before the dialog can close.
 */
package com.gardaza.familycomposition.ui

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.gardaza.R
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomButton

class FamilyCompositionDialog: DialogFragment() {
    private lateinit var rootView: View
    lateinit var dismissListener : FamilyDismissListener

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater!!.inflate(R.layout.fragment_family_composition_dialog, container, false)
        // Window features must be requested before the dialog's content view is set, which
        // DialogFragment does after onCreateView, so the title bar is removed here.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)

        // The button label comes from the localized dynamic word list instead of a string
        // resource.
        rootView.findViewById<CustomButton>(R.id.btn_family_composition_valider)?.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).resultList.valider
        rootView.findViewById<CustomButton>(R.id.btn_family_composition_valider)?.setOnClickListener { dismiss() }

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // A new fragment is built on every resume; replace swaps out whatever the container
        // already holds, so only one child instance stays attached.
        val familyCompositionFragment : FamilyCompositionFragment  = FamilyCompositionFragment()
        val fragmentManager : FragmentManager? = childFragmentManager
        val fragmentTransaction : FragmentTransaction? = fragmentManager?.beginTransaction()
        val args = Bundle()
        // False keeps the price block hidden, since this dialog only collects the composition.
        args.putBoolean(FamilyCompositionFragment.PRICE_BLOCK_VISIBLE,false)
        familyCompositionFragment.setArguments(args)
        fragmentTransaction?.replace(R.id.family_dialog_content, familyCompositionFragment , "FAMILYCOMPOSITION")
        fragmentTransaction?.commit()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        dismissListener.onDismiss()
    }
}
