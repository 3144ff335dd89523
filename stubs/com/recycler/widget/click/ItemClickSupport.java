// Stand-in for the item click library, which no registry serves: one instance per RecyclerView.
package com.recycler.widget.click;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemClickSupport implements View.OnClickListener, View.OnLongClickListener, RecyclerView.OnChildAttachStateChangeListener {
	public interface OnItemClickListener {
		void onItemClick(RecyclerView parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
	}

	private final RecyclerView recyclerView;
	private OnItemClickListener clickListener;
	private OnItemLongClickListener longClickListener;

	private ItemClickSupport(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		recyclerView.setTag(this);
		recyclerView.addOnChildAttachStateChangeListener(this);
	}

	public static ItemClickSupport from(RecyclerView recyclerView) {
		Object tag = recyclerView.getTag();
		return tag instanceof ItemClickSupport ? (ItemClickSupport) tag : new ItemClickSupport(recyclerView);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public void onClick(View view) {
		RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
		clickListener.onItemClick(recyclerView, view, holder.getAdapterPosition(), holder.getItemId());
	}

	@Override
	public boolean onLongClick(View view) {
		RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
		return longClickListener.onItemLongClick(recyclerView, view, holder.getAdapterPosition(), holder.getItemId());
	}

	@Override
	public void onChildViewAttachedToWindow(View view) {
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}

	@Override
	public void onChildViewDetachedFromWindow(View view) {
	}
}
