package com.calmeria.employee.foodpurchasing.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages come from the given list. A page the pager drops leaves the fragment manager, so the same
 * fragment can be added again under the new ids that notifyDataSetChanged hands out.
 */
public class GoodsViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private FragmentManager fm;
    public Object currentFragment;// 当前显示的fragment
    private long baseId = 0;

    /**
     * 构造函数
     *
     * @param fm           fragment manager
     * @param fragmentList list of fragments
     */
    public GoodsViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fm = fm;
        this.fragmentList = fragmentList;

    }

    public Object getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = object;

        super.setPrimaryItem(container, position, object);
    }

    /**
     * 返回一个显示的fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // An empty list yields null. Otherwise position must be in range.
        return (!fragmentList.isEmpty()) ? fragmentList.get(position) : null;
    }


    /**
     * 返回元素总数
     */
    @Override
    public int getCount() {
        return fragmentList.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged re-requests all items.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除fragment
        fm.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    public void notifyChangeInPosition() {

        // baseId advances past all current ids, so new ids never reuse old ones. With 3 pages, ids
        // 0..2 become 4..6, and the pager cannot reuse fragments stored under the old ids.
        baseId += getCount() + 1;
    }

    @Override
    public void notifyDataSetChanged() {
        this.notifyChangeInPosition();
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        return baseId + position;
    }
}
