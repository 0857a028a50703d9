package com.gardaza.map.model

/**
 * Sent by the API in the search details; nothing reads it.
 */
class SmallestLocationIdData
