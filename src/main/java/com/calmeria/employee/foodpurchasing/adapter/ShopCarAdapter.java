/*
 * Renders a shopping cart held as one flat list of ShopCartTable rows, where the code expects each
 * supplier's rows to run header, products, then a bottom row that shows the supplier's subtotal
 * and memo. getView picks one of three layouts per row from its header and bottom flags, binds it,
 * and wires listeners that change the rows in place. Checkbox and quantity changes persist through
 * LocalCacheUtils, recompute the supplier's header check and bottom-row prices with
 * setTotalPriceByItemCheck or setTotalPriceBySupplyId, redraw the list, and post EventBus events
 * for other screens. The row list and the isEdit flag are the state that every method shares;
 * getIllegalSupply later walks the same groups to find suppliers whose checked total is under
 * their minimum.
 */
package com.calmeria.employee.foodpurchasing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.foodpurchasing.GoodsDetailActivity;
import com.calmeria.employee.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCollectedTable;
import com.calmeria.employee.foodpurchasing.presenter.IShoppingPresenter;
import com.calmeria.employee.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.employee.foodpurchasing.view.ICollectedView;
import com.calmeria.employee.start.model.domain.ShopCartSupply;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.uitls.PriceFormatUtils;
import com.calmeria.employee.view.AddAndSubView;
import com.calmeria.employee.view.PayDialog;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车中三个不同item的 adapter
 */

public class ShopCarAdapter extends BaseAdapter implements ICollectedView {

    /**
     * The constructor stores the caller's list itself rather than a copy, so row removals and flag
     * changes made here are also seen by whoever passed the list in.
     */
    List<ShopCartTable> mShopCartTables = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    private IShoppingPresenter presenter;
    /**
     * When false, a product row shows a read-only "x count" label; when true, it shows the
     * quantity stepper and the unit label instead.
     */
    boolean isEdit = false;


    /**
     * The presenter is built with this adapter as its ICollectedView, so its collect callbacks
     * arrive at the four overrides below.
     */
    public ShopCarAdapter(Context context, List<ShopCartTable> mShopCartTables) {
        this.context = context;
        this.mShopCartTables = mShopCartTables;
        this.inflater = LayoutInflater.from(context);
        presenter = new ShoppingPresenterImpl(this);
    }


    /**
     * Redraws every row so that getView applies the new stepper and label visibility to views that
     * are already on screen.
     */
    public void toggleEdit() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public int getCount() {
        return mShopCartTables.size();
    }

    @Override
    public void onCollectedSuccess(CollectedEvent collectedEvent) {
    }

    @Override
    public void onCollectedFailed(String errorMsg) {
    }

    @Override
    public void onCancelCollectedSuccess(CollectedEvent collectedEvent) {
    }

    @Override
    public void onCancelCollectedFailed(String errorMsg) {
    }

    @Override
    public Object getItem(int position) {
        return mShopCartTables.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // The list recycles views by type index, so this count must match the three TYPE_
        // constants and each of their values must lie from 0 to 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so a row flagged as both header and bottom is drawn as a
        // header.
        return mShopCartTables.get(position).isHeader() ? TYPE_HEADER : (mShopCartTables.get(position).isBottom() ? TYPE_BOTTOM : TYPE_ITEM);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes after an earlier row is removed.
        return position;
    }

    /**
     * View-type indexes returned by getItemViewType and used by getView to choose a layout and its
     * holder.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_BOTTOM = 2;

    /**
     * Builds or reuses the holder for the row's type, then rebinds every field and listener,
     * because a recycled view may have shown a different row and its listeners capture the old
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        /**判断是三个item中的哪个item  头部或者尾部item*/
        int type = getItemViewType(position);
        ViewHolderProduct viewHolderProduct = null;
        ViewHolderShop viewHolderShop = null;
        ViewHolderAllPrice viewHolderAllPrice = null;
        // A new view stores its holder with setTag; the else branch reads it back, which works
        // because the list only passes a convertView of the same view type.
        if (convertView == null) {
            switch (type) {
                case TYPE_HEADER:
                    viewHolderShop = new ViewHolderShop();
                    convertView = inflater.inflate(R.layout.itme_shopcar_shopname, parent, false);
                    viewHolderShop.checkBox = (CheckBox) convertView.findViewById(R.id.cb_shop);
                    viewHolderShop.item_shop_min_money = (TextView) convertView.findViewById(R.id.item_shop_min_money);
                    convertView.setTag(viewHolderShop);
                    break;
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_shopcar_product, parent, false);
                    viewHolderProduct = new ViewHolderProduct();
                    viewHolderProduct.addAndSubView = (AddAndSubView) convertView.findViewById(R.id.addAndSubView);
                    viewHolderProduct.checkBox = (CheckBox) convertView.findViewById(R.id.cb_product);
                    viewHolderProduct.tv_price = (TextView) convertView.findViewById(R.id.tv_product_price);
                    viewHolderProduct.tv_svipPrice = (TextView) convertView.findViewById(R.id.tv_svip_price);
                    viewHolderProduct.iv_weight = (ImageView) convertView.findViewById(R.id.iv_weight);
                    viewHolderProduct.tv_productName = (TextView) convertView.findViewById(R.id.tv_product_name);
                    viewHolderProduct.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                    viewHolderProduct.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                    viewHolderProduct.view = convertView.findViewById(R.id.view);
                    viewHolderProduct.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
                    viewHolderProduct.image = (ImageLoaderView) convertView.findViewById(R.id.image);
                    viewHolderProduct.show_count_tv = (TextView) convertView.findViewById(R.id.show_count_tv);
                    viewHolderProduct.sale_out_image = (ImageView) convertView.findViewById(R.id.sale_out_image);
                    convertView.setTag(viewHolderProduct);
                    break;
                case TYPE_BOTTOM:
                    viewHolderAllPrice = new ViewHolderAllPrice();
                    convertView = inflater.inflate(R.layout.itme_shopcar_allprice, parent, false);
                    viewHolderAllPrice.ll_demmo = (LinearLayout) convertView.findViewById(R.id.ll_demmo);
                    viewHolderAllPrice.tv_demmo = (TextView) convertView.findViewById(R.id.tv_demmo);
                    viewHolderAllPrice.tv_allprice = (TextView) convertView.findViewById(R.id.tv_shop_allprice);
                    convertView.setTag(viewHolderAllPrice);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_HEADER:
                    viewHolderShop = (ViewHolderShop) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    viewHolderProduct = (ViewHolderProduct) convertView.getTag();
                    break;
                case TYPE_BOTTOM:
                    viewHolderAllPrice = (ViewHolderAllPrice) convertView.getTag();
                    break;
            }
        }

        if (type == TYPE_HEADER) {
            viewHolderShop.checkBox.setChecked(mShopCartTables.get(position).isCheck());
            viewHolderShop.checkBox.setText(mShopCartTables.get(position).getSupplier_name());
            viewHolderShop.item_shop_min_money.setText(mShopCartTables.get(position).getSupplier_money()+"");
            viewHolderShop.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new value comes from the model's own flag, not from the checkbox, so the
                    // row stays the source of truth even if the two differ.
                    boolean isSelect = false;
                    if (!mShopCartTables.get(position).isCheck()) {
                        isSelect = true;
                    }
                    mShopCartTables.get(position).setIsCheck(isSelect);
                    String supplyId = mShopCartTables.get(position).getSupplier_id();
                    // Applies the choice to every row of this supplier, saves each one, and puts
                    // the recomputed subtotal on the supplier's bottom row.
                    setTotalPriceBySupplyId(supplyId, isSelect);
                    // The string event tells other listeners the cart changed; the redraw then
                    // shows the new check state on the supplier's product rows.
                    EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
                    notifyDataSetChanged();
                }
            });
        } else if (type == TYPE_ITEM) {
            /**编辑视图*/
            if (!isEdit) {
                viewHolderProduct.addAndSubView.setVisibility(View.GONE);
                viewHolderProduct.tv_unit.setVisibility(View.GONE);
                viewHolderProduct.view.setVisibility(View.GONE);
                viewHolderProduct.show_count_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.addAndSubView.setVisibility(View.VISIBLE);
                viewHolderProduct.view.setVisibility(View.VISIBLE);
                viewHolderProduct.tv_unit.setVisibility(View.VISIBLE);
                viewHolderProduct.show_count_tv.setVisibility(View.GONE);
                viewHolderProduct.addAndSubView.VisableValue();
            }

            /**是否是称重商品*/
            viewHolderProduct.addAndSubView.setNum(mShopCartTables.get(position).getGoods_num());
            if (mShopCartTables.get(position).getIs_weighing() == 1) {
                viewHolderProduct.iv_weight.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.iv_weight.setVisibility(View.GONE);
            }
            // Only a positive limit other than 1000000000 turns off direct entry in the stepper.
            // At exactly the limit, the stepper's limits_count flag is set; any other row clears
            // it. Example: a limit of 5 with 5 in the cart sets the flag, while a limit of 0 or
            // 1000000000 keeps entry on.
            viewHolderProduct.addAndSubView.limits_count=false;
            if(mShopCartTables.get(position).getLimits_count()!=1000000000 && mShopCartTables.get(position).getLimits_count()>0){
                viewHolderProduct.addAndSubView.setTextViewOnClick(false);
                //如果数量达到限购数量
                if(mShopCartTables.get(position).getGoods_num()==mShopCartTables.get(position).getLimits_count()){
                    viewHolderProduct.addAndSubView.limits_count=true;
                }
            }else{
                viewHolderProduct.addAndSubView.setTextViewOnClick(true);
            }
            /**是否缺货*/
            if (mShopCartTables.get(position).getIs_defect() == 1) {
                viewHolderProduct.addAndSubView.setEnableClick(false);
                viewHolderProduct.sale_out_image.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.sale_out_image.setVisibility(View.GONE);
                viewHolderProduct.addAndSubView.setEnableClick(true);
            }

            notifyCollect(viewHolderProduct.iv_collection, position);
            /**是否显示收藏标记*/
            viewHolderProduct.iv_collection.setVisibility(View.GONE);
            final ViewHolderProduct finalViewHolderProduct = viewHolderProduct;
            viewHolderProduct.iv_collection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any collect flag other than 0 becomes 0 and 0 becomes 1; the row is turned
                    // into a ShopCollectedTable and saved with the new flag, and only this row's
                    // icon is refreshed, without a full redraw.
                    if (mShopCartTables.get(position) != null) {
                        if (mShopCartTables.get(position).getIs_collect() == 0) {
                            mShopCartTables.get(position).setIs_collect(1);
                        } else {
                            mShopCartTables.get(position).setIs_collect(0);
                        }
                        ShopCollectedTable shopCollectedTable = new ShopCollectedTable();
                        ShopCartTable cart = mShopCartTables.get(position);
                        shopCollectedTable = shopCollectedTable.translate(cart);
                        LocalCacheUtils.getInstance().insertOrReplaceCollectedCart(shopCollectedTable, mShopCartTables.get(position).getIs_collect());
                        notifyCollect(finalViewHolderProduct.iv_collection, position);
                    }
                }
            });
            /**单位*/
            viewHolderProduct.show_count_tv.setText("x" + mShopCartTables.get(position).getGoods_num() + mShopCartTables.get(position).getGoods_unit_buy());
            /**是否被选中*/
            viewHolderProduct.checkBox.setChecked(mShopCartTables.get(position).isCheck());
            /**金额*/
            viewHolderProduct.tv_price.setText("原价：¥" + mShopCartTables.get(position).getGoods_price() + "元/" + mShopCartTables.get(position).getGoods_unit_sale());
            viewHolderProduct.tv_svipPrice.setText(PriceFormatUtils.formatPrice("最低：", "元/" + mShopCartTables.get(position).getGoods_unit_sale(), context, mShopCartTables.get(position).getGoods_svip() + "", 50));
            viewHolderProduct.tv_productName.setText(mShopCartTables.get(position).getGoods_name());
            /**规格单位*/
            viewHolderProduct.tv_unit.setText("单位：" + mShopCartTables.get(position).getGoods_unit_buy());
            viewHolderProduct.image.setUrl(mShopCartTables.get(position).getGoods_image(),3.0,mShopCartTables.get(position).getIs_defect() == 1);
            // Tapping the name, image, spec, count label or price opens the goods detail screen
            // for this row.
            viewHolderProduct.tv_productName.setOnClickListener(new DetailClick(position));
            viewHolderProduct.image.setOnClickListener(new DetailClick(position));
            viewHolderProduct.tv_rule.setOnClickListener(new DetailClick(position));
            viewHolderProduct.show_count_tv.setOnClickListener(new DetailClick(position));
            viewHolderProduct.tv_price.setOnClickListener(new DetailClick(position));
            // TextUtils.isEmpty is true for both null and "", so either one shows the default spec
            // text.
            String attr = "暂无规格";
            if(!TextUtils.isEmpty(mShopCartTables.get(position).getGoods_attr())){
                attr = mShopCartTables.get(position).getGoods_attr();
            }
            viewHolderProduct.tv_rule.setText("规格:"+attr);
            viewHolderProduct.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the header, this reads the checkbox after the click has already
                    // toggled it, writes that to the row and saves it, then recomputes the header
                    // check and subtotal before redrawing and posting both events.
                    boolean isChecked = finalViewHolderProduct.checkBox.isChecked();
                    mShopCartTables.get(position).setCheck(isChecked);
                    String supplyId = mShopCartTables.get(position).getSupplier_id();
                    LocalCacheUtils.getInstance().updateCheckShopCartTable(mShopCartTables.get(position));
                    setTotalPriceByItemCheck(supplyId);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new GoodsChangeEvent());
                    EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
                }
            });
            viewHolderProduct.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
                @Override
                public void onNumChange(View view, double num, double oldNum, boolean isAdd) {
                    // A count of 0 is never written to the row or saved; the redraw rebinds the
                    // stepper from the row's stored count.
                    if (num == 0) {
                        finalViewHolderProduct.addAndSubView.VisableValue();
                        notifyDataSetChanged();
                    } else {
                        try {
                            // The row must hold the new count before the redraw below, since
                            // getView resets the stepper from the row; the subtotal is also
                            // recomputed before that redraw.
                            mShopCartTables.get(position).setGoods_num(num);
                            // Sets the limit flag when the new count reaches the limit; the redraw
                            // that follows reapplies the rule in getView, which also clears the
                            // flag below the limit.
                            if(mShopCartTables.get(position).getLimits_count()!=1000000000 && mShopCartTables.get(position).getLimits_count()>0){
                                finalViewHolderProduct.addAndSubView.setTextViewOnClick(false);
                                //如果数量达到限购数量
                                if(mShopCartTables.get(position).getGoods_num()==mShopCartTables.get(position).getLimits_count()){
                                    finalViewHolderProduct.addAndSubView.limits_count=true;
                                }
                            }
                            setTotalPriceByItemCheck(mShopCartTables.get(position).getSupplier_id());
                            notifyDataSetChanged();
                            EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
                            LocalCacheUtils.getInstance().insertOrReplaceShopCart(mShopCartTables.get(position), num);
                            EventBus.getDefault().post(new GoodsChangeEvent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (type == TYPE_BOTTOM) {
            // Shows the supplier memo kept on the bottom row; tapping the memo area opens the edit
            // dialog for this position.
            viewHolderAllPrice.tv_demmo.setText(mShopCartTables.get(position).getSupplier_memo());
            final ViewHolderAllPrice finalViewHolderAllPrice = viewHolderAllPrice;
            viewHolderAllPrice.ll_demmo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogAlterInfo(finalViewHolderAllPrice.tv_demmo, position);
                }
            });
        }
        return convertView;
    }

    /**
     * 备注
     *
     * @param tv_memo
     */
    private void showDialogAlterInfo(final TextView tv_memo, final int position) {
        // The dialog needs an Activity, so when the context is anything else the tap does nothing.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final PayDialog builder = new PayDialog(activity, R.style.dialog);
            View payWayDialogView = View.inflate(activity, R.layout.tip_count_dialog, null);
            TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
            TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
            TextView dialog_title = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
            dialog_title.setText("请输入备注");
            final AppCompatEditText ed_memo = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_new_phone);
            ed_memo.setInputType(InputType.TYPE_CLASS_TEXT);
            ed_memo.clearFocus();
            // Pre-fills the field with the current memo and puts the cursor at its end.
            ed_memo.setText(tv_memo.getText().toString());
            ed_memo.setSelection(tv_memo.getText().toString().length());
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm the new text goes to the tapped label, to every row with the same
                    // supplier id, and to the database, so any later rebind of this supplier shows
                    // the same memo.
                    String content = ed_memo.getText().toString();
                    tv_memo.setText(content);
                    mShopCartTables.get(position).setSupplier_memo(content);
                    //更新所有此供应商的备注
                    for(int i=0;i<mShopCartTables.size();i++){
                        if(mShopCartTables.get(i).getSupplier_id().equals(mShopCartTables.get(position).getSupplier_id())){
                            mShopCartTables.get(i).setSupplier_memo(content);
                        }
                    }
                    //更新本地数据库备注信息
                    LocalCacheUtils.getInstance().updateShopCartMemo(mShopCartTables.get(position).getSupplier_id(), content);
                    builder.dismiss();
                }
            });
            builder.setContentView(payWayDialogView);
            WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
            // The dialog is 80% of the screen width; the window attributes are set before show.
            lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
            builder.getWindow().setAttributes(lp);
            builder.show();
        }
    }

    public String getCheckedTotalPrice() {
        return "0";
    }


    /**
     * A collect flag of 0 gets the empty icon and any other value gets the filled one.
     */
    public void notifyCollect(ImageView iv_loc, int position) {
        if (mShopCartTables.get(position).getIs_collect() == 0) {
            iv_loc.setBackgroundResource(R.mipmap.all_uncollection);
        } else {
            iv_loc.setBackgroundResource(R.mipmap.collectiond);
        }
    }

    /**
     * 判断每家供应商的总价格是否满足起送价
     *
     * @return
     */
    public List<ShopCartSupply> getIllegalSupply() {
        // A header resets the totals, each checked product adds its min total, and at the bottom
        // row the sum is compared with the bottom row's supplier_money. For example, checked items
        // of 30 and 40 against a minimum of 100 give 70 < 100, so the supplier is reported with
        // its header index. A supplier with no checked product is never reported.
        List<ShopCartSupply> illegalSuppliyList = new ArrayList<>();
        int headerPosition = 0;
        int size = mShopCartTables.size();
        double totalPrice = 0;
        double tatolSvipPrice = 0;
        boolean check = false;
        for (int i = 0; i < size; i++) {
            if (mShopCartTables.get(i).isHeader()) {
                headerPosition = i;
                totalPrice = 0;
                tatolSvipPrice = 0;
                check = false;
            }
            if (mShopCartTables.get(i).isCheck() && !mShopCartTables.get(i).isBottom() && !mShopCartTables.get(i).isHeader()) {
                totalPrice = ArithUtils.add(totalPrice, mShopCartTables.get(i).getMinTotalPrice());
                tatolSvipPrice = ArithUtils.add(tatolSvipPrice, mShopCartTables.get(i).getMaxTotalPrice());
                check = true;
            }
            if (mShopCartTables.get(i).isBottom() && check) {
                check = false;
                ShopCartTable cartTable = mShopCartTables.get(i);
                // The total becomes text, and anything from a '-' onward is cut off before it is
                // parsed; text that fails to parse is printed and that supplier is skipped.
                String currentPrice = totalPrice + "";
                String minPrice = cartTable.getSupplier_money() + "";
                if (currentPrice.contains("-")) {
                    currentPrice = currentPrice.substring(0, currentPrice.indexOf("-"));
                }
                try {
                    if (Double.parseDouble(currentPrice) < Double.parseDouble(minPrice)) {
                        String supplyName = cartTable.getSupplier_name();
                        ShopCartSupply shopCartSupply = new ShopCartSupply();
                        shopCartSupply.setPosition(headerPosition);
                        shopCartSupply.setSupplyName(supplyName);
                        shopCartSupply.setCurrentMoney(currentPrice);
                        shopCartSupply.setLimitMoney(minPrice);
                        illegalSuppliyList.add(shopCartSupply);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Cleared here as well as at the next header, so a bottom row always starts the
                // next group from zero.
                totalPrice = 0;
                tatolSvipPrice = 0;
            }
        }
        return illegalSuppliyList;
    }

    /**
     * 根据供应商ID设置总价
     *
     * @param supplyId
     */
    public void setTotalPriceBySupplyId(String supplyId, boolean isCheck) {
        // Sets the check flag on every row of the supplier, header and bottom included, and saves
        // each one. When checking, it adds up the four product totals; when unchecking, the sums
        // stay 0, so the bottom row shows componetPrice of zeros. The supplier id must not be
        // null, since equals is called on it.
        int position = 0;
        int size = mShopCartTables.size();
        double minTotalPrice = 0;
        double maxTotalPrice = 0;
        double minTotalSvipPrice = 0;
        double maxTotalSvipPrice = 0;
        for (int i = 0; i < size; i++) {
            ShopCartTable cartTable = mShopCartTables.get(i);
            String supply = cartTable.getSupplier_id();
            if (supplyId.equals(supply)) {
                cartTable.setCheck(isCheck);
                if (isCheck) {
                    if (!cartTable.isBottom() && !cartTable.isHeader()) {
                        minTotalPrice = ArithUtils.add(minTotalPrice, cartTable.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, cartTable.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, cartTable.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, cartTable.getSvipMaxTotalPrice());
                    } else if (cartTable.isBottom()) {
                        position = i;
                    }
                } else {
                    if (cartTable.isBottom()) {
                        position = i;
                    }
                }
                LocalCacheUtils.getInstance().updateAllShopCart(cartTable);
            }

        }
        mShopCartTables.get(position).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
        mShopCartTables.get(position).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
    }


    /**
     * 更新删除后的选中价格
     *
     * @param item
     */
    public void updateDeleteTotalPriceBySupplyId(ShopCartTable item) {
        // Groups the supplier's rows in a HashSet. Three rows or fewer means header, bottom and
        // this one item, so the whole group is removed; with more, only the item goes and the
        // bottom row is recomputed. Example: header, two items and bottom make four rows, so the
        // recompute path runs. Either way the item is deleted and the list is redrawn.
        Set<ShopCartTable> tables = new HashSet<>();
        String supplyId = item.getSupplier_id();
        int size = mShopCartTables.size();
        for (int i = 0; i < size; i++) {
            ShopCartTable cartTable = mShopCartTables.get(i);
            String supply = cartTable.getSupplier_id();
            if (supplyId.equals(supply)) {
                tables.add(cartTable);
            }
        }
        // header  + bottom + item 如果商家只有一个item的时候，删除item之后，需要删除的是头部 尾部和自己
        if (tables.size() <= 3) {
            mShopCartTables.removeAll(tables);
        } else {
            mShopCartTables.remove(item);
            ShopCartTable bottom = null;
            double minTotalPrice = 0;
            double maxTotalPrice = 0;
            double minTotalSvipPrice = 0;
            double maxTotalSvipPrice = 0;
            // The bottom row gets the sum over the supplier's other checked items.
            for (ShopCartTable shopCartTable : tables) {
                if (shopCartTable.isBottom()) {
                    bottom = shopCartTable;
                } else if (!shopCartTable.isHeader() && !TextUtils.isEmpty(shopCartTable.getGoods_id()) && shopCartTable != item && shopCartTable.isCheck()) {
                    minTotalPrice = ArithUtils.add(minTotalPrice, shopCartTable.getMinTotalPrice());
                    maxTotalPrice = ArithUtils.add(maxTotalPrice, shopCartTable.getMaxTotalPrice());
                    minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, shopCartTable.getSvipMinTotalPrice());
                    maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, shopCartTable.getSvipMaxTotalPrice());
                }
            }

            if (bottom != null) {
                bottom.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                bottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
            }
        }
        item.delete();
        notifyDataSetChanged();
    }

    /**
     * 根据item 的checked  判断item的总价格
     *
     * @param supplyId
     */
    public void setTotalPriceByItemCheck(String supplyId) {
        // Counts the supplier's product rows and the checked ones, gives each checked row its own
        // price range, and puts the summed range on the bottom row. The header is checked only
        // when the counts match: with 3 products and 2 checked it is cleared and the bottom row
        // shows the sum of those two. A supplier with no products gets 0 == 0, so its header
        // becomes checked.
        int bottomItem = 0;
        int headerItem = 0;
        double minTotalPrice = 0;
        double maxTotalPrice = 0;
        double minTotalSvipPrice = 0;
        double maxTotalSvipPrice = 0;
        int size = mShopCartTables.size();
        int supplyCount = 0;
        int isCheckedCount = 0;
        for (int i = 0; i < size; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            String supply = shopCartTable.getSupplier_id();
            if (supplyId.equals(supply)) {
                if (!shopCartTable.isHeader() && !shopCartTable.isBottom()) {
                    supplyCount += 1;
                    if (shopCartTable.isCheck()) {
                        isCheckedCount += 1;
                        minTotalPrice = ArithUtils.add(minTotalPrice, shopCartTable.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, shopCartTable.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, shopCartTable.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, shopCartTable.getSvipMaxTotalPrice());
                        shopCartTable.setShowPrice(PriceFormatUtils.componetPrice(shopCartTable.getMinTotalPrice(), shopCartTable.getMaxTotalPrice()));
                        shopCartTable.setShowSvipPrice(PriceFormatUtils.componetPrice(shopCartTable.getSvipMinTotalPrice(), shopCartTable.getSvipMaxTotalPrice()));
                    }
                } else {
                    if (shopCartTable.isBottom()) {
                        bottomItem = i;
                    }
                    if (shopCartTable.isHeader()) {
                        headerItem = i;
                        shopCartTable.setIsCheck(false);
                    }
                }
            }
        }
        mShopCartTables.get(headerItem).setCheck(supplyCount == isCheckedCount);
        mShopCartTables.get(bottomItem).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
        mShopCartTables.get(bottomItem).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
    }

    /**
     * Copies the goods' collect flag, its ids and the list position into a new CollectedEvent.
     */
    public void doCollected(int position, ShopCartTable goods) {
        CollectedEvent collectedEvent = new CollectedEvent();
        collectedEvent.position = position;
        collectedEvent.isCollected = goods.getIs_collect();
        collectedEvent.goods_id = goods.getGoods_id();
        collectedEvent.goods_sort_id = goods.getGoods_sort_id();
        collectedEvent.goods_property_id = goods.getGoods_attr_id();
    }

    /**
     * 是否全选
     *
     * @param supplyName
     * @return
     */
    private boolean isAllSelectedBySupplyName(String supplyName) {
        // Matches rows by supplier name, not id, and stops at the first unchecked product; a
        // supplier with no product rows counts as fully selected.
        int size = mShopCartTables.size();
        for (int i = 0; i < size; i++) {
            ShopCartTable cartTable = mShopCartTables.get(i);
            String supplyName_ = cartTable.getSupplier_name();
            if (supplyName.equals(supplyName_)) {
                if (!cartTable.isHeader() && !cartTable.isBottom()) {
                    if (!cartTable.isCheck()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 是否全部未选中
     *
     * @param supplyName
     * @return
     */
    private boolean isNotAllSelectedBySupplyName(String supplyName) {
        // Mirror of the check above: false at the first checked product of that supplier name,
        // true when none is checked or there are no products.
        int size = mShopCartTables.size();
        for (int i = 0; i < size; i++) {
            ShopCartTable cartTable = mShopCartTables.get(i);
            String supplyName_ = cartTable.getSupplier_name();
            if (supplyName.equals(supplyName_)) {
                if (!cartTable.isHeader() && !cartTable.isBottom()) {
                    if (cartTable.isCheck()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Walks the view tree recursively; every view that is not an EditText, ViewGroups included,
     * gets a touch listener that clears focus and hides the keyboard. The listener returns false
     * so the touch still reaches the view's normal handling, and it replaces any touch listener
     * the view already had.
     */
    public void hideKeyboardByLayout(final View view) {
        if (view != null && !(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    view.clearFocus();
                    KeyBoadUtils.hideSoftKeyboard(context, view);
                    return false;
                }
            });
        }
        if (view != null && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardByLayout(innerView);
            }
        }
    }

    /**
     * Caches the product row's views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolderProduct {
        private AddAndSubView addAndSubView;
        private CheckBox checkBox;
        private TextView tv_productName;
        private TextView tv_unit;
        private ImageLoaderView image;
        private TextView tv_price;
        private TextView tv_svipPrice;
        private ImageView iv_weight;
        private TextView tv_rule;
        private View view;
        private ImageView iv_collection;
        private TextView show_count_tv;
        public ImageView sale_out_image;

    }

    /**
     * Holder for the supplier header: the select-all checkbox, which also shows the supplier name,
     * and the minimum order amount.
     */
    class ViewHolderShop {
        private CheckBox checkBox;
        private TextView item_shop_min_money;
    }

    /**
     * Holder for the supplier bottom row, whose memo area opens the memo dialog.
     */
    class ViewHolderAllPrice {
        private LinearLayout ll_demmo;
        private TextView tv_allprice;
        private TextView tv_demmo;
        private TextView tv_ed_demmo;
        private TextView tv_sup_demmo;
    }

    /**
     * Keeps the position from bind time and reads that row only when clicked, so it opens whatever
     * row holds the position at click time.
     */
    class DetailClick implements View.OnClickListener{

        private int position;

        public DetailClick(int position){
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            ShopCartTable shopTable = mShopCartTables.get(position);
            Bundle mBundle = new Bundle();
            // The detail screen gets the goods id and the value from getTFlashSaleID under the
            // "TFlashSaleCategoryID" key.
            mBundle.putString("goodsId", shopTable.getGoods_id());
            mBundle.putString("TFlashSaleCategoryID",shopTable.getTFlashSaleID());
            Intent mIntent = new Intent(context, GoodsDetailActivity.class);
            //把bundle设置到intent中
            mIntent.putExtras(mBundle);
            ShopCarAdapter.this.context.startActivity(mIntent);
        }
    }
}
