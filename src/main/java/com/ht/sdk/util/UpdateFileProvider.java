package com.ht.sdk.util;

import com.ht.sdk.util.v4.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
