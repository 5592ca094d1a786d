/*
 * Builds a FeedbackService from the shared Retrofit builder with a Gson converter added, so
 * Feedback lists are sent and read as JSON; each call builds a new Retrofit instance.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.retrofit

import com.brivanix.kuaiya.ws.component.retrofit.RetrofitFactory
import retrofit2.converter.gson.GsonConverterFactory

object FeedbackServiceFactory {
    fun createService(): FeedbackService {
        val builder = RetrofitFactory.createBuilder()
        val retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build()
        return retrofit.create(FeedbackService::class.java)
    }
}
