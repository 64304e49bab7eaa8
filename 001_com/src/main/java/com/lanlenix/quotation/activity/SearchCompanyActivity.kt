/*
 * Lets the user type part of a company name, fetches matching names for each non-empty edit
 * through CompanySearchApi, and lists them with the typed text bolded. The tapped name goes back
 * to the caller as an activity result. The text watcher drives both the right-hand clear icon and
 * the lookups, and the touch listener clears the text and the list when that icon is tapped.
 * Responses are dropped unless they match the text still in the box. companyNames backs the
 * adapter and supplies the name for a tapped position.
 */
package com.lanlenix.quotation.activity

import com.lanlenix.R
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.Keep
import api.CompanySearchApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.club.SearchCompanyResult
import com.lanlenix.utils.SpanBuilder
import app.ui.binding.SearchListBinding
import textwatcher.SimpleTextWatcher
import rx.subscriptions.CompositeSubscription
@Keep
class SearchCompanyActivity : BaseActivity() {

    private var _binding: SearchListBinding? = null
    /**
     * Throws if read before initPreferences inflates the layout.
     */
    private val binding get() = _binding!!

    private val companyNames = ArrayList<String>()
    private lateinit var companyAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private var keyword: String = ""

    private val subscriptions = CompositeSubscription()

    private lateinit var delSearchDrawable: Drawable
    private lateinit var searchDrawable: Drawable

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        _binding = SearchListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        delSearchDrawable = resources.getDrawable(R.mipmap.ic_del_search)
        // setCompoundDrawables draws with each drawable's own bounds, so they are set once here to
        // the minimum size, since zero bounds would draw nothing.
        delSearchDrawable.setBounds(0, 0, delSearchDrawable.getMinimumWidth(), delSearchDrawable.getMinimumHeight())
        searchDrawable = resources.getDrawable(R.mipmap.ic_search)
        searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight())
    }

    override fun initListeners() {

    }

    override fun initData() {

    }

    override fun initView() {
        binding.emptyView.setOnClickListener {
            finish()
        }

        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onAfterTextChanged(s: Editable) {
                println("s:$s")
                // Emptying the box by hand only removes the clear icon, and the list keeps its
                // last results unless the icon is used.
                if (s.isNotEmpty()) {
                    binding.searchInput.setCompoundDrawables(searchDrawable, null, delSearchDrawable, null)
                    refershAutoCompanyName(s.toString())
                } else {
                    binding.searchInput.setCompoundDrawables(searchDrawable, null, null, null)
                }
            }
        })

        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.length() > 0) {
                    onSearchSubmit(v.text.toString())
                }
            }
            // Returning false lets the default editor action run as well.
            false
        }

        binding.searchInput.setOnTouchListener(View.OnTouchListener { v, event ->
            val drawableRight = 2
            val drawable = binding.searchInput.compoundDrawables[drawableRight] ?: return@OnTouchListener false
            if (event.action != MotionEvent.ACTION_UP) return@OnTouchListener false
            // A tap counts when it lands on the icon: with width 600, right padding 20 and a
            // 40-wide icon, x must exceed 540. Returning false afterwards still passes the touch
            // on to the EditText.
            if (event.x > binding.searchInput.width - binding.searchInput.getPaddingRight() - drawable.intrinsicWidth) {
                binding.searchInput.setText("")
                companyNames.clear()
                companyAdapter.setNewData(ArrayList<String>())
            }
            false
        })

        companyAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.search_result_item) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val tv = helper.getView<TextView>(R.id.title)
                // keyword holds the text of the latest lookup, so that part of each name is drawn
                // bold and black.
                tv.setText(SpanBuilder.create(item).setBold(keyword).setColor(resources.getColor(com.beizi.fusion.R.color.black), keyword).build())
            }
        }

        companyAdapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(this, ApplyFreeTrialActivity::class.java)
            // position indexes companyNames, the list last handed to the adapter.
            intent.putExtra("companyName", companyNames.get(position))
            setResult(RESULT_OK, intent)
            finish()
        }

        binding.listView.setLayoutManager(LinearLayoutManager(this))
        binding.listView.setAdapter(companyAdapter)
    }

    private fun refershAutoCompanyName(t: String) {
        keyword = t
        val s = CompanySearchApi.searchCompany(t).subscribe({ result: SearchCompanyResult ->
            if (t != binding.searchInput.text.toString()) return@subscribe
            companyNames.clear()
            if (result.success()) {
                for (data in result.data.company_name_list) {
                    companyNames.add(data.name)
                }
            }
            companyAdapter.setNewData(companyNames)
        }, { e: Throwable ->
            e.printStackTrace()
            // A failed lookup for the current text empties the list.
            if (t != binding.searchInput.text.toString()) return@subscribe
            companyNames.clear()
            companyAdapter.setNewData(companyNames)
        })
        subscriptions.add(s)
    }

    private fun onSearchSubmit(keyword: String) {

    }

    public override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }
}
