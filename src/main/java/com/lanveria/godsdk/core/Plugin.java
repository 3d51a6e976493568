/*
 * Holds one plugin's description as plain mutable properties: type, class name, version name and
 * code, card type, and a map of extra string parameters. Values go in through setters and come out
 * through getters unchanged, with no validation or defaults, and toString renders them all for
 * logging.
 */
package com.lanveria.godsdk.core;

import java.util.Map;

public class Plugin {
    /**
     * Each constant's value is spelled the same as one of the String fields below; params has no
     * matching key.
     */
    public static final String CLASS_NAME = "className";
    public static final String VERSION_NAME = "versionName";
    public static final String VERSION_CODE = "versionCode";
    public static final String PLUGIN_TYPE = "pluginType";
    public static final String CARD_TYPE = "cardType";

    private String pluginType;
    private String className;
    private String versionName;
    /**
     * Kept as a String rather than a number, so no parsing or range check happens here.
     */
    private String versionCode;
    private String cardType;
    /**
     * setParams keeps the caller's map reference as given, so later changes to that map show
     * through getParams, and null is accepted.
     */
    private Map<String, String> params;

    public String getCardType() {
        return cardType;
    }

    public String getClassName() {
        return className;
    }



    public Map<String, String> getParams() {
        return params;
    }

    public String getPluginType() {
        return pluginType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }


    public void setClassName(String className) {
        this.className = className;
    }


    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }


    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Null fields print as "null" through string concatenation, and params prints via the map's
     * own toString.
     */
    @Override
    public String toString() {
        return "Plugin [versionName=" + versionName + ", versionCode="
                + versionCode + ", className=" + className
                + ", pluginType=" + pluginType + ", cardType=" + cardType
                + ", params=" + params + "]";
    }
}
