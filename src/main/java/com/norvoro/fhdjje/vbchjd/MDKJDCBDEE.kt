package com.norvoro.fhdjje.vbchjd

typealias MDKJDCBDEE = com.mainframe.module.main.MainActivity
