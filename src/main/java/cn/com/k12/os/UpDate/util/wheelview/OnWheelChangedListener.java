/*
 * Called by WheelView after its current index actually changes, with both indices.
 */
package cn.com.k12.os.UpDate.util.wheelview;

/**
 * 滚轮当前项改变时调用
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
