package com.psjde.vncnnd.jdoekk

typealias MDKJDCBDIR = core.common.shared.tools.TableRegistry
typealias MDKJDCBDJG = common.util.base.tools.ChannelUtil
typealias MDKJDCBDJZ = common.util.base.tools.DeviceInfo
typealias MDKJDCBDKA = common.util.base.tools.Tracker
