/*
 * Declares a presenter contract with a single parameterless start hook.
 */
package com.gardaza

interface BasePresenter {

    fun start()
}
