package com.brivanix.kuaiya.ws.component.admob.state

/**
 * Implemented by ad holders so callers can check readiness before showing an ad.
 */
interface AdLoadable {
    /**
     * Returns whether the ad is loaded.
     */
    fun isLoaded(): Boolean
}
