/*
 * Shows the order-confirmation screen for the cart rows passed in the "shopCarProducts" extra. The
 * checked goods are packed into a ConfirmOrder array, which is sent once to fetch receiver, price,
 * invoice and delivery-time data, and again with the chosen time, invoice and remark to create the
 * order. The presenter reports back through the IConfirmOrderView callbacks. These fill the views
 * and store the invoice and time lists that the click handlers later read; on submit success they
 * also clear those rows from the local cart and open the success screen. A failed info request
 * triggers a refresh of the locally cached cart, which closes this screen once the server replies,
 * and invoice choices arrive from the invoice screen over EventBus.
 */
package com.calmeria.employee.foodpurchasing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.base.BasePresenter;
import com.calmeria.employee.foodpurchasing.adapter.DateSelectorAdapter;
import com.calmeria.employee.foodpurchasing.adapter.GoodsGalleryAdapter;
import com.calmeria.employee.foodpurchasing.model.domain.ConfirmOrder;
import com.calmeria.employee.foodpurchasing.model.domain.ConfirmOrderInfo;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.employee.foodpurchasing.model.domain.GoodsList;
import com.calmeria.employee.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.employee.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.employee.foodpurchasing.presenter.IShoppingPresenter;
import com.calmeria.employee.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.employee.foodpurchasing.view.IConfirmOrderView;
import com.calmeria.employee.ingredientspurchase.InvoiceInfoActivity;
import com.calmeria.employee.ingredientspurchase.domain.InvoiceDeail;
import com.calmeria.employee.start.model.domain.IndexDataEntity;
import com.calmeria.employee.start.presenter.MainPresenterImpl;
import com.calmeria.employee.start.view.IShopCartView;
import com.calmeria.employee.uitls.LocalCacheUtils;
import com.calmeria.employee.uitls.PriceFormatUtils;
import com.calmeria.employee.view.PayDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认下单页面
 */

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, IConfirmOrderView {

    private TextView tv_time;
    private ImageView iv_back;
    private TextView invoice;
    private TextView close;
    private EditText et_remark;
    /**
     * Current invoice choice; it starts as an empty InvoiceDeail from initView, is replaced by
     * each non-null event from the invoice screen, and is read for the invoice label and the
     * submit parameters.
     */
    InvoiceDeail invoiceDeail;
    private ListView lv_time;
    DateSelectorAdapter adapter;
    private RecyclerView rv_comfirm_order;
    private TextView tv_product_price,tv_price_svip,tv_name,tv_phone,tv_adress,tv_bar_title,tv_confirm,tv_bar_right;
    private RelativeLayout rl_select_time,rl_invoice;
    private RelativeLayout relativeLayout2;
    private IShoppingPresenter presenter;
    /**
     * mPosition indexes listSendTime for the chosen delivery time; it starts at 0 to match the row
     * the info callback marks as checked by default.
     */
    private int screenWidth,mPosition = 0;
    private String[] arrayStr;
    /**
     * Built by getJsonStr from the checked goods and serialized as goods_array in both the info
     * request and the submit request, so both requests name the same goods.
     */
    private ConfirmOrder[] comfirmOrderArray;
    private List<ShopCartTable> shopCarProducts;        //传递的参数
    /**
     * Invoice options from the info response; null until that request succeeds.
     */
    private List<ConfirmOrderInfo.BackinfoEntity.InvoiceEntity> list;
    /**
     * Delivery-time options from the info response, shared by the time dialog, its adapter and
     * SubmitOrder.
     */
    private List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity> listSendTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        hideKeyboardByLayout(findViewById(R.id.rl_confirm));
        // This registration receives the InvoiceDeail chosen on the invoice screen, which
        // onEventMainThread handles; onDestroy ends it.
        EventBus.getDefault().register(this);
        screenWidth = DeviceUtils.getScreenWidth(this);
        setIsCanFinish(this,true);
        // initView must run first: it creates the presenter and finds the views that setListener
        // and doConfirmInfo use.
        initView();
        setListener();
        doConfirmInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 获取确认订单相关信息
     */
    private void doConfirmInfo() {
        // A missing or empty cart list ends the screen at once, before any request is sent.
        List<ShopCartTable> localShopCart = (List<ShopCartTable>) getIntent().getSerializableExtra("shopCarProducts");
        if(localShopCart == null || localShopCart.isEmpty()){
            this.finish();
            return;
        }
        shopCarProducts = localShopCart;
        // getJsonStr must run before the parameters are built, since it fills comfirmOrderArray
        // from shopCarProducts.
        getJsonStr();
        String userId = LocalCacheUtils.getInstance().getUserId();
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("user_id",userId);
        parameters.put("goods_array",new Gson().toJson(comfirmOrderArray));
        // The reply arrives in onConfirmOrderInfoSuccess or onConfirmOrderInfoFailed, each of
        // which closes the loading dialog opened next.
        presenter.doConfirmOrderInfo(parameters);
        ((BasePresenter) presenter).openLoadingDialog(this);

        // The gallery gets the full passed list, header and bottom rows included, not only the
        // checked goods sent to the server.
        rv_comfirm_order.setAdapter(new GoodsGalleryAdapter(this,shopCarProducts));
        setIsCanFinish(this,false);
        // The count is that of the checked goods, the rows in goods_array.
        tv_product_price.setText("共" + comfirmOrderArray.length + "件");
    }

    private void initView() {
        presenter = new ShoppingPresenterImpl(this);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_price_svip = (TextView) findViewById(R.id.tv_price_svip);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        rl_select_time = (RelativeLayout) findViewById(R.id.rl_select_time);
        rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);
        tv_bar_right.setVisibility(View.GONE);
        tv_bar_title.setText("确认下单");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        invoice = (TextView) findViewById(R.id.invoice);
        close = (TextView) findViewById(R.id.close);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        rv_comfirm_order = (RecyclerView) findViewById(R.id.rv_comfirm_order);
        // Horizontal orientation lays the goods out as a single scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_comfirm_order.setLayoutManager(linearLayoutManager);

        //默认发票信息
        invoiceDeail = new InvoiceDeail();
        if (invoiceDeail == null) {
            invoiceDeail.setInvoiceType(0);
        }
    }



    /**
     * Filters shopCarProducts down to real, checked goods rows and stores them in order in
     * comfirmOrderArray. Example: rows [header, A checked, B unchecked, bottom] give an array
     * holding only A, with its goods id, attribute id, quantity and flash-sale id.
     */
    public void getJsonStr(){

        ArrayList<ConfirmOrder> productArray = new ArrayList<>();
        int count = shopCarProducts.size();
        for (int i=0;i < count;i++){
            ShopCartTable current = shopCarProducts.get(i);
            // Header and bottom rows are layout rows, not goods, so they are skipped even if
            // checked.
            if(current.isHeader() || current.isBottom()) continue;
            if(current.isCheck()){
                ConfirmOrder confirmOrder = new ConfirmOrder();
                confirmOrder.goods_id = current.getGoods_id();
                confirmOrder.goods_attr_id = current.getGoods_attr_id();
                confirmOrder.goods_count = current.getGoods_num();
                confirmOrder.TFlashSaleID = current.getTFlashSaleID();
                productArray.add(confirmOrder);
            }
        }

        // Copies the list into a fixed array; an empty selection yields a zero-length array.
        comfirmOrderArray = new ConfirmOrder[productArray.size()];
        for(int i = 0; i < productArray.size(); i++){
            comfirmOrderArray[i] = productArray.get(i);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_select_time.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        relativeLayout2.setOnClickListener(this);
        rl_invoice.setOnClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                // Disabling the button blocks repeated submits while the request is pending; both
                // submit callbacks make it clickable again.
                tv_confirm.setClickable(false);
                SubmitOrder();
                break;
            case R.id.relativeLayout2:
                Bundle bundle = new Bundle();
                // The goods list screen receives the same cart rows plus the price text already
                // shown here.
                bundle.putSerializable("shopCarProducts", (Serializable) shopCarProducts);
                bundle.putString("svipTotal",tv_price_svip.getText().toString());  //传递三价合一的钱
                startActivity(ShopListActivity.class, bundle);
                break;
            case R.id.rl_select_time:
                selectTimeDailog();
                break;
            case R.id.rl_invoice:
                // list stays null until the info request has succeeded, and the invoice screen
                // needs the contents it offers.
                if (list == null) break;
                Bundle bundles = new Bundle();
                bundles.putSerializable("list", (Serializable)list);
                startActivity(InvoiceInfoActivity.class,bundles);
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /*
    创建订单
    */
    private void SubmitOrder() {
        // Sends the same goods_array as the info request, plus delivery time, invoice fields and
        // remark.
        String userId = LocalCacheUtils.getInstance().getUserId();
        Map<String ,Object> parameters = new HashMap<>();

        parameters.put("user_id",userId);
        parameters.put("goods_array",new Gson().toJson(comfirmOrderArray));

        try {
            // If no time list has arrived yet or the index is out of range, the exception is
            // caught and an empty send_time_id is sent instead.
            parameters.put("send_time_id",listSendTime.get(mPosition).getSend_time_id());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("send_time_id","");
        }
        // The detailed invoice fields are sent only with a non-null invoice object; otherwise only
        // type 0 is sent.
        if(invoiceDeail != null){
            parameters.put("invoice_type",invoiceDeail.getInvoiceType());
            parameters.put("invoice_head",invoiceDeail.getInvoiceHead());
            parameters.put("invoice",invoiceDeail.getUnitName());
            parameters.put("invoice_content",invoiceDeail.getInvoiceContent());
            parameters.put("invoice_memo",invoiceDeail.getRemark());
        }else{
            parameters.put("invoice_type",0);
        }
        parameters.put("memo",et_remark.getText());

        presenter.doSubmitOrder(parameters);
        ((BasePresenter) presenter).openLoadingDialog(this);
    }

    /**
     * 送达时间
     */
    private void selectTimeDailog() {
        // Builds the delivery-time picker on the adapter made in onConfirmOrderInfoSuccess;
        // tapping a row stores its index, shows its name and leaves only that row checked.
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.tip_date_dialog, null);
        lv_time = (ListView) payWayDialogView.findViewById(R.id.listView);
        lv_time.setAdapter(adapter);
        lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                mPosition = position;
                tv_time.setText(listSendTime.get(position).getSend_time_name());
                // Clearing every flag first keeps exactly one row checked, so the adapter shows a
                // single selection.
                for(int i = 0;i < listSendTime.size();i++){
                    listSendTime.get(i).setChecked(false);
                }
                listSendTime.get(position).setChecked(true);
                builder.dismiss();
            }
        });

        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog is 80% of the screen width; for a 1080-pixel screen that is 864 pixels, the
        // cast dropping any fraction.
        lp.width = (int) (screenWidth * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * Fills the receiver and price views, keeps the invoice and delivery-time lists for the click
     * handlers, and selects the first delivery time by default, matching mPosition's starting
     * value.
     */
    @Override
    public void onConfirmOrderInfoSuccess(ConfirmOrderInfo entity) {
        ((BasePresenter) presenter).closeLoadingDialog();
        if(entity != null){
            tv_name.setText(""+entity.getBackinfo().getReceive_name());
            tv_phone.setText(entity.getBackinfo().getReceive_phone());
            tv_adress.setText(entity.getBackinfo().getReceive_address());

            list = entity.getBackinfo().getInvoice_list();   //发票信息

            // A positive maximum general total passes the SVIP minimum and the general maximum to
            // componetPrice; otherwise the single SVIP and general totals are passed. The
            // formatted text is also what the goods-list screen receives as svipTotal.
            if(entity.getBackinfo().getGoods_total_maxGeneralMoney() > 0){
                double totalMoney = entity.getBackinfo().getGoods_total_minGeneralMoney();
                double maxTotalMoney = entity.getBackinfo().getGoods_total_maxGeneralMoney();
                double svipminTotalMoney = entity.getBackinfo().getGoods_svip_mintotalMoney();
                double svipmaxTotalMoney = entity.getBackinfo().getGoods_svip_maxtotalMoney();
                tv_price_svip.setText(PriceFormatUtils.formatPrice("", "", this, PriceFormatUtils.componetPrice(svipminTotalMoney, maxTotalMoney), 50));
            }else{
                double totalMoney = entity.getBackinfo().getGoods_total_money();
                double totalSvipMoney = entity.getBackinfo().getGoods_svip_totalmoney();
                tv_price_svip.setText(PriceFormatUtils.formatPrice("", "", this, PriceFormatUtils.componetPrice(totalSvipMoney, totalMoney), 50));
            }

            // Type 0 shows "no invoice", any other type "paper invoice", the same rule the invoice
            // event uses.
            if(invoiceDeail.getInvoiceType() == 0){
                invoice.setText("不开发票");
            }else{
                invoice.setText("纸质发票");
            }
            listSendTime = entity.getBackinfo().getSend_time_list();
            arrayStr =new String[listSendTime.size()];

            for (int i = 0;i<listSendTime.size();i++){
                arrayStr[i] = listSendTime.get(i).getSend_time_name();
            }
            // The adapter works on the same listSendTime objects, so the checked flags set here
            // and in the dialog are what it shows.
            adapter = new DateSelectorAdapter(listSendTime,this);
            tv_time.setText(listSendTime.get(0).getSend_time_name());   //设置默认的时间
            listSendTime.get(0).setChecked(true);
        }
    }

    @Override
    public void onConfirmOrderInfoFailed(String errorMessage, int status) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this,errorMessage);
        // After the error toast, the local cart is refreshed from the server; that path is what
        // closes this screen.
        updateShopCartData();
    }

    private void showDialogsubmitFail(Activity activity) {
        final PayDialog builder = new PayDialog(this,R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_submit_order,null);
        TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (screenWidth * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /*
        更新已购物车信息(若已购中的商品在线上进行修改些什么或者下架)
     */
    public void updateShopCartData(){
        // Sends the goods and attribute ids of every locally cached cart row, checked or not, for
        // a refresh. Each returned goods updates every cached row with the same goods id via
        // updateTranslate, and each updated row is saved back before the toast and finish. An
        // empty cache sends nothing, and the failure callback does nothing, so in those cases this
        // screen stays open.
        final List<ShopCartTable> cartTables = LocalCacheUtils.getInstance().queryAllShopCart();

        JSONArray array = new JSONArray();
        JSONObject item;
        try {
            for(int i = 0;i < cartTables.size();i++){
                ShopCartTable cart = cartTables.get(i);
                item= new JSONObject();
                item.put("goods_id",cart.getGoods_id());
                item.put("goods_attr_id",cart.getGoods_attr_id());
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(array.length() > 0){
            IShopCartView view = new IShopCartView() {
                @Override
                public void onGetIndexDataSuccess(IndexDataEntity entity) {

                }

                @Override
                public void onGetIndexDataFailed(String errorMessage) {

                }

                @Override
                public void onGetShopCartDataSuccess(GoodsList entity) {

                    int listSize = entity.getBackinfo().size();
                    for(int i = 0;i < listSize;i++){
                        GoodsList.BackinfoBean goods = entity.getBackinfo().get(i);
                        for(int j = 0;j<cartTables.size();j++){
                            ShopCartTable cart = cartTables.get(j);
                            // Matching is by goods id only, so every attribute row of one goods
                            // takes the same update.
                            if(goods.getGoods_id().equals(cart.getGoods_id())){
                                cart = cart.updateTranslate(goods);
                                LocalCacheUtils.getInstance().updateAllShopCart(cart);
                            }
                        }

                    }
                    ToastUtils.show(ConfirmOrderActivity.this,"确认订单信息失败,自动返回购物车界面");
                    ConfirmOrderActivity.this.finish();
                }

                @Override
                public void onGetShopCartDataFailed(String errorMessage) {

                }
            };
            // A separate MainPresenterImpl is used here with a local IShopCartView, leaving this
            // screen's own presenter untouched.
            MainPresenterImpl presenter = new MainPresenterImpl(view);
            presenter.doUpdateShopCartData(array.toString());
        }
    }
    /**
     * Clears the ordered rows from the local cart, notifies cart listeners with both the string
     * event and a GoodsChangeEvent, and hands the server's order info to the success screen under
     * "entity", which that screen reads as a list of order results.
     */
    @Override
    public void onSubmitOrderSuccess(SubmitOder entity) {
        tv_confirm.setClickable(true);
        ((BasePresenter) presenter).closeLoadingDialog();
        LocalCacheUtils.getInstance().deleteShopCart(shopCarProducts);          //下单成功,删除购物车数据
        EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
        EventBus.getDefault().post(new GoodsChangeEvent());   //更新购物车
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", (Serializable) entity.getBackinfo());        //订单信息
        startActivity(ConfirmOrderSuccessActivity.class,bundle);
        this.finish();
    }

    /**
     * Re-enables submit and shows the server message; the user stays on this screen and can submit
     * again.
     */
    @Override
    public void onSubmitOrderFailed(String errorMessage) {
        tv_confirm.setClickable(true);
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this,errorMessage);
    }
    /**
     * Called on the main thread for each posted InvoiceDeail; null events are ignored, and a
     * non-null one updates the label and replaces invoiceDeail for the next submit.
     */
    @Subscribe
    public void onEventMainThread(InvoiceDeail invoiceDeails) {
        if(invoiceDeails != null){
            if(invoiceDeails.getInvoiceType() == 0){
                invoice.setText("不开发票");
            }else{
                invoice.setText("纸质发票");
            }
            invoiceDeail = invoiceDeails;
        }
    }
}
