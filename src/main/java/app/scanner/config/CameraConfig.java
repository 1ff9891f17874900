package app.scanner.config;

/**
 * Camera settings of a capture builder.
 */
public class CameraConfig {
}
