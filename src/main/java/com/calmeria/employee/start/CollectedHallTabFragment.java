/*
 * Favourites tab built on the shopping hall tab screen, with one CollectedListListFragment page
 * per first-level category. On each resume it trims the cached category tree to the categories
 * that hold locally stored favourites, passes the result to the inherited backSuccess, and reopens
 * the category last saved in the cache. checkAllList keeps one select-all flag per page, in step
 * with the fragments list. The title-bar button sends every locally favourited good to the
 * presenter as JSON. A sync result writes the server's favourites into the local table before the
 * tree is trimmed again. The bottom button copies the checked goods of the current page into the
 * cart tables.
 */
package com.calmeria.employee.start;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.foodpurchasing.CollectedListListFragment;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.employee.foodpurchasing.model.domain.ProductCheckedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.foodpurchasing.view.ISynchCollectedView;
import com.calmeria.employee.start.model.domain.CollectedGoods;
import com.calmeria.employee.start.model.domain.SyncCollectedEntity;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.google.gson.Gson;

import de.greenrobot.event.Subscribe;

import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectedHallTabFragment extends ShoppingHallTabFragment implements ISynchCollectedView {

    @Override
    public void initTitleBar(View view) {
        // Both base setups run first, so the texts, visibility and listeners set below replace the
        // base ones.
        super.initTitleBar(view);
        super.initButtom(view);
        tv_bar_title.setText("我的收藏");
        tv_back.setVisibility(View.GONE);
        tv_bar_right.setText("同步数据");
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(getActivity(), "同步数据");
                // The sync covers every stored favourite row; with none stored the button only
                // shows the toast.
                List<ShopCollectedTable> reulst = LocalCacheUtils.getInstance().queryAllCollectedCart();
                if (reulst != null && reulst.size() > 0) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    // Each row becomes a CollectedGoods carrying goods id, sort id as category and
                    // attribute id as property; for example, 3 rows give a 3-element JSON array.
                    CollectedGoods[] CollectedGoodsArray = new CollectedGoods[reulst.size()];
                    for (int i = 0; i < reulst.size(); i++) {
                        CollectedGoods collectedGoods = new CollectedGoods();
                        collectedGoods.setGoods_id(reulst.get(i).getGoods_id());
                        collectedGoods.setGoods_category_id(reulst.get(i).getGoods_sort_id());
                        collectedGoods.setGoods_property_id(reulst.get(i).getGoods_attr_id());
                        CollectedGoodsArray[i] = collectedGoods;
                    }
                    String array = new Gson().toJson(CollectedGoodsArray);
                    iShoppingPresenter.doOfenBuyFresh(array, true);
                }
            }
        });
        titleBarCollect.setVisibility(View.GONE);

        ll_bottom.setVisibility(View.VISIBLE);

        cb_all_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // Records the box state for the page on screen; the catch absorbs an index
                    // outside checkAllList, for example before any page has been added.
                    checkAllList.set(mViewPager.getCurrentItem(), isChecked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cb_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checkbox click fires the check-change listener before this click listener, so
                // the flag read here is already the new state, and it is pushed to every item of
                // the current page.
                if (adapter.getCurrentFragment() instanceof CollectedListListFragment) {
                    if (adapter.getCurrentFragment() != null) {
                        CollectedListListFragment CollectedListFragment = (CollectedListListFragment) adapter.currentFragment;
                        cb_all_select.setChecked(checkAllList.get(mViewPager.getCurrentItem()));
                        CollectedListFragment.goodsAdapter.selectedAll(checkAllList.get(mViewPager.getCurrentItem()));
                    }
                }
            }
        });
        // Removes the base class's page listener so that only the handling below runs on a page
        // change.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigationChange(position);
                // Restores the new page's own select-all state; for example, moving from a fully
                // checked page 0 to page 1 with a false flag unchecks the box, and the
                // check-change listener then writes that same value back.
                cb_all_select.setChecked(checkAllList.get(mViewPager.getCurrentItem()));
                // Saves the category so that changeTab can reopen it on the next resume.
                saveTableKey(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tv_add_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getCurrentFragment() instanceof CollectedListListFragment) {
                    CollectedListListFragment CollectedListFragment = (CollectedListListFragment) adapter.currentFragment;
                    // A first pass only counts checked goods, so the success toast appears only
                    // when at least one good was added.
                    if (CollectedListFragment.goodsData != null && CollectedListFragment.goodsData.size() > 0) {
                        int size = CollectedListFragment.goodsData.size();
                        int count = 0;
                        for (int i = 0; i < size; i++) {
                            if (CollectedListFragment.goodsData.get(i).is_checked()) {
                                ++count;
                            }
                        }
                        // Every checked item is written to the cart, with at least 1 as its row's
                        // checkbox does (a count of 0 would delete it from the cart).
                        for (int i = 0; i < size; i++) {
                            if (CollectedListFragment.goodsData.get(i).is_checked()) {
                                double number = CollectedListFragment.goodsData.get(i).getGoods_num() > 0 ? CollectedListFragment.goodsData.get(i).getGoods_num() : 1;
                                ShopCartTable table = new ShopCartTable();
                                table.translate(CollectedListFragment.goodsData.get(i));
                                // Each checked good goes into both cart tables with the same
                                // quantity; for example, 2.5 stays 2.5, while 0 becomes 1.
                                LocalCacheUtils.getInstance().insertOrReplaceShopCart(table, number);
                                LocalCacheUtils.getInstance().insertOrReplaceAddShopCart(table, number);
                            }
                        }
                        if (count > 0) {
                            ToastUtils.show(getActivity(), "加入购物车成功");
                        }
                    }
                }
            }
        });

    }

    @Override
    public void changeTab() {
        // Falls back to page 0 when no category is saved, when the saved category is not among the
        // pages, or when the lookup throws.
        boolean isChange = false;
        try {
            String firstCategory = null;
            firstCategory = LocalCacheUtils.getInstance().getCollectedTable();
            if (!TextUtils.isEmpty(firstCategory) && data != null) {
                for (int i = 0; i < data.size(); i++) {
                    // Matches on first_category_id; an entry with an empty id is never chosen.
                    if (!TextUtils.isEmpty(data.get(i).getFirst_category_id()) && data.get(i).getFirst_category_id().equals(firstCategory)) {
                        navigationChange(i);
                        mViewPager.setCurrentItem(i);
                        saveTableKey(i);
                        isChange = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isChange) {
            navigationChange(0);
            saveTableKey(0);
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void saveTableKey(int position) {
        // Writes only when the category differs from the cached one and does nothing when there
        // are no pages; position must index into data, because the lookup in this condition sits
        // outside the try.
        if (data != null && data.size() > 0) {
            if (!TextUtils.equals(LocalCacheUtils.getInstance().getCollectedTable(), data.get(position).getFirst_category_id())) {
                try {
                    LocalCacheUtils.getInstance().setCollectedTable(data.get(position).getFirst_category_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ProductCheckedEvent event) {
        // Runs when an item's check state changes; the page's flag and the box then follow whether
        // every item on the current page is checked.
        if (event != null) {
            if (adapter.getCurrentFragment() instanceof CollectedListListFragment) {
                CollectedListListFragment CollectedListFragment = (CollectedListListFragment) adapter.currentFragment;
                boolean isCheckAll = CollectedListFragment.goodsAdapter.isAllChecked();
                checkAllList.set(mViewPager.getCurrentItem(), isCheckAll);
                cb_all_select.setChecked(isCheckAll);
            }
        }
    }

    @Override
    public void doGetGoodsSortList() {
        reloadCollectedData();
        // The category tree is the JSON cached under getSorId; with nothing cached, backSuccess is
        // not called.
        String result = LocalCacheUtils.getInstance().getSorId();
        if (result != null && result.length() > 0) {
            GoodsSortList goodsSortList = new Gson().fromJson(result, GoodsSortList.class);
            if (goodsSortList != null) {
                List<ShopCollectedTable> collectedTables = LocalCacheUtils.getInstance().queryAllCollectedCartSort();
                List<GoodsSortList.BackinfoEntity> backinfos = goodsSortList.getBackinfo();
                // An explicit Iterator is used because removing from backinfos inside a for-each
                // would throw ConcurrentModificationException.
                Iterator<GoodsSortList.BackinfoEntity> iterator = backinfos.iterator();
                while (iterator.hasNext()) {
                    GoodsSortList.BackinfoEntity entity = iterator.next();
                    boolean isExist = false;
                    for (ShopCollectedTable table : collectedTables) {
                        // A first-level category survives only if some favourite names it as
                        // parent sort id; for example, with favourites only under category A,
                        // every other first-level entry is dropped.
                        if (TextUtils.equals(entity.getFirst_category_id(), table.getGoods_parent_sort_id())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        iterator.remove();
                    } else {
                        List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> childrensEntities = entity.getFirst_category_childrens();
                        Iterator<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> childIterator = childrensEntities.iterator();
                        // Second-level entries of a kept category are then filtered against that
                        // parent's favourites, so a sub-category without favourites is removed.
                        List<ShopCollectedTable> childTables = LocalCacheUtils.getInstance().queryAllCollectedChildren(entity.getFirst_category_id());
                        while (childIterator.hasNext()) {
                            boolean isChildExist = false;
                            GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity childEnties = childIterator.next();
                            for (ShopCollectedTable table : childTables) {
                                if (TextUtils.equals(childEnties.getSecond_category_id(), table.getGoods_sort_id())) {
                                    isChildExist = true;
                                    break;
                                }
                            }
                            if (!isChildExist) {
                                childIterator.remove();
                            }
                        }
                    }
                }
                backSuccess(goodsSortList);
            }
        }
    }

    /**
     * Favourites taken from the flash-sale page keep that category as their parent; its page lists
     * them like any other, so every page is a favourites page with its select-all flag.
     */
    @Override
    public void addFragments(int i, GoodsSortList.BackinfoEntity entity) {
        addShopFragment(i, entity.getFirst_category_id(), entity.getFirst_category_childrens(), entity.getFirst_category_caption());
    }

    @Override
    public void addShopFragment(int i, String sortId, List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondList, String parent_sort_name) {
        // The page index goes to the new fragment, and a false flag is appended so checkAllList
        // grows in step with fragments.
        fragments.add(CollectedListListFragment.newInstance(secondList, sortId, i));
        checkAllList.add(false);

    }

    public void notifyDataChange() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // changeTab runs last, so the saved tab is chosen after the category tree has been trimmed
        // and handed to backSuccess.
        checkLoadAllDataFinish();
        doGetGoodsSortList();
        changeTab();
    }

    @Override
    public void jumpShopCart() {
        Bundle bundle = new Bundle();
        // Opens MainActivity on its cart tab rather than on a separate cart screen.
        bundle.putInt(MainActivity.TAB_KEY, MainActivity.SHOPPINGCART);
        startActivity(MainActivity.class, bundle);
    }

    @Override
    public void onGSynchCollectedSuccess(SyncCollectedEntity result) {
        List<SyncCollectedEntity.BackinfoBean.GoodsBean> goodsBeans = null;
        // A result without backinfo is ignored, and the first-login flag is left unchanged.
        if (result.getBackinfo() == null) {
            return;
        }
        if (result.getBackinfo().getGoods() != null) {
            ll_bottom.setVisibility(View.VISIBLE);
            goodsBeans = result.getBackinfo().getGoods();
            int size = goodsBeans.size();
            for (int i = 0; i < size; i++) {
                ShopCollectedTable table = new ShopCollectedTable();
                // translate returns the row to store; each synced good is saved with a count of 1.
                table = table.translate(goodsBeans.get(i));
                LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(table, 1);
            }
            // The first-login flag is cleared only after the goods are stored, and the tree is
            // then rebuilt to include the new favourites.
            LocalCacheUtils.getInstance().setFirstLogin(false);
            doGetGoodsSortList();
        }
    }

    /**
     * A failed sync changes nothing on screen.
     */
    @Override
    public void onGSynchCollectedFailed(String errorMessage) {

    }

}
