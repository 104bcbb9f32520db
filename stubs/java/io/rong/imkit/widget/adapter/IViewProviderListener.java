/*
 * Stand-in for the IM kit's item listener (io.rong.imkit.widget.adapter): the list a row
 * belongs to, as the list hands it to its item providers.
 */
package io.rong.imkit.widget.adapter;

/**
 * Empty in this stub; the IM kit's interface declares click and long-click callbacks.
 */
public interface IViewProviderListener<T> {
}
