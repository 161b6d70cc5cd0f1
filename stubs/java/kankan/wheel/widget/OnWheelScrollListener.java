// Stand-in for the kankan wheel widget library, which no package registry serves.
package kankan.wheel.widget;

/** Told when a drag of the wheel begins and ends. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
