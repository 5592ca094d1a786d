/*
 * Declares the Retrofit calls for one feedback path: POST uploads a batch of Feedback records, GET
 * reads a page of them, and DELETE removes one record by id.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.retrofit

import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.Feedback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.ArrayList

interface FeedbackService {
    @Headers("Authorization:YOUR_API_KEY")
    @POST("s1/feedback")
    fun submit(@Body feedbacks: ArrayList<Feedback>): Call<ResponseBody>

    /**
     * from and size go out as query parameters, and the reply body becomes a list of Feedback.
     */
    @Headers("Authorization:YOUR_API_KEY")
    @GET("s1/feedback")
    fun get(@Query("from") from: Int, @Query("size") size: Int): Call<ArrayList<Feedback>>

    @Headers("Authorization:YOUR_API_KEY")
    @DELETE("s1/feedback")
    fun delete(@Query("id") id: String): Call<ResponseBody>
}
