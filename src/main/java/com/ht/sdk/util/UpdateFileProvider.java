/*
 * Empty subclass of androidx FileProvider; all its behaviour is inherited.
 */
package com.ht.sdk.util;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
