/*
 * Serves a fixed array to WheelView; the array is held, not copied, so changes to it show on the
 * next redraw.
 */
package cn.com.k12.os.UpDate.util.wheelview;

public class ArrayWheelAdapter implements WheelAdapter {
	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}
}
