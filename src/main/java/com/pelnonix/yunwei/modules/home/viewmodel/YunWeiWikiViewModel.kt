/*
 * Requests the article category tree from HomeDataRepository and publishes the returned list to
 * listYunWeiWiki.
 */
package com.pelnonix.yunwei.modules.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.modules.home.data.HomeDataRepository
import com.pelnonix.yunwei.modules.home.data.YunweiWiki

class YunWeiWikiViewModel : BaseViewModel() {


    val listYunWeiWiki = MutableLiveData<List<YunweiWiki>>()


    override fun start() {

    }


    /**
     * 获取文章分类树
     */
    fun getArticleCategoryTreeForApp() {
        // Every call sends the same fixed argument 1, and each result replaces the whole list
        // rather than adding to it.
        launch(tryBlock = {
            val res= HomeDataRepository.getArticleCategoryTreeForApp(1)
            handleRequestDefaultError(res) {
                listYunWeiWiki.value = it.data

            }
        })
    }
}
