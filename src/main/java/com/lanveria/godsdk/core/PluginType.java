package com.lanveria.godsdk.core;

/**
 * What a plugin serves; a plugin config entry names one as its "pluginType".
 */
public enum PluginType {
    SDK, ACCOUNT, IAP, PUSH, SHARE, ANALYTICS, ADVERTISEMENT
}
