/*
 * Passes messages to Logger.log, at info level under the shared tag.
 */
package util;

import common.Logger;

public class LogUtil {

    public static void log(String message) {
        Logger.log(message);
    }
}
