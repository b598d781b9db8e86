/*
 * Hosts the main screen: three bottom-navigation tabs whose fragments share the fl_bottom_nav
 * container and are swapped by hiding and showing, so each is created once and kept alive.
 * onNavItemSelected resets the icons, marks the chosen tab, records navPosition and calls
 * switchFragment. navPosition is saved in onSaveInstanceState and read back in initView to
 * reselect the tab. Leaving takes two back presses within two seconds, and extras on a new intent
 * can close the screen or open code login.
 */
package com.pelnonix.yunwei.modules.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.ActivityMainBinding
import com.pelnonix.yunwei.modules.home.ui.HomeFragment
import com.pelnonix.yunwei.modules.hospital.ui.HospitalFragment
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity
import com.pelnonix.yunwei.modules.main.viewmodel.MainViewModel
import com.pelnonix.yunwei.modules.my.ui.MyFragment

class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>(R.layout.activity_main) {
    /**
     * startWithFinishFlag adds is_finish=true, which onNewIntent reads to open code login and
     * close this screen; start sends no extras.
     */
    companion object launcher {
        fun startWithFinishFlag(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("is_finish", true)
            })
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    /**
     * Index of the shown tab: 0 home, 1 hospital, 2 my, the same mapping initView uses when
     * restoring.
     */
    private var navPosition: Int = 0

    private val homeFragment by lazy { HomeFragment() }
    private val hospitalFragment by lazy { HospitalFragment.newInstance() }
    private val myFragment by lazy { MyFragment() }
    /**
     * Reading homeFragment here creates it when the activity is built; switchFragment compares
     * against this reference to decide what to hide.
     */
    private var currentFragment: Fragment = homeFragment

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(R.color.white)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        //初始化底部tab栏和对应的fragment
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_bottom_nav, homeFragment, HomeFragment::class.java.simpleName)
            .commitAllowingStateLoss()
        // On recreation the saved index picks the menu item, and any value other than 0 or 1 falls
        // to the my tab. The listener is registered further down, so setting selectedItemId does
        // not reach onNavItemSelected, which is why it is called directly.
        if (savedInstanceState != null) {
            val currentNavPosition = savedInstanceState.getInt("currentNavPosition")
            val menuId = when (currentNavPosition) {
                0 -> R.id.action_home
                1 -> R.id.action_hospital
                else -> R.id.action_my
            }
            mBinding.bottomNavigationView.selectedItemId = menuId
            onNavItemSelected(mBinding.bottomNavigationView.menu.findItem(menuId))
        }

        //底部导航栏设置及监听
        val navegationView = mBinding.bottomNavigationView
        // A null tint lets the mipmap icons set in onNavItemSelected show their own colors.
        navegationView.itemIconTintList = null
        navegationView.setItemTextAppearanceActive(R.style.TextView12_Selected)
        navegationView.setItemTextAppearanceInactive(R.style.TextView12)

        //屏蔽导航栏按钮的长按事件
        val ids = listOf<Int>(
            R.id.action_home,
            R.id.action_hospital,
            R.id.action_my
        )
        // The bar's first child holds one item view per menu entry; ids must follow menu order
        // because child i is searched for ids[i]. Returning true consumes the long press.
        val navMenuView = navegationView.getChildAt(0) as ViewGroup
        for (i in ids.indices) {
            val iconView = navMenuView.getChildAt(i).findViewById<View>(ids[i])
            iconView.setOnLongClickListener { true }
        }
        navegationView.setOnItemSelectedListener {
            onNavItemSelected(it)
            true
        }
    }

    private fun onNavItemSelected(menuItem: MenuItem) {
        fun changeMenuIconAddSelected() {
            mBinding.bottomNavigationView.menu.findItem(R.id.action_home).setIcon(R.mipmap.main_home_inactive)
            mBinding.bottomNavigationView.menu.findItem(R.id.action_hospital).setIcon(R.mipmap.main_hospital_inactive)
            mBinding.bottomNavigationView.menu.findItem(R.id.action_my).setIcon(R.mipmap.main_my_inactive)
        }
        // Every icon goes back to inactive first, so only the branch below leaves one active icon.
        changeMenuIconAddSelected()
        when (menuItem.itemId) {
            R.id.action_home -> {
                menuItem.setIcon(R.mipmap.main_home_active)
                navPosition = 0
                switchFragment(homeFragment)
                when (App.appViewModel.userEvent.value?.basicInfo?.pregnantStatus?.toInt()) {
                    0 -> {

                    }
                    else -> {

                    }
                }.let {}
                homeFragment.homeAdapter
                switchFragment(homeFragment)
            }

            R.id.action_hospital -> {
                menuItem.setIcon(R.mipmap.main_hospital_active)
                navPosition = 1
                switchFragment(hospitalFragment)
            }

            else -> {
                menuItem.setIcon(R.mipmap.main_my_active)
                navPosition = 2
                switchFragment(myFragment)
            }
        }
    }

    /**
     * Nothing happens when the fragment is already current. Otherwise, e.g. home to hospital the
     * first time hides home and adds and shows hospital; going back later only hides hospital and
     * shows home. commitAllowingStateLoss avoids the exception commit throws after state is saved.
     */
    private fun switchFragment(fragment: Fragment) {
        if (fragment !== currentFragment) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            if (!fragment.isAdded) {
                transaction
                    .add(R.id.fl_bottom_nav, fragment, fragment.javaClass.simpleName)
                    .show(fragment)
            } else {
                transaction.show(fragment)
            }
            transaction.commitAllowingStateLoss()
            currentFragment = fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 50 is passed on to myFragment; other results stop at super.
        when (requestCode) {
            50 -> myFragment.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    private var lastBackPressTime: Long = 0
    override fun onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. Example:
        // presses at 10,000 and 11,500 ms are 1,500 apart, within 2,000, so the activity closes; a
        // second press at 12,500 would toast again and reset the timer.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The two extras are checked separately, so an intent carrying both finishes and also starts
     * code login.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("is_force_exit", false) == true) {
            finish()
        }
        if (intent?.getBooleanExtra("is_finish", false) == true) {
            startActivity(Intent(this, CodeLoginActivity::class.java))
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(Bundle())
        // Saved under the key that initView reads back on recreation.
        outState.putInt("currentNavPosition", navPosition)
    }
}
