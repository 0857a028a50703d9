/*
 * An Animation subclass that adds nothing to the base class.
 */
package com.gardaza.resultlist.ui

import android.view.animation.Animation

internal class ResultListAnimation : Animation() {

}
