// Stand-in for the kankan wheel widget library, which no package registry serves: a small working
// wheel that shows the current item between its neighbours and steps through the items on a drag.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapter.ArrayWheelAdapter;

/**
 * A vertical drag moves the current item one step per item height (upwards to the next item) and
 * tells the changing listeners of each step; the scrolling listeners hear when the drag begins and
 * ends.
 */
public class WheelView extends LinearLayout {
	private final int itemHeight;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int dragStartItem;
	private float dragStartY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		itemHeight = Math.round(40 * context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = 0;
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private void showItems() {
		removeAllViews();
		for (int i = currentItem - 1; i <= currentItem + 1; i++) {
			View item = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, this) : new View(getContext());
			item.setBackgroundColor(i == currentItem ? Color.rgb(0xBB, 0xDE, 0xFB) : Color.TRANSPARENT);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			dragStartItem = currentItem;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int target = dragStartItem + (int) ((dragStartY - event.getY()) / itemHeight);
			target = Math.max(0, Math.min(adapter.getItemsCount() - 1, target));
			while (currentItem != target) {
				int old = currentItem;
				currentItem += target > currentItem ? 1 : -1;
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(this, old, currentItem);
				}
			}
			showItems();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
