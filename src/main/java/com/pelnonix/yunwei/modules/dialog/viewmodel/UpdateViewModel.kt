/*
 * Inherits everything from DownLoadViewModel and overrides start with an empty body.
 */
package com.pelnonix.yunwei.modules.dialog.viewmodel

import com.pelnonix.yunwei.manager.download.DownLoadViewModel

class UpdateViewModel : DownLoadViewModel() {
    override fun start() {}
}
