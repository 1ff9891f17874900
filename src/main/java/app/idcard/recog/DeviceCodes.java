/*
 * A compile-time constant, so callers inline it and must be rebuilt whenever it changes.
 */
package app.idcard.recog;

/**
 * 证件识别核心的设备授权码（devcode）
 * <p>
 * None is issued to this build: the engine's authority check refuses an empty code.
 */
public class DeviceCodes {
    public static final String DEVICE_CODE = "";
}
