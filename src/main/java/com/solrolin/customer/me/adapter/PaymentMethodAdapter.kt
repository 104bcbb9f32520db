/*
 * A ListAdapter over plain strings. Submitted lists are diffed by value, each row's TextView shows
 * the string, and one optional lambda receives taps.
 */
package com.solrolin.customer.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solrolin.customer.R

/**
 * The payout methods to choose from (USDT, MPESA, ...), one row each; a tap hands the row's view,
 * method and position to the click listener.
 */
class PaymentMethodAdapter : ListAdapter<String, PaymentMethodAdapter.MethodViewHolder>(DIFF) {

    /**
     * Null until it is set, so taps before then do nothing.
     */
    private var onItemClickListener: ((View, String, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, String, Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MethodViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method_layout, parent, false)
        return MethodViewHolder(view)
    }

    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) {
        val method = getItem(position)
        holder.name.text = method
        // The position is read at tap time, so it reflects moves made since the row was bound.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(it, method, holder.adapterPosition) }
    }

    class MethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The row layout's root must itself be the TextView, or this cast fails.
         */
        val name = view as TextView
    }

    companion object {
        /**
         * A string is its own identity, so both checks are equality. Going from ["USDT","MPESA"]
         * to ["MPESA"] diffs as one removal.
         */
        private val DIFF = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
