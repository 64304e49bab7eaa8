/*
 * Runs a futures research report search screen: a keyword box with a saved search history, three
 * multi-select dropdowns for report source, type and industry, and a combined filter panel that
 * also sets a date range. initData restores the history and asks FutureReportApi for the filter
 * catalog. The catalog's names fill the option lists, and its ids are later looked up by name in
 * applyFilters. Each search or filter change updates the selected* lists, the keyword or the date
 * fields, then calls applyFilters, which passes the whole query to the hosted
 * FutureReportFragment. initView must run before initData, because initData refreshes the history
 * adapter that initView creates.
 */
package com.lanlenix.future.activity

import androidx.annotation.Keep
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.api.FutureReportApi
import app.ui.binding.SearchPageBinding2
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.mine.activity.FuturesListActivity
import com.lanlenix.model.futures.FutureReportSearchBean
import com.lanlenix.model.futures.FutureReportSearchResult
import com.lanlenix.quotation.adapter.SteelExpandAdapter
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.JsonUtils
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.dialog.SteelFilterPopup
import com.lanlenix.view.other.TitleBar
import datetime.DateUtils
import popup.MultiSelectPopup
import search.ChipAdapter
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import com.lanlenix.utils.StringUtils

@Keep
class FutureResearchReportActivity : BaseActivity() {
    /**
     * Inflated lazily on first access. initPreferences sets it as the content view, so every later
     * method can reach its views.
     */
    val binding by lazy { SearchPageBinding2.inflate(layoutInflater) }

    /**
     * Filter catalog, assigned only in initData's success callback. applyFilters reads it only
     * when a selection list is non-empty, and those selections come from option lists filled in
     * the same callback.
     */
    private lateinit var futureReportSearchBean: FutureReportSearchBean

    /**
     * Receives every query through applyFilter. It is created and added into filterContainer in
     * initView.
     */
    private lateinit var futureReportFragment: FutureReportFragment
    private lateinit var searchHistoryAdapter: ChipAdapter
    /**
     * Each dropdown is built on its first open and then reused, so its listeners are registered
     * only once. Those listeners write into the selected* lists in place.
     */
    private var reportTypePopup: MultiSelectPopup? = null
    private var reportSourcePopup: MultiSelectPopup? = null
    private var industryPopup: MultiSelectPopup? = null
    private var filterPopup: SteelFilterPopup? = null
    /**
     * Arrow icons for the three dropdown labels. setCompoundDrawables draws a drawable only within
     * its existing bounds, so initView sets bounds on both before any label uses them.
     */
    private lateinit var topDrawable: Drawable
    private lateinit var bottomDrawable: Drawable
    /**
     * Option names shown in the dropdowns, appended in catalog order. They stay empty until the
     * catalog request succeeds.
     */
    private var sourceOptions = ArrayList<String>()
    private var typeOptions = ArrayList<String>()
    private var industryOptions = ArrayList<String>()
    /**
     * Current choices for each filter, held as names. Only the first entry of selectedDates
     * decides the date range.
     */
    private var selectedSources = ArrayList<String>()
    private var selectedTypes = ArrayList<String>()
    private var selectedIndustries = ArrayList<String>()
    private var selectedDates = ArrayList<String>()
    /**
     * Time presets for the combined panel. An entry without 近 is handled as the custom range when
     * the panel is confirmed.
     */
    private var dateOptions = arrayListOf("自定义", "近一周", "近一月", "近半年", "近一年")

    /**
     * Query state handed to the fragment. An empty string means no keyword or no date bound, and
     * page is set back to 1 whenever a filter changes.
     */
    private var keyword = ""
    private var startDate = ""
    private var endDate = ""
    private var page = 1

    /**
     * Most recent entry first, capped at 20 by saveSearchHistory. searchHistoryAdapter holds this
     * same list, so every change must be followed by notifyDataSetChanged.
     */
    private var searchHistory: ArrayList<String> = ArrayList()
    /**
     * Option-to-row-index map from the combined panel's last confirm. It is passed to the panel
     * when the panel is first built.
     */
    private var selectedFilters = LinkedHashMap<String, Int>()


    override fun initBundle(bundle: Bundle?) {
    }

    override fun initPreferences() {
        setContentView(binding.root)
    }

    override fun initListeners() {
        // hotText, historyText and clearHistoryText serve as the labels for the source, type and
        // industry dropdowns, and cameraImage clears the search box.
        binding.hotText.setOnClickListener { showSourceFilter() }
        binding.historyText.setOnClickListener { showTypeFilter() }
        binding.clearHistoryText.setOnClickListener { showIndustryFilter() }
        binding.moreImage.setOnClickListener { showFilterPopup() }
        binding.scanImage.setOnClickListener { enterSearchMode() }
        binding.keywordText.setOnClickListener { enterSearchMode() }
        binding.cameraImage.setOnClickListener { resetSearch() }
        // Submits the box text as it is, even when empty. In that case the query runs with no
        // keyword and saveSearchHistory skips storing it.
        binding.cancelText.setOnClickListener {
            keyword = binding.searchInput.text.toString()
            applyFilters()
        }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Shows the clear button (cameraImage) only while there is text to clear.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding.cameraImage.visibility = View.VISIBLE
                } else {
                    binding.cameraImage.visibility = View.GONE
                }
            }
        })
        // Only the IME search action starts a query, and only when the box has text. Both paths
        // return false, so the event is never consumed here.
        binding.searchInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (binding.searchInput.text != null && binding.searchInput.text.isNotEmpty()) {
                    keyword = binding.searchInput.text.toString()
                    applyFilters()
                }
                return@OnEditorActionListener false
            }
            false
        })

    }


    /**
     * 恢复行业分类箭头
     */
    private fun restoreIndustryArrow() {
        // Called from the dropdown's dismiss listener, so the arrow points down again however the
        // popup closes.
        binding.clearHistoryText.setCompoundDrawables(null, null, bottomDrawable, null)
    }

    /**
     * 恢复报告来源箭头
     */
    private fun restoreSourceArrow() {
        binding.hotText.setCompoundDrawables(null, null, bottomDrawable, null)
    }


    /**
     * 恢复报告类型箭头
     */
    private fun restoreTypeArrow() {
        binding.historyText.setCompoundDrawables(null, null, bottomDrawable, null)
    }

    /**
     * 显示报告来源筛选弹窗
     */
    private fun showSourceFilter() {
        // Built only on the first open. Later opens only refresh the anchor and the preselection
        // through showWithData.
        if (reportSourcePopup == null) {
            reportSourcePopup =
                MultiSelectPopup(this, sourceOptions, ArrayList(), "报告来源")
            // Copies the choice into selectedSources in place, resets paging and relabels hotText.
            // The label shows the joined names in black3, or the placeholder in gray2 when nothing
            // is chosen, and then the query runs again.
            reportSourcePopup!!.setListener { selected ->
                selectedSources.clear()
                selectedSources.addAll(selected)
                reportSourcePopup?.dismiss()
                page = 1
                if (ListUtils.isEmpty(selectedSources)) {
                    binding.hotText.text = "报告来源"

                    binding.hotText.setTextColor(
                        ColorUtils2.getColor2(
                            R.color.gray2
                        )
                    )
                } else {

                    binding.hotText.text = ListUtils.join(selectedSources)
                    binding.hotText.setTextColor(
                        ColorUtils2.getColor2(
                            R.color.black3
                        )
                    )
                }


                applyFilters()
            }
            reportSourcePopup!!.setOnDismissListener { restoreSourceArrow() }
        }
        reportSourcePopup?.setAnchorView(binding.hotText)
        reportSourcePopup?.showWithData(selectedSources)
        // The arrow points up while the popup is open.
        binding.hotText.setCompoundDrawables(
            null,
            null,
            topDrawable,
            null
        )
    }

    /**
     * 显示报告类型筛选弹窗
     */
    private fun showTypeFilter() {
        if (reportTypePopup == null) {
            reportTypePopup =
                MultiSelectPopup(this, typeOptions, ArrayList(), "报告类型")
            // Follows the same steps as the source dropdown, applied to selectedTypes and
            // historyText.
            reportTypePopup!!.setListener { selected ->
                selectedTypes.clear()
                selectedTypes.addAll(selected)
                page = 1
                reportTypePopup?.dismiss()

                if (ListUtils.isEmpty(selectedTypes)) {
                    binding.historyText.text = "报告类型"

                    binding.historyText.setTextColor(
                        ColorUtils2.getColor2(
                            R.color.gray2
                        )
                    )
                } else {

                    binding.historyText.text = ListUtils.join(selectedTypes)
                    binding.historyText.setTextColor(
                        ColorUtils2.getColor2(
                            R.color.black3
                        )
                    )
                }


                applyFilters()
            }
            reportTypePopup!!.setOnDismissListener { restoreTypeArrow() }
        }
        reportTypePopup?.setAnchorView(binding.historyText)
        reportTypePopup?.showWithData(selectedTypes)
        binding.historyText.setCompoundDrawables(
            null,
            null,
            topDrawable,
            null
        )
    }

    /**
     * 显示行业分类筛选弹窗
     */
    private fun showIndustryFilter() {
        if (industryPopup == null) {
            industryPopup =
                MultiSelectPopup(this, industryOptions, ArrayList(), "行业分类")
            // Follows the same steps for selectedIndustries and clearHistoryText. Here dismiss
            // comes after the relabel, and the end state is the same.
            industryPopup?.setListener { selected ->
                selectedIndustries.clear()
                selectedIndustries.addAll(selected)
                page = 1
                if (ListUtils.isEmpty(selectedIndustries)) {
                    binding.clearHistoryText.text = "行业分类"
                    binding.clearHistoryText.setTextColor(
                        ColorUtils2.getColor2(
                            R.color.gray2
                        )
                    )
                } else {
                    binding.clearHistoryText.text = ListUtils.join(selectedIndustries)
                    binding.clearHistoryText.setTextColor(
                        ColorUtils2.getColor2(
                            R.color.black3
                        )
                    )
                }
                industryPopup?.dismiss()

                applyFilters()
            }
            industryPopup?.setOnDismissListener { restoreIndustryArrow() }
        }
        industryPopup?.setAnchorView(binding.clearHistoryText)
        industryPopup?.showWithData(selectedIndustries)
        binding.clearHistoryText.setCompoundDrawables(
            null,
            null,
            topDrawable,
            null
        )
    }

    /**
     * 重置搜索框
     */
    private fun resetSearch() {
        // Clears the box and the keyword and shows the history grid and topLayout again. It does
        // not rerun the query; the next search, or a back press with an empty box, does that.
        binding.searchInput.hint = "搜索你感兴趣的研报"
        binding.searchInput.setText("")
        binding.resultList.visibility = View.VISIBLE
        binding.topLayout.visibility = View.VISIBLE
        binding.cameraImage.visibility = View.GONE
        keyword = ""
    }

    private fun enterSearchMode() {
        // Switches to search mode: emptyLayout replaces resultLayout, and the last submitted
        // keyword is copied from keywordText into the box with the cursor at its end. The box is
        // then focused and the keyboard opened.
        binding.emptyLayout.visibility = View.VISIBLE
        binding.resultLayout.visibility = View.GONE
        binding.searchInput.setText(binding.keywordText.text)
        binding.searchInput.setSelection(binding.keywordText.text.length)
        binding.searchInput.isFocusable = true
        binding.searchInput.requestFocus()
        ActivityUtils.showKeyboard(this, binding.searchInput)
    }

    override fun initView() {
        TitleBar(this).setTitle("期货研报").setRightText("期货开户").setRightClickListener {
            ActivityUtils.startActivity(this, FuturesListActivity::class.java)
        }.setOnBackClickListener(View.OnClickListener {
            // In search mode, back returns to the results instead of closing the screen. If the
            // box was emptied, the query is rerun without a keyword so the results match the box.
            if (binding.emptyLayout.visibility == View.VISIBLE) {
                binding.emptyLayout.visibility = View.GONE
                binding.resultLayout.visibility = View.VISIBLE
                if (binding.searchInput.text.toString() == "") {
                    keyword = ""
                    applyFilters()
                }
            } else {
                finish()
            }
        })

        // 初始化图标
        topDrawable = resources.getDrawable(R.mipmap.arrow_top)
        // Gives each arrow bounds equal to its intrinsic minimum size, which is the size
        // setCompoundDrawables will draw it at.
        topDrawable.setBounds(
            0,
            0,
            topDrawable.minimumWidth,
            topDrawable.minimumHeight
        )
        bottomDrawable = resources.getDrawable(R.mipmap.arrow_bottom)
        bottomDrawable.setBounds(
            0,
            0,
            bottomDrawable.minimumWidth,
            bottomDrawable.minimumHeight
        )
        futureReportFragment = FutureReportFragment()
        supportFragmentManager.beginTransaction()
            .add(binding.filterContainer.id, futureReportFragment).commit()

        // 初始化搜索历史适配器
        searchHistoryAdapter = ChipAdapter(this, searchHistory, true)
        // Uses the same preference key that saveSearchHistory writes and initData reads.
        searchHistoryAdapter.setKey(SpUtils.searchHistoryFutureReportKey)
        // Tapping a chip fills the box with that entry and searches it. saveSearchHistory then
        // moves the entry to the front of the list.
        searchHistoryAdapter.setOnItemClickListener { view, position ->
            binding.searchInput.setText(searchHistory[position])
            binding.searchInput.setSelection(binding.searchInput.text.length)
            keyword = searchHistory[position]
            applyFilters()
        }

        // History chips are laid out in a grid of three columns.
        binding.resultList.layoutManager = GridLayoutManager(this, 3)
        binding.resultList.adapter = searchHistoryAdapter
        binding.micImage.setOnClickListener { v: View? ->
            binding.tagLayout.visibility = View.GONE
        }
        binding.tipText.setOnClickListener { v: View? ->
            ActivityUtils.startActivity(
                this,
                FuturesListActivity::class.java
            )
        }

    }

    /**
     * Groups are rebuilt on every open from the current options and selections, so choices made in
     * the single dropdowns appear here. A group is left out while its option list is empty; before
     * the catalog arrives, only 时间筛选 is present.
     */
    private fun showFilterPopup() {
        val data: MutableList<MultiItemEntity> = ArrayList()
        if (ListUtils.isNotEmpty(sourceOptions)) {
            data.add(buildFilterGroup("报告来源", sourceOptions, selectedSources))
        }
        if (ListUtils.isNotEmpty(typeOptions)) {
            data.add(buildFilterGroup("报告类型", typeOptions, selectedTypes))
        }
        if (ListUtils.isNotEmpty(industryOptions)) {
            data.add(buildFilterGroup("行业分类", industryOptions, selectedIndustries))
        }
        if (ListUtils.isNotEmpty(dateOptions)) {
            data.add(buildFilterGroup("时间筛选", dateOptions, selectedDates))
        }
        // The panel is built once with the first data and selectedFilters. Later opens push
        // freshly built groups through setData.
        if (filterPopup == null) {
            filterPopup = SteelFilterPopup(activity, data, selectedFilters)
            // flatData mixes group rows and child rows. Each group's selected children become the
            // new choice for the filter named by the group's title, so these titles must match the
            // ones passed to buildFilterGroup.
            filterPopup!!.setOnConfirmListener { flatData, selectData ->
                selectedSources.clear()
                selectedTypes.clear()
                selectedIndustries.clear()
                selectedDates.clear()
                for (item in flatData) {
                    // Any row that is not an ExpandChildItem is cast to GroupItem, and the cast
                    // throws for any other row type.
                    if (item !is SteelExpandAdapter.ExpandChildItem) {
                        val group = item as SteelExpandAdapter.GroupItem
                        val subItems =
                            group.subItems
                        val selected = ArrayList<String>()
                        for (sub in subItems) {
                            if (sub.selected) {
                                selected
                                    .add(sub.text)
                            }
                        }
                        when (group.title) {
                            "报告来源" -> {
                                selectedSources.clear()
                                selectedSources.addAll(
                                    selected
                                )
                                if (ListUtils.isEmpty(selectedSources)) {
                                    binding.hotText.text = "报告来源"

                                    binding.hotText.setTextColor(
                                        ColorUtils2.getColor2(
                                            R.color.gray2
                                        )
                                    )
                                } else {

                                    binding.hotText.text =
                                        ListUtils.join(selectedSources)
                                    binding.hotText.setTextColor(
                                        ColorUtils2.getColor2(
                                            R.color.black3
                                        )
                                    )
                                }


                            }

                            "报告类型" -> {
                                selectedTypes.clear()
                                selectedTypes.addAll(
                                    selected
                                )
                                if (ListUtils.isEmpty(selectedTypes)) {
                                    binding.historyText.text = "报告类型"

                                    binding.historyText.setTextColor(
                                        ColorUtils2.getColor2(
                                            R.color.gray2
                                        )
                                    )
                                } else {

                                    binding.historyText.text =
                                        ListUtils.join(selectedTypes)
                                    binding.historyText.setTextColor(
                                        ColorUtils2.getColor2(
                                            R.color.black3
                                        )
                                    )
                                }

                            }

                            "行业分类" -> {
                                selectedIndustries.clear()
                                selectedIndustries.addAll(
                                    selected
                                )
                                if (ListUtils.isEmpty(selectedIndustries)) {
                                    binding.clearHistoryText.text = "行业分类"

                                    binding.clearHistoryText.setTextColor(
                                        ColorUtils2.getColor2(
                                            R.color.gray2
                                        )
                                    )
                                } else {

                                    binding.clearHistoryText.text =
                                        ListUtils.join(selectedIndustries)
                                    binding.clearHistoryText.setTextColor(
                                        ColorUtils2.getColor2(
                                            R.color.black3
                                        )
                                    )
                                }


                            }


                            "时间筛选" -> {
                                // The range is cleared first, so confirming with no time option
                                // removes both date bounds.
                                startDate = ""
                                endDate = ""
                                selectedDates.clear()
                                if (selected.size > 0) {
                                    selectedDates.addAll(selected)
                                    val calendar = Calendar.getInstance(Locale.CHINA)
                                    // Only the first selected time option counts. Presets contain
                                    // 近 and give a range ending today. For example, 近一月 sets
                                    // endDate to today and startDate to the same day one month
                                    // earlier, both formatted yyyy-MM-dd.
                                    if (selected[0].contains("近")) {
                                        endDate = DateUtils.formatDate("yyyy-MM-dd", calendar.time)
                                        if (selected[0].contains("近一周")) {
                                            // Adding -7 to DAY_OF_WEEK moves the date back seven
                                            // days, crossing month and year boundaries when
                                            // needed.
                                            calendar.add(Calendar.DAY_OF_WEEK, -7)
                                        } else if (selected[0].contains("近一月")) {
                                            calendar.add(Calendar.MONTH, -1)
                                        } else if (selected[0].contains("近半年")) {
                                            calendar.add(Calendar.MONTH, -6)
                                        } else if (selected[0].contains("近一年")) {
                                            calendar.add(Calendar.YEAR, -1)
                                        }
                                        startDate =
                                            DateUtils.formatDate("yyyy-MM-dd", calendar.time)
                                    } else {
                                        // 自定义时间段：从选中的子项中取起止日期
                                        val index =
                                            selectData[selected[0]]
                                        // selectData maps the option text to its row in flatData,
                                        // and that row's leftText and rightText supply the range.
                                        // A missing key throws at the !! below.
                                        val dataItem =
                                            flatData[index!!] as SteelExpandAdapter.ExpandChildItem
                                        startDate = dataItem.leftText
                                        endDate = dataItem.rightText
                                    }
                                }
                            }
                        }
                    }
                }
                // After all groups are read, the panel closes and its map is kept. Paging resets
                // and the query runs once for all the changes.
                filterPopup?.dismiss()
                selectedFilters = selectData
                page = 1
                applyFilters()
            }
        } else {
            filterPopup!!.setData(data)
        }
        filterPopup?.showAsDropDown(binding.moreImage)
    }

    /**
     * Builds one panel group in which every option becomes a child row, marked selected when it is
     * among the current choices. The option containing 自定义 also gets the current startDate and
     * endDate plus a true argument, so a custom range chosen before is shown again.
     */
    private fun buildFilterGroup(
        titles: String, options: List<String>,
        selected: List<String>,
    ): SteelExpandAdapter.GroupItem {
        val item = SteelExpandAdapter.GroupItem(titles)
        for (option in options) {
            if (option.contains("自定义")) {
                item.addSubItem(
                    SteelExpandAdapter.ExpandChildItem(
                        option,
                        selected.contains(option), this.startDate, this.endDate, true
                    )
                )
            } else {
                item.addSubItem(
                    SteelExpandAdapter.ExpandChildItem(option, selected.contains(option))
                )
            }
        }
        // Callers always get a non-null child list, even when options is empty.
        if (item.subItems == null) {
            item.subItems = ArrayList()
        }
        return item
    }

    /**
     * Turns the chosen names into comma-separated id lists by exact name match against the catalog
     * entry list of the same kind. Each match appends ",id". For example, sources A and B with ids
     * 3 and 7 give ",3,7", which is sent as "3,7". A name with no catalog entry adds nothing, and
     * a name shared by several entries adds all of their ids.
     */
    private fun applyFilters() {
        var orgIds = ""
        var largeCategory = ""
        var categoryId = ""

        for (selectedItemName in selectedSources) {
            for (info in futureReportSearchBean.company_list) {
                if (selectedItemName == info.name) {
                    orgIds = orgIds + "," + info.id
                }
            }
        }
        for (selectedItemName in selectedTypes) {
            for (info in futureReportSearchBean.category_list) {
                if (selectedItemName == info.name) {
                    largeCategory = largeCategory + "," + info.id
                }
            }
        }
        for (selectedItemName in selectedIndustries) {
            for (info in futureReportSearchBean.industry_list) {
                if (selectedItemName == info.name) {
                    categoryId = categoryId + "," + info.id
                }
            }
        }
        // Stores the keyword, which is skipped when empty, and shows it in keywordText, where
        // enterSearchMode reads it back.
        saveSearchHistory(keyword, true)
        binding.keywordText.text = keyword
        futureReportFragment.applyFilter(
            trimLeadingComma(orgIds),
            trimLeadingComma(largeCategory),
            trimLeadingComma(categoryId),
            keyword, startDate, endDate, page
        )
        // Leaves search mode if it is active, so a search made from the history panel switches to
        // the results.
        if (binding.emptyLayout.visibility == View.VISIBLE) {
            binding.emptyLayout.visibility = View.GONE
            binding.resultLayout.visibility = View.VISIBLE
        }

        ActivityUtils.hideKeyboard(this, binding.searchInput)
    }

    /**
     * Drops only the first character. Callers pass strings that are either empty or start with the
     * comma added in applyFilters.
     */
    private fun trimLeadingComma(value: String): String {
        return if (value.isNotEmpty()) value.substring(1) else ""
    }

    /**
     * Removes any existing copy of the query, then inserts it at index 0. If that makes 21
     * entries, index 20, the oldest, is dropped, so at most 20 are kept. With addToFront false the
     * entry is only removed. Either way the whole list is saved as JSON and the shared adapter is
     * refreshed.
     */
    private fun saveSearchHistory(query: String, addToFront: Boolean) {
        if (query == "") {
            return
        }
        searchHistory.remove(query)
        if (addToFront) {
            searchHistory.add(0, query)
            if (searchHistory.size > 20) {
                searchHistory.removeAt(20)
            }
        }
        val jsonStr = JsonUtils.toJson(searchHistory)
        SpUtils.saveStringAndSync(
            SpUtils.searchHistoryFutureReportKey,
            jsonStr
        )
        searchHistoryAdapter.notifyDataSetChanged()
    }

    /**
     * Restores history from the JSON stored under searchHistoryFutureReportKey, then requests the
     * filter catalog. On failure only a toast is shown and the option lists stay empty.
     */
    override fun initData() {
        val jsonStr = SpUtils.getString(SpUtils.searchHistoryFutureReportKey)
        if (StringUtils.isNotEmpty(
                jsonStr
            )
        ) {
            searchHistory.addAll(JsonUtils.parseList(jsonStr, String::class.java))
            searchHistoryAdapter.notifyDataSetChanged()
        }
        FutureReportApi.listAllPages().subscribe({ futureReportSearchResult: FutureReportSearchResult ->
            futureReportSearchBean = futureReportSearchResult.data

            // Appends names without clearing the lists first.
            for (info in futureReportSearchResult.data.company_list) {
                sourceOptions.add(info.name)
            }
            for (info in futureReportSearchResult.data.category_list) {
                typeOptions.add(info.name)
            }
            for (info in futureReportSearchResult.data.industry_list) {
                industryOptions.add(info.name)
            }
        }, { throwable ->
            // 加载失败时提示用户
            ToastUtils.show("筛选条件加载失败，请检查网络后重新进入")
        })
        // Runs the first query at once, with no keyword, filters or dates. It does not wait for
        // the catalog, which is not read while every selection list is empty.
        applyFilters()
    }
}
