/*
 * Declares a view contract that receives its presenter, contravariant in T.
 */
package com.gardaza

interface BaseView<in T> {


    fun setPresenter(presenter: T)

}
