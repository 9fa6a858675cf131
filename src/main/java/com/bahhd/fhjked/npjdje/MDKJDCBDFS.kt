package com.bahhd.fhjked.npjdje

typealias MDKJDCBDFS = common.network.http.client.RetrofitClient
