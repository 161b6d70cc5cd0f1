// Stand-in for the kankan wheel widget library, which no package registry serves.
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows each item of an array through an item layout that is a TextView. */
public class ArrayWheelAdapter<T> {
	private final Context context;
	private final T[] items;
	private int itemResource;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public int getItemsCount() {
		return items.length;
	}

	public View getItem(int index, ViewGroup parent) {
		TextView view = (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
		view.setText(String.valueOf(items[index]));
		return view;
	}
}
