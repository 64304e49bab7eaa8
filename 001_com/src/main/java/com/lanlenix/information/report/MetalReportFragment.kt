/*
 * Shows a row of tab titles above a ViewPager2 whose pages are MetalReportListFragment instances,
 * one per entry in metalInfos, with index i of fragments showing metalInfos[i]. onCreateView
 * clears state, turns off swiping, wires the pager and tab clicks, then styles the title row and
 * starts loading the item list. When that list arrives, two fixed entries are put ahead of the
 * server items, the titles and pages are built, and then checkMyReport decides the starting tab.
 */
package com.lanlenix.information.report

import com.lanlenix.R

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.api.PublicationApi
import app.ui.binding.TitlePagerBinding
import com.lanlenix.model.information.MetalInfo
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import adapter.CollectionPagerAdapter
import com.lanlenix.quotation.fragment.BaseFragment

/**
 * 报告首页
 */
class MetalReportFragment : BaseFragment() {
    private val binding by lazy { TitlePagerBinding.inflate(layoutInflater) }

    /**
     * Both lists are cleared in onCreateView, so recreating the view does not append duplicate
     * pages.
     */
    private val fragments = ArrayList<Fragment>()
    private val metalInfos = ArrayList<MetalInfo>()

    private lateinit var vpAdapter: CollectionPagerAdapter
    /**
     * Index of the selected tab and page; changed only by tab taps and checkMyReport, not by
     * page-change callbacks.
     */
    private var currentPosition: Int = 0


    /**
     * Queries cycles with (-1, 1); a null or empty result moves both tab and pager to index 1
     * ("全部"), so the user does not start on an empty subscribed tab. Failure only shows a toast
     * and keeps the current tab.
     */
    private fun checkMyReport() {
        PublicationApi.getCycleList(-1, 1).subscribe({
            if (it.data == null || it.data.size <= 0) {
                currentPosition = 1
                binding.titleView.setCurrentItem(currentPosition)
                binding.pager.currentItem = currentPosition
            }
        }, {
            it.printStackTrace()
            ToastUtils.show("获取报告列表失败")
        })
    }

    /**
     * 获取品目列表
     */
    private fun loadMetalList() {


        PublicationApi.getItemList().subscribe({
            if (it.success()) {
                // Ids -1 and 0 come before the server items, so a response with 3 items gives 5
                // tabs; MetalReportListFragment.readArguments turns -1 into a subscribed-only
                // query.
                metalInfos.add(MetalInfo(-1, "已订阅"))
                metalInfos.add(MetalInfo(0, "全部"))
                it.data.list.forEach {
                    metalInfos.add(MetalInfo(it.id, it.name))
                }
                binding.titleView.setData(metalNames)
                // Must run after metalInfos is filled, since it builds one page per entry.
                loadFragments() // 加载 菜单列表
            }
        }, {
            it.printStackTrace()
            ToastUtils.show("获取品目列表失败")
        })
    }

    /**
     * Rebuilt from metalInfos on every read, so it always matches the current entries.
     */
    private val metalNames: ArrayList<String>
        get() {
            val metalNames = ArrayList<String>()
            metalInfos.forEach {
                metalNames.add(it.name)
            }
            return metalNames
        }

    private fun initTitle() {
        binding.titleView.showBold = true
        binding.titleView.showLine = true
        val states = arrayOf(
            intArrayOf(
                -android.R.attr.state_selected
            ), intArrayOf(
                android.R.attr.state_selected
            )
        )
        // The states array lists unselected first, so the first colour is for unselected tabs and
        // the second for the selected one; theme 1 picks its own pair.
        val colors = if (SpUtils.getInt("theme") == 1) intArrayOf(
            resources.getColor(R.color.title_light),
            resources.getColor(R.color.main_red)
        ) else intArrayOf(
            resources.getColor(R.color.title_text_color),
            resources.getColor(R.color.main_color)
        )
        val colorStateList = ColorStateList(states, colors)
        binding.titleView.textColor = colorStateList
        binding.titleView.textSize = 16
        val dip = DensityUtils.dp2px(activity, 1f)
        // 10dp of horizontal and 1dp of vertical padding per title.
        binding.titleView.setPinding(dip * 10, dip, dip * 10, dip)
        // metalInfos is still empty here, so this shows no titles and index 0; loadMetalList
        // supplies the real names.
        binding.titleView.setData(
            metalNames,
            if (currentPosition < metalInfos.size) currentPosition else 0
        )

        loadMetalList()
    }

    /**
     * 禁用滚动
     */
    private fun disableUserInput() {
        // With swiping off, only tab taps change the page.
        binding.pager.isUserInputEnabled = false
    }

    /**
     * 滚动监听
     */
    private fun initViewPager() {
        val pageCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onPageChanged(if (position == 2) 2 else position)
            }
        }
        // The adapter holds the same fragments list, so pages added later appear after
        // notifyDataSetChanged.
        vpAdapter = CollectionPagerAdapter(this, fragments)
        binding.pager.apply {
            adapter=vpAdapter
            registerOnPageChangeCallback(pageCallback)
        }

        //菜单监听
        binding.titleView.setOnTitleItemCLickListener { view, position ->
            if (currentPosition != position) {
                // Taps beyond the built pages are ignored, e.g. before loadFragments has run.
                if (position < fragments.size
                ) {
                    currentPosition = position
                    binding.pager.currentItem = currentPosition
                }
            }
        }
    }

    private fun onPageChanged(position: Int) {}

    /**
     * 加载列表
     */
    private fun loadFragments() {
        metalInfos.forEach {
            val fragment: Fragment = MetalReportListFragment()
            val bundle = Bundle()
            bundle.putInt("metalId", it.id)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        vpAdapter.notifyDataSetChanged() // 刷新 fragment 列表
        // Keeps every page alive; the size is at least 2 because of the fixed entries.
        binding.pager.offscreenPageLimit=fragments.size
        // Runs after the pages exist so that selecting index 1 is valid.
        checkMyReport()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        metalInfos.clear()
        fragments.clear()
        // initViewPager must come before initTitle, because the chain it starts reaches
        // loadFragments, which uses the lateinit vpAdapter.
        disableUserInput()
        initViewPager()
        initTitle()


        return binding.root
    }

    override fun onResume() {
        super.onResume()

    }
}
