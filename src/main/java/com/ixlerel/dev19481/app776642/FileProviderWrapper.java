package com.ixlerel.dev19481.app776642;

import android.support.v4.content.FileProvider;

/**
 * Wrapper implementation for {@link android.support.v4.content.FileProvider}
 */
public class FileProviderWrapper extends FileProvider {
}
