/*
 * Holds a nullable OS type and version string given at construction.
 */
package com.pelnonix.yunwei.manager.download

class GetVersion(osType: String?, version: String?) {
    var osType: String? = null
    var version: String? = null

    init {
        this.osType = osType
        this.version = version
    }
}
