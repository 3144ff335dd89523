// Stand-in for the sticky header library, which no registry serves: draws the adapter's header
// above the first row of each section, the top row's one pinned to the top.
package com.recyclerkit.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
	public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
		long getHeaderId(int position);

		T onCreateHeaderViewHolder(ViewGroup parent);

		void onBindHeaderViewHolder(T holder, int position);
	}

	private final StickyHeaderAdapter adapter;

	public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
		this.adapter = adapter;
	}

	private boolean startsSection(int position) {
		return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
	}

	private View header(RecyclerView parent, int position) {
		RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
		adapter.onBindHeaderViewHolder(holder, position);
		View view = holder.itemView;
		view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position != RecyclerView.NO_POSITION && startsSection(position)) {
			outRect.top = header(parent, position).getHeight();
		}
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position != RecyclerView.NO_POSITION && (i == 0 || startsSection(position))) {
				View header = header(parent, position);
				int top = child.getTop() - header.getHeight();
				canvas.save();
				canvas.translate(0, i == 0 ? Math.max(0, top) : top);
				header.draw(canvas);
				canvas.restore();
			}
		}
	}
}
