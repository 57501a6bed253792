package swing.bean;

import com.vivo.pay.swipe.activity.NewSwipeActivity;

/**
 * 类名称：SwingParams
 * 类功能描述：该类用于存储刷卡相关的参数。
 *
 *
 * 变量说明：
 * - startType：整数类型，表示刷卡启动的类型。
 * - isStartAuto：布尔类型。
 * - isOpenAuto：布尔类型。
 * - aid：字符串类型，表示应用标识符。
 * - isSelected：布尔类型。
 */
public class SwingParams {
    public int startType;
    public boolean isStartAuto;
    public boolean isOpenAuto;
    public String aid;
    public boolean isSelected;

    /**
     * 方法名称：SwingParams
     * 方法功能描述：构造函数，初始化刷卡参数。
     * 参数说明：
     * - startType：启动类型。
     * - isStartAuto：赋值给isStartAuto。
     * - isOpenAuto：赋值给isOpenAuto。
     * - activity：未使用。
     * 返回值：无返回值。
     */
    public SwingParams(int startType, boolean isStartAuto, boolean isOpenAuto, NewSwipeActivity activity) {
        // The activity argument is ignored, and aid and isSelected are never set here, so they
        // keep their defaults of null and false.
        this.startType = startType;
        this.isStartAuto = isStartAuto;
        this.isOpenAuto = isOpenAuto;
    }
}
