package app.jsbridge;

/**
 * Default handler of a CommonWebview's bridge messages. The pages talk to the app through the
 * __EBAO_JSSDK interface instead, so no message reaches it.
 */
public class UrlHandler {
}
