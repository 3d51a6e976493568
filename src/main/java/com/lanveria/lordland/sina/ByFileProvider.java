/*
 * Subclasses FileProvider unchanged, giving the provider its own class name.
 */
package com.lanveria.lordland.sina;

import androidx.core.content.FileProvider;

public class ByFileProvider extends FileProvider {
}
