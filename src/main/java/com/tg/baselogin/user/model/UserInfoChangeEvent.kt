package com.tg.baselogin.user.model

/**
 * Posted on the EventBus when the signed-in user's profile has changed; subscribers read the
 * BaseUserInfo again from AccountService.
 */
class UserInfoChangeEvent
