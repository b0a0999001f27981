package com.lanronex.vm

import androidx.lifecycle.MutableLiveData
import com.lanronex.bean.XWithDrawRecordsBean
import com.lanronex.bean.base.XWmResultData
import com.lanronex.repository.XWithDrawRepository
import com.lanronex.ui.makemoney.base.BaseViewModelM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WithDrawListViewModelM(private val mRepository: XWithDrawRepository) : BaseViewModelM() {

    /**
     * One page of records; a failed request posts an empty page so the list stops refreshing.
     */
    val data = MutableLiveData<List<XWithDrawRecordsBean>>()

    fun getWithDrawList(map: MutableMap<String, Any>) = launchUI {
        val result = withContext(Dispatchers.IO) { mRepository.getWithDrawList(HashMap(map)) }
        data.value = if (result is XWmResultData.Success) result.data else emptyList()
    }
}
