package com.cjdke.pkjked.nvjkde

typealias MDKJDCBDFW = common.state.data.local.prefs.AgreementState
