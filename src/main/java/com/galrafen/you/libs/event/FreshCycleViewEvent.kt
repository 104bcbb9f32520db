package com.galrafen.you.libs.event

/**
 * 刷新轮播图
 */
class FreshCycleViewEvent
