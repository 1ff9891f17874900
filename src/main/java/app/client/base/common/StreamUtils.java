package app.client.base.common;

import app.common.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Copies the whole input to the output and closes both; false when reading or writing fails.
     */
    public static boolean copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.logError(e);
            return false;
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                LogUtils.logError(e);
            }
        }
    }
}
