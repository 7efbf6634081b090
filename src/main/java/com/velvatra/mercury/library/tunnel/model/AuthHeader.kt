package com.velvatra.mercury.library.tunnel.model

/** Body of the AUTH extension header: the signed-in user's access token. */
data class AuthHeader(var accessToken: String = "")
