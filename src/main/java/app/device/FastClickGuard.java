/*
 * Debounces taps through static state shared by every caller. isRapidTap and isRapidTapWithin both
 * write lastClickTime, so calls to one affect the other's result.
 */
package app.device;

/**
 * 程序工具类
 *
 */
public class FastClickGuard {

	private static long lastClickTime;

	private static int lastClickId = -1;

	public static boolean isRapidTap() {
		long curClickTime = System.currentTimeMillis();
		boolean flag = (curClickTime - lastClickTime) < 800L;
		lastClickTime = curClickTime;
		return flag;
	}

	/**
	 * 防止一定时间内多次触发
	 * @return
	 */
	public static boolean isRapidTapDefault() {
		long interval = 1000;
		return isRapidTapWithin(-1, interval);
	}

	public static boolean isRapidTapFor(int viewId) {
		long interval = 1000;
		return isRapidTapWithin(viewId, interval);
	}

	/**
	 * 防止点击过快
	 * @param interval 防止短时间内重复点击，单位毫秒
	 * @return 是否短时间内同一按钮重复点击
	 */
	public static boolean isRapidTapWithin(int viewId, long interval) {
		long curClickTime = System.currentTimeMillis();
		long tempTime = lastClickTime;
		// A tap counts as rapid only when it repeats the same id within interval. A rapid tap
		// leaves the stored time unchanged, so with interval 1000, taps at t, t+600 and t+1200 ms
		// give false, true and false.
		if (lastClickId == viewId && tempTime > 0 && Math.abs(curClickTime - tempTime) < interval) {
			LogUtils.logDebug("isFastDoubleClick", "短时间内按钮多次触发");
			return true;
		} else {
			lastClickTime = curClickTime;
			lastClickId = viewId;
		}
		return false;
	}


}
