/*
 * Default traveller counts as strings and the night default as an Int.
 */
package com.gardaza.api

const val ADULT_DEFAULT_NUMBER = "2"
const val CHILD_DEFAULT_NUMBER = "0"
const val BABY_DEFAULT_NUMBER = "0"
const val NIGHT_DEFAULT_NUMBER = 1
