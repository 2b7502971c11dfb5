/*
 * An empty FileProvider subclass: every behaviour is inherited unchanged from androidx
 * FileProvider.
 */
package com.quanetia.biocloud.config;

import androidx.core.content.FileProvider;

public class InstallFileProvider extends FileProvider {
}
