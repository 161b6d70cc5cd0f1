// Stand-in for the kankan wheel widget library, which no package registry serves.
package kankan.wheel.widget;

/** Told of each step of the current item. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
