/*
 * Subclass of FileProvider that adds nothing, so it behaves exactly as FileProvider.
 */
package com.garvevel.jbt.provider;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
