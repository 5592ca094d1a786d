package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.retrofit

import com.brivanix.kuaiya.ws.component.network.retrofit.RetrofitBuildFactory
import retrofit2.converter.gson.GsonConverterFactory

object FeedbackServiceFactory {
    fun createService(): FeedbackService {
        val builder = RetrofitBuildFactory.provideBuilder()
        // The Gson converter is what lets the Feedback lists be sent and received as JSON bodies.
        val retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build()
        return retrofit.create(FeedbackService::class.java)
    }
}
