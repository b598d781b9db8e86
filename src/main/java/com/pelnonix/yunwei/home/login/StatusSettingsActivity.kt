/*
 * Lets the user pick one of three pregnancy statuses by tapping a row, ticks the matching check
 * box, then opens the next screen. The check boxes only show the choice. initView disables them, a
 * row click sets pregnantStatus, and setPregnantStatusById updates the boxes. onClick then starts
 * SupplementActivity with the name and avatar when the caller passed from = 1, or
 * SupplementaryActivity with the status alone otherwise. The extra keys are private, so start is
 * the only code here that writes the extras onClick reads.
 */
package com.pelnonix.yunwei.home.login

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.hjq.base.BaseActivity
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.my.baby.SupplementActivity

class StatusSettingsActivity:AppActivity() {
    private val cb_by:CheckBox? by lazy {
        findViewById<CheckBox?>(R.id.cb_by)
    }
    private val cb_hy:CheckBox? by lazy {
        findViewById<CheckBox?>(R.id.cb_hy)
    }
    private val cb_yy:CheckBox? by lazy {
        findViewById<CheckBox?>(R.id.cb_yy)
    }
    /**怀孕状态: 0.备孕 1.怀孕 2.育婴*/
    private var pregnantStatus = 1

    override fun getLayoutId(): Int = R.layout.activity_status_settings

    override fun initView() {
        // Disabled so a tap on a box cannot toggle it; a box's checked state changes only through
        // setPregnantStatusById.
        cb_by?.isEnabled=false
        cb_hy?.isEnabled=false
        cb_yy?.isEnabled=false
    }

    override fun initData() {
        // All three rows share this activity's onClick, which tells them apart by view id.
        setOnClickListener(R.id.rl_by,R.id.rl_hy,R.id.rl_yy)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // Extras are read again on every click; a missing name or avatar becomes an empty string.
        val fromType = getInt(COME_FROM)
        val nickName = getString(NAME) ?: ""
        val headUrl = getString(AVATAR) ?: ""
        when(view.id){
            R.id.rl_by->{
                pregnantStatus=0
                setPregnantStatusById(pregnantStatus)
                // Example: started with from = 1, a tap on this row opens SupplementActivity with
                // status 0 plus the name and avatar; any other from opens SupplementaryActivity
                // with only the status.
                if (fromType==1){
                    SupplementActivity.start(this,pregnantStatus,nickName,headUrl)
                }else{
                    SupplementaryActivity.start(this,pregnantStatus)
                }

            }
            R.id.rl_hy->{
                pregnantStatus=1
                setPregnantStatusById(pregnantStatus)
                if (fromType==1){
                    SupplementActivity.start(this,pregnantStatus,nickName,headUrl)
                }else{
                    SupplementaryActivity.start(this,pregnantStatus)
                }

            }
            R.id.rl_yy->{
                pregnantStatus=2
                setPregnantStatusById(pregnantStatus)
                if (fromType==1){
                    SupplementActivity.start(this,pregnantStatus,nickName,headUrl)
                }else{
                    SupplementaryActivity.start(this,pregnantStatus)
                }
            }
        }
    }

    /**
     * Checks exactly one box for 0, 1 or 2; any other value leaves all boxes unchanged.
     */
    private fun setPregnantStatusById(pregnantStatus:Int){
        when(pregnantStatus){
            0->{
                cb_by?.isChecked=true
                cb_hy?.isChecked=false
                cb_yy?.isChecked=false
            }
            1->{
                cb_by?.isChecked=false
                cb_hy?.isChecked=true
                cb_yy?.isChecked=false
            }
            2->{
                cb_by?.isChecked=false
                cb_hy?.isChecked=false
                cb_yy?.isChecked=true
            }
        }
    }

    companion object{
        private const val COME_FROM="come_from_activity"
        private const val NAME="name"
        private const val AVATAR="avatar"

        fun start(activity: BaseActivity,name:String, avatar:String,from:Int){
            val intent = Intent(activity, StatusSettingsActivity::class.java)
            intent.putExtra(COME_FROM,from)
            intent.putExtra(NAME,name)
            intent.putExtra(AVATAR,avatar)
            activity.startActivity(intent)
        }
    }
}
