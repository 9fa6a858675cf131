package core.network.shared.tools

typealias FortuneApi = common.network.http.client.RetrofitClient

/** The fortune server's reply: msg "ok" on success, then the sign and its fortune. */
class FortuneReply(val msg: String? = null, val astroname: String? = null, val content: String? = null)
