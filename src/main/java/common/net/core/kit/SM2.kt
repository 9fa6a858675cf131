package common.net.core.kit

typealias SM2 = common.network.http.client.RetrofitClient
