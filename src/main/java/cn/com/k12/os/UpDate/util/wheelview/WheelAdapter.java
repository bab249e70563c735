/*
 * Count and text of the items WheelView draws, indexed from zero.
 */
package cn.com.k12.os.UpDate.util.wheelview;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
