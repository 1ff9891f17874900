package app.links;

/**
 * H5调用原生功能
 */
public class JsApiNames {

    /**
     * 获取位置
     */
    public static final String locationApi = "location";

    /**
     * 打开地图
     */
    public static final String openMapApi = "openMap";

    /**
     * 打开位置
     */
    public static final String openLocationApi = "openLocation";

    /**
     * 扫码
     */
    public static final String scanApi = "scan";
}
