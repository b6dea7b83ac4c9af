/*
 * An empty final class that declares no fields or methods.
 */
package com.talvivia.android.browserlibrary;

public final class BrowserConfig {
}
