package com.galrafen.you.libs.event

/**
 * 检测权限
 */
class CheckPermissionsEvent
