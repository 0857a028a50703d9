package com.gardaza.familycomposition.ui

/**
 * Lets the host of FamilyCompositionDialog react once the dialog closes.
 */
interface FamilyDismissListener{
    fun onDismiss() //if the dialog is dismissed , this callback will be called
}
