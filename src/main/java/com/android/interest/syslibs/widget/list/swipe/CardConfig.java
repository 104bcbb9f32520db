package com.android.interest.syslibs.widget.list.swipe;

/**
 * Card swipe constants. SWIPING_* and SWIPED_* values overlap (0x01, 0x04), so compare each only
 * within its own group.
 */
public interface CardConfig {

    /*显示子卡片数量*/
    int DEFAULT_SHOW_ITEM = 2;

    /*缩放比例*/
    float DEFAULT_SCALE = 0.1f;

    /*旋转角度*/
    float DEFAULT_ROTATE_DEGREE = -15.f;

    /*Y轴偏移*/
    int DEFAULT_TRANSLATE_Y = 14;

    /*最大滑动角度的一般，决定卡片是否滚动出去*/
    float SWIPE_THRESHOLD = 0.5f;

    //正常位置
    int SWIPING_NONE = 0x01;

    //向左边划出 显示一种样式
    int SWIPING_LEFT = 0x04;

    //向右边划出 显示另外一种样式
    int SWIPING_RIGHT = 0x08;

    //向左划出
    int SWIPED_LEFT = 0x01;

    //向右划出
    int SWIPED_RIGHT = 0x04;

}
