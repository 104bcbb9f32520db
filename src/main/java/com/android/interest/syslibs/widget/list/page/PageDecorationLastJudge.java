package com.android.interest.syslibs.widget.list.page;

/**
 * Lets a page decoration ask where pages, rows and columns end for a given index.
 */
public interface PageDecorationLastJudge {

    /**
     * 判断是否是一页的最后一项
     *
     * @param position 指定下标
     * @return 是否是所在页的最后一项
     */
    boolean isPageLast(int position);

    /**
     * 是否是所在行的最后一项
     *
     * @param position 指定下标
     * @return 是否是所在行的尾项
     */
    boolean isLastColumn(int position);

    /**
     * 是否是所在列的最后一项
     *
     * @param position 指定下标
     * @return 是否是所在列的尾项
     */
    boolean isLastRow(int position);
    
}
