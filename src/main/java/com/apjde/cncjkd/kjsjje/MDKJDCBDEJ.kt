package com.apjde.cncjkd.kjsjje

typealias MDKJDCBDEJ = com.application.core.app.App
