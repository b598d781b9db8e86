package com.pelnonix.yunwei.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by SearchDetailActivity and its result pages: each new keyword reloads the pages.
 */
class SearchTypeVM : ViewModel() {
    val searchStr = MutableLiveData<String>()
}
