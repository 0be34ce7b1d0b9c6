/*
 * Each method takes the request JSON from JS as a string; JsCallNative calls them on the main
 * thread.
 */
package com.velvidex.b.base.ad.group

/** Shows the ads that JS asks for; each request is a JSON string. */
interface IAdShow {
    fun showFullScreenAds(json: String)
    fun showScreenAds(json: String)
    fun showVideoAD(json: String)
}
