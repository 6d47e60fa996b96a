/*
 * Shows a debug screen for picking A/B test slots: a row of tabs, one per comma-separated entry of
 * the form prefix_index, and a grid of numbered cells for the selected tab. initView reads the
 * stored slot string, or stores a fresh random one, then builds the tabs and marks the first one
 * selected. groupDataAndView fills groupData with one Boolean per cell, true only at the entry's
 * index, and binds a new MyAdapter. Tab clicks change selectData and rebuild the grid, while grid
 * clicks rewrite the selected tab's tag and move the true flag.
 */
package com.telvolio.fast.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.telvolio.fast.R
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentAbTestChangedBinding
import com.telvolio.fast.util.ABTestHelper
import com.telvolio.fast.util.DisplayUtil
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.utils.CacheUtil
import kotlinx.coroutines.delay

@AndroidEntryPoint
class AbTestChangedFragment : Hilt_AbTestChangedFragment<FragmentAbTestChangedBinding, BaseViewModel>(
    R.layout.fragment_ab_test_changed
) {
    private val colorSelected = R.drawable.bg_accept_6_bk
    private val colorUnselect = R.drawable.connected_fail_bg

    /**
     * Tag of the selected tab, such as "A_2", which groupDataAndView parses.
     */
    private var selectData: String? = null
    /**
     * Keys are cell numbers from 0 up to the slot count, and values mark the one selected cell;
     * MyAdapter reads it by position.
     */
    private var groupData = SparseArray<Boolean>()
    private lateinit var myAdapter: MyAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTopTitle(view, "AB Test", true)
        goBack()
    }

    private fun initView() {
        binding.let { vb ->
            vb.llTabGroup.removeAllViews()
            var str = CacheUtil.getABTestSlot()
            if (TextUtils.isEmpty(str)) {
                str = ABTestHelper.get().randomSlot()
                CacheUtil.saveABTestSlot(str)
            }
            // Drops trailing empty pieces the way Java's String.split does, so "A_0,B_1," gives
            // [A_0, B_1] and an empty string gives no tabs.
            val split = str.split(",").let { list ->
                var lastNonEmpty = list.size - 1
                while (lastNonEmpty >= 0 && list[lastNonEmpty].isEmpty()) lastNonEmpty--
                if (lastNonEmpty < 0) emptyList() else list.take(lastNonEmpty + 1)
            }.toTypedArray()
            // Each tab is a quarter of the screen width wide.
            val w = (DisplayUtil.widthPixels() * 0.25).toInt()
            split.forEachIndexed { index, s ->
                val view = TextView(context)
                view.setTextColor(Color.WHITE)
                view.textSize = 15f
                view.tag = s
                view.gravity = Gravity.CENTER
                // The tab shows only the first character of its entry.
                view.text = s.substring(0, 1)
                if (index == 0) {
                    selectData = s
                    view.setBackgroundResource(colorSelected)
                } else {
                    view.setBackgroundResource(colorUnselect)
                }
                view.setOnClickListener {
                    selectData = view.tag as String
                    clickAndSelected(view)
                    groupDataAndView(selectData)
                }
                vb.llTabGroup.addView(
                    view,
                    LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }

            // 点击网格项时，把其 0-n 序号写入当前选中标签的 tag
            vb.gridView.setOnItemClickListener { _, _, position, _ ->
                for (i in 0 until vb.llTabGroup.childCount) {
                    val view = vb.llTabGroup.getChildAt(i)
                    if (view is TextView) {
                        val tag = view.tag
                        if (tag is String && tag.contentEquals(selectData)) {
                            // Keeps the first two characters and appends the cell number, so with
                            // selectData "A_1" a click on cell 3 sets the tag to "A_3"; selectData
                            // itself is left as it was.
                            view.tag = tag.substring(0, 2) + position
                        }
                    }
                }
                myAdapter.updateItem(position)
            }
            vb.btnAbSave.setOnClickListener { view ->
                view.isClickable = false
                goBack()
                view.postDelayed({ view.isClickable = true }, 2_000)
            }
        }

        // Builds the grid for the first tab, since the loop above set selectData to it; with no
        // tabs and no earlier selection it returns at once.
        groupDataAndView(selectData)
    }

    /**
     * Resets every tab to the unselected background, then gives the selected background to each
     * tab whose tag equals the clicked tab's tag.
     */
    private fun clickAndSelected(view: TextView) {
        binding.apply {
            for (i in 0 until llTabGroup.childCount) {
                val temp = llTabGroup.getChildAt(i)
                if (temp is TextView) {
                    temp.setBackgroundResource(colorUnselect)
                    if (temp.tag == view.tag) {
                        temp.setBackgroundResource(colorSelected)
                    }
                }
            }
        }
    }

    private fun groupDataAndView(filter: String?) {
        val parts = filter?.split("_")
        // Only a filter with exactly two underscore-separated parts is used, and a non-numeric
        // second part makes toInt throw NumberFormatException.
        if (parts.isNullOrEmpty()) return
        if (parts.size != 2) return
        val index = parts[1].toInt()
        // The value returned here is used as a count, the number of grid cells.
        val size = ABTestHelper.get().getSlotList(parts[0])

        groupData.clear()

        for (i in 0 until size) {
            groupData.put(i, index == i)
        }
        // A new adapter is made on each call, so the grid shows the freshly filled groupData.
        myAdapter = MyAdapter()
        binding.gridView.apply {
            adapter = myAdapter
            myAdapter.updateItem(index)
        }
    }

    inner class MyAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return groupData.size()
        }

        override fun getItem(position: Int): Any {
            return groupData.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View?
            val viewHolder: ViewHolder
            if (convertView == null) {
                viewHolder = ViewHolder()
                val tv = TextView(context)
                tv.setTextColor(Color.WHITE)
                tv.textSize = 13f
                tv.gravity = Gravity.CENTER
                viewHolder.textView = tv
                viewHolder.textView?.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(35f)
                )

                view = context?.let { FrameLayout(it) }?.apply {
                    addView(viewHolder.textView)
                    tag = viewHolder
                }
            } else {
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            }
            // valueAt and keyAt take an index into the sorted keys, and because the keys run from
            // 0 up to size, that index equals the cell number.
            val select = groupData.valueAt(position)
            if (select) {
                viewHolder.textView?.setBackgroundResource(R.drawable.stroke_gray)
            } else {
                viewHolder.textView?.setBackgroundResource(R.drawable.shape_gray)
            }
            viewHolder.textView?.text = groupData.keyAt(position).toString()
            return view!!
        }

        /**
         * Clears every true flag, then sets index to true. If index is not yet a key, put adds it
         * and getCount grows by one, and notifyDataSetChanged makes the grid redraw.
         */
        fun updateItem(index: Int) {
            for (i in 0 until groupData.size()) {
                val key = groupData.keyAt(i)
                val oldValue = groupData.valueAt(i)
                if (oldValue) {
                    groupData.put(key, false)
                }
            }
            // 指定项设为 true
            groupData.put(index, true)
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder {
        var textView: TextView? = null
    }

    /**
     * 延迟 500ms 后返回
     */
    private suspend fun goBackAfterDelay() {
        delay(500)
        goBack()
    }
}
