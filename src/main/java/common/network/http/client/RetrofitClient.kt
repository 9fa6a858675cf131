/*
 * Retrofit service for the app and fortune servers. RetrofitClient picks a base URL from its type
 * and returns one cached ApiService per URL, built on first use under a lock on the shared map.
 * DataSource calls its suspend methods. The fortune call returns FortuneReply itself rather than a
 * BaseResult wrapper.
 */
package common.network.http.client

import com.application.core.app.App
import com.config.api.bean.ConfigBean
import com.config.api.bean.ConfigRequest
import com.gm.powersave.photosensitive.R
import com.library.core.model.FeedbackRequest
import com.lskkde.cnkko.qhhhdd.ProtocolBean
import core.network.shared.tools.FortuneReply
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Keeps Kotlin from emitting wildcard generics in the Java signatures, such as Map<String, ?
 * extends Object>, which Retrofit rejects as parameter types.
 */
@JvmSuppressWildcards
interface ApiService {
    @GET("protocol/list")
    suspend fun getAgreements(): BaseResult<List<ProtocolBean?>>

    @GET("protocol/list")
    suspend fun getAgreementConfig(): BaseResult<List<ProtocolBean?>>

    @FormUrlEncoded
    @POST("token")
    suspend fun getToken(@FieldMap params: Map<String, String>, @Header("deviceId") deviceId: String): BaseResult<TokenBean>

    @POST("config")
    suspend fun request(@Body request: ConfigRequest): BaseResult<ConfigBean>

    @POST("feedback")
    suspend fun feedback(@Body request: FeedbackRequest): BaseResult<String>

    @GET("fortune")
    suspend fun fetch(@QueryMap params: Map<String, Any>): FortuneReply
}

/**
 * The one Retrofit client (also FortuneApi). [type] picks the server whose
 * base URL is set in res/values/strings.xml: 3 the fortune server, any other the app server.
 */
class RetrofitClient(private val type: Int) {
    /** One service per server, built on first use. */
    fun getService(): ApiService = synchronized(services) {
        // App.CONTEXT is set in App.onCreate; a call made before that throws on the !!.
        val url = App.CONTEXT!!.getString(if (type == 3) R.string.fortune_server_url else R.string.app_server_url)
        // Keyed by URL, so RetrofitClient(1) and RetrofitClient(2) share the app-server service;
        // only type 3 builds a second one.
        services.getOrPut(url) {
            Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
        }
    }

    fun build() = getService()

    private companion object {
        val services = HashMap<String, ApiService>()
    }
}
