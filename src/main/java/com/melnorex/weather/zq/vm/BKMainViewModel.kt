/*
 * Fetches update information through the repository on the IO dispatcher, then sets a successful
 * result on data for observers. Any other result only shows a fixed short toast.
 */
package com.melnorex.weather.zq.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.melnorex.weather.zq.bean.BKUpdateBean
import com.melnorex.weather.zq.bean.BKUpdateRequest
import com.melnorex.weather.zq.bean.base.BKResultData
import com.melnorex.weather.zq.repository.BKMainRepository
import com.melnorex.weather.zq.vm.base.BKBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BKMainViewModel(private val mainRepository: BKMainRepository) : BKBaseViewModel() {

    val data = MutableLiveData<BKUpdateBean>()

    fun getMainUpdate(body: BKUpdateRequest) = launchUI {

        val result = withContext(Dispatchers.IO) {
            mainRepository.getUpdate(body)
        }

        // Failures are not told apart here, so an error gives the same toast as a reply with no
        // update.
        if (result is BKResultData.Success) {
            data.value = result.data
        } else {
            ToastUtils.showShort("您已是最新版本")
        }
    }

}
