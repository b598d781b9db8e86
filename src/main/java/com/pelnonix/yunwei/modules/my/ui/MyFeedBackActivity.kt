/*
 * Runs a feedback screen where the user picks a feedback type from a three-column grid, types up
 * to 200 characters with a live counter, attaches images and submits through MyFeedBackViewModel.
 * Adding an image goes through a permission request, the view model's getPictureCountDown, then
 * getPicturePath. That method opens a system image picker, resolves a file path for the chosen
 * image, gets an OSS token and uploads the file. The view model's babyImgShowList feeds the image
 * grid: a successful upload inserts the picked URI into it, and deleting removes the same index
 * from it and from babyImgList.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import app.dialog.click.AdapterClickHandler
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyActivityFeedbackBinding
import com.pelnonix.yunwei.manager.permission.PermissionManager
import com.pelnonix.yunwei.modules.my.adapter.FeedImgGridAdapter
import com.pelnonix.yunwei.modules.my.adapter.FeedTypeGridAdapter
import com.pelnonix.yunwei.modules.my.viewmodel.MyFeedBackViewModel
import config.AppSettings
import filter.EmojiInputFilter
import filter.SpaceInputFilter
import photo.getPhotoFragment
import java.util.Random
import java.util.UUID
import android.content.Context

/**
 *  @Description  意见反馈页面
 */
class MyFeedBackActivity :
    BaseActivity<MyFeedBackViewModel, MyActivityFeedbackBinding>(R.layout.my_activity_feedback) {

    /**
     * Created lazily on first use in initView; the click and upload callbacks later refresh these
     * same instances.
     */
    private val mFeedTypeAdapter: FeedTypeGridAdapter by lazy { FeedTypeGridAdapter() }
    private val mFeedImgAdapter: FeedImgGridAdapter by lazy { FeedImgGridAdapter() }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        mBinding.apply {
            // The click handler checks that the view is submitButton. The loading dialog shown
            // here is dismissed, and the screen closed, only by the callback passed to
            // addFeedback.
            setNoRepeatClick(submitButton) {
                if (it == submitButton) {
                    showLoading(this@MyFeedBackActivity,"")
                    mViewModel.addFeedback {
                        dismissLoading()
                        finish()
                    }
                }
            }
            /**反馈类型列表*/
            typesRecycler.apply {
                // Three columns; the image grid below uses the same count.
                layoutManager = GridLayoutManager(context, 3)
                mFeedTypeAdapter.apply {
                    animationEnable = false
                    loadMoreModule.isEnableLoadMore = false
                    setOnItemClickListener(AdapterClickHandler(this, this@MyFeedBackActivity, 1))
                }

                adapter = mFeedTypeAdapter
            }
            /**反馈图片列表*/
            imagesRecycler.apply {
                layoutManager = GridLayoutManager(context, 3)
                mFeedImgAdapter.apply {
                    animationEnable = false
                    loadMoreModule.isEnableLoadMore = false
                    setList(mViewModel.babyImgShowList)
                    addImgCallback = {
                        if (android.os.Build.VERSION.SDK_INT < 30){
                            PermissionManager.requestFilePermissions(this@MyFeedBackActivity,{},{
                                mViewModel.getPictureCountDown {
                                    // Posts the picker launch to the main thread, because it uses
                                    // the fragment manager.
                                    runOnUiThread { getPicturePath() }
                                }
                            })
                        }else{
                            PermissionManager.requestAllFilePermissions(this@MyFeedBackActivity,{},{
                                mViewModel.getPictureCountDown {
                                    runOnUiThread { getPicturePath() }
                                }
                            })
                        }
                    }
                    // Receives the tapped index. Each list is shortened only if it is longer than
                    // that index, so an index past a list's end leaves that list unchanged.
                    deleteImgCallback = {
                        if (mViewModel.babyImgList.size > it){
                            mViewModel.babyImgList.removeAt(it)
                        }
                        if (mViewModel.babyImgShowList.size > it){
                            mViewModel.babyImgShowList.removeAt(it)
                        }
                        mFeedImgAdapter.setList(mViewModel.babyImgShowList)
                        mFeedImgAdapter.notifyDataSetChanged()
                    }
                }
                adapter = mFeedImgAdapter
            }
            /**输入框：限制200字并显示字数*/
            contentInput.apply {
                // The 200 here must match the text in CharCountWatcher, or the counter and the cap
                // will disagree.
                filters = arrayOf(InputFilter.LengthFilter(200), SpaceInputFilter(), EmojiInputFilter())
                addTextChangedListener(CharCountWatcher(mBinding))
            }
        }

        showLoading(this, "")
        // Both callbacks do the same thing, so the type grid shows whatever babyFeedTypeList
        // holds, whichever path getDicList takes.
        mViewModel.getDicList({
            dismissLoading()
            mFeedTypeAdapter.setList(mViewModel.babyFeedTypeList)
        }){
            dismissLoading()
            mFeedTypeAdapter.setList(mViewModel.babyFeedTypeList)
        }
    }

    class CharCountWatcher(private val binding: MyActivityFeedbackBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // 在文本改变前执行的操作（此处为空实现）
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 在文本改变时执行的操作
            if (s.isNullOrEmpty()) {
                binding.countText.text = "0/200"
            } else {
                // For example, typing "abc" shows "3/200".
                val length = s.toString().length
                binding.countText.text = "$length/200"
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // 在文本改变后执行的操作（此处为空实现）
        }
    }

    fun getPicturePath() {
        val fragment = supportFragmentManager.getPhotoFragment()
        fragment.pickCallback = { imageUri, isSuccess, _ ->
            if (isSuccess && imageUri != null) {
                // Dashes are removed from the UUID, leaving at least 32 characters. The start
                // offset is 0 to 4, so taking 8 characters always fits. For example, start 3 takes
                // characters 3 through 10.
                val uuid = "${UUID.randomUUID()}${SystemClock.currentThreadTimeMillis()}".replace("-", "")
                val start = Random(SystemClock.currentThreadTimeMillis()).nextInt(5)
                val name = uuid.substring(start, start + 8)
                var path: String? = null
                // Path stays null if the cursor is null, has no rows or lacks the DATA column. The
                // null is passed to the upload as it is.
                val cursor = contentResolver.query(imageUri, null, null, null, null)
                cursor?.also {
                    try {
                        if (it.moveToFirst()) {
                            val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                            if (columnIndex >= 0) {
                                path = it.getString(columnIndex)
                            }
                        }
                    } finally {
                        // Closing in finally releases the cursor even if reading it throws.
                        it.close()
                    }
                }
                if (isSuccess){
                    mViewModel.getOssToken {
                        // The object key is ossImgPath, then the 8-character name, then ".jpg".
                        mViewModel.upLoadImgToAli("${AppSettings.ossImgPath}$name.jpg",
                            path,
                            {
                                // Inserting at size - 1 keeps the current last entry at the end.
                                // For example, with 3 entries the URI goes to index 2 and the old
                                // last entry moves to index 3.
                                mViewModel.babyImgShowList.add(mViewModel.babyImgShowList.size - 1, imageUri)
                                mFeedImgAdapter.setList(mViewModel.babyImgShowList)
                                mFeedImgAdapter.notifyDataSetChanged()
                            },
                            {
                                // On upload failure the image is not added to the grid.
                                Toast.makeText(applicationContext, "请重新选择", Toast.LENGTH_SHORT).show()
                            }
                        )
                    }
                }
            }
        }
        val intent = Intent()
        // The result reaches the pickCallback set above, so that callback has to be assigned
        // before the picker starts.
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"
        fragment.startActivityForResult(intent, fragment.REQUEST_IMAGE_PICK_CODE)
    }

    companion object {
        /**
         * Starts this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyFeedBackActivity::class.java))
        }
    }
}
