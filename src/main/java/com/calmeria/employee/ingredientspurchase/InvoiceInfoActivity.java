/*
 * Lets a user set invoice details in two steps and returns them by posting an InvoiceDeail on the
 * default EventBus. initView reads the "list" extra into invoice names and binds the views.
 * initData then adds one content radio button per name, and setListener wires the clicks and
 * change listeners, so onCreate must call them in that order. The listeners and onClick fill the
 * shared fields invoice_type, invoice_head, unit_name and invoice_info. Next swaps the type and
 * head sections for the content section, and OK packs those fields with the remark into a new
 * InvoiceDeail, posts it and closes the screen.
 */
package com.calmeria.employee.ingredientspurchase;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.calmeria.employee.R;
import com.calmeria.employee.base.BaseActivity;
import com.calmeria.employee.foodpurchasing.model.domain.ConfirmOrderInfo;
import com.calmeria.employee.ingredientspurchase.domain.InvoiceDeail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InvoiceInfoActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout ll_invoice_type;

    private TextView tv_type;

    private LinearLayout ll_invoice_head;

    private LinearLayout ll_invoice_info;

    private RadioGroup rb_invoice_head;

    private RadioGroup rb_invoice_info;

    private EditText et_unit_name;

    private EditText et_remark;

    private LinearLayout type1;

    private TextView type2;

    private Button btn_next;

    private Button btn_ok;

    private TextView tv_right;

    private TextView tv_invoice;

    /**
     * Invoice names copied from list in the same order, one per content radio button.
     */
    private String[] arrayStr;

    /**
     * 0 while the second type option is chosen and 1 after the first; it starts at 0, so a screen
     * left untouched reports type 0.
     */
    private int invoice_type=0;//发票类型

    /**
     * Label of the chosen head option, switched between 个人 and 单位 by the head listener.
     */
    private String invoice_head;//发票抬头

    /**
     * Label of the checked content radio button; it stays null if none was checked before OK.
     */
    private String invoice_info;

    /**
     * Copied from et_unit_name only when Next is pressed, so it is null when OK comes without
     * Next.
     */
    private String unit_name;

    /**
     * Invoice content options passed in by the caller; an empty list when the extra is absent.
     */
    private List<ConfirmOrderInfo.BackinfoEntity.InvoiceEntity> list;

    private RadioButton head_1;

    private RadioButton head_2;

    InvoiceDeail invoiceDeail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        hideKeyboardByLayout(findViewById(R.id.ll_layout));
        initTitleBar();
        // initView must run before initData and setListener, because both use arrayStr and the
        // views it binds.
        initView();
        initData();
        setListener();
    }

    private void initData()
    {
        invoiceDeail = (InvoiceDeail) getIntent().getSerializableExtra("invoice");
        // One radio button per invoice name, in list order.
        for (int i = 0; i < arrayStr.length; i++)
        {
            RadioButton tempButton = new RadioButton(this);
            // 设置按钮的样式
            tempButton.setButtonDrawable(R.drawable.checkbox_green_selector);
            tempButton.setPadding(20, 20, 0, 20);
            tempButton.setText(arrayStr[i]);
            tempButton.setTextSize(14);
            tempButton.setTextColor(Color.parseColor("#999999"));
            rb_invoice_info.addView(tempButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        }
        // Default head, so invoice_head holds a value even if the user never touches the head
        // options.
        invoice_head = "个人";
    }

    private void setListener()
    {
        btn_ok.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        et_unit_name.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Next is enabled only while the unit name is non-empty.
                if (TextUtils.isEmpty(s.toString()))
                {
                    btn_next.setEnabled(false);
                }
                else
                {
                    btn_next.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        rb_invoice_head.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Both buttons are set explicitly so that only one of the pair stays checked and
                // invoice_head follows it.
                if (head_1.getId() == checkedId)
                {
                    invoice_head = "个人";
                    head_1.setChecked(true);
                    head_2.setChecked(false);
                }
                if (head_2.getId() == checkedId)
                {
                    invoice_head = "单位";
                    head_1.setChecked(false);
                    head_2.setChecked(true);
                }
            }
        });
        rb_invoice_info.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked button is looked up by the id the group reports, and its visible
                // label becomes the chosen content.
                RadioButton tempButton = (RadioButton) findViewById(checkedId);
                invoice_info = tempButton.getText().toString();
            }
        });
    }

    private void initView()
    {
        // Without a "list" extra no invoice content is offered, and the rest of the screen works.
        if (getIntent() == null || getIntent().getSerializableExtra("list") == null)
        {
            list = new ArrayList<>();
        }
        else
        {
            list = (List<ConfirmOrderInfo.BackinfoEntity.InvoiceEntity>) getIntent().getSerializableExtra("list");
        }
        // One slot per list entry; for example, a list of 3 gives 3 names and later 3 content
        // buttons, and an empty list gives none.
        arrayStr = new String[list.size()];
        for (int i=0; i<list.size();i++)
        {
            arrayStr[i]=list.get(i).getInvoice_name();
        }
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_ok = (Button) findViewById(R.id.btn_OK);
        ll_invoice_head = (LinearLayout) findViewById(R.id.ll_invoice_head);
        ll_invoice_info = (LinearLayout) findViewById(R.id.ll_invoice_info);
        ll_invoice_type = (LinearLayout) findViewById(R.id.ll_invoice_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rb_invoice_head = (RadioGroup) findViewById(R.id.rb_invoice_head);
        rb_invoice_info = (RadioGroup) findViewById(R.id.rb_invoice_info);
        et_unit_name = (EditText) findViewById(R.id.et_unit_name);
        et_remark = (EditText) findViewById(R.id.et_remark);
        type1 = (LinearLayout) findViewById(R.id.type1);
        type2 = (TextView) findViewById(R.id.type2);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        head_1 = (RadioButton) findViewById(R.id.head_1);
        head_2 = (RadioButton) findViewById(R.id.head_2);
    }

    private void initTitleBar()
    {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);

        final TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        // The title bar's right action is hidden on this screen; only the back icon and the title
        // are used.
        tv_bar_right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        tv_bar_title.setText("设置发票信息");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.type1:
                // First type option: sets type 1, shows the head section, and marks this option
                // green while the second goes gray.
                tv_right.setVisibility(View.VISIBLE);
                invoice_type = 1;
                ll_invoice_head.setVisibility(View.VISIBLE);
                tv_invoice.setTextColor(0xff1ec551);
                type2.setTextColor(Color.parseColor("#999999"));
                type1.setBackgroundResource(R.drawable.green_bg);
                type2.setBackgroundResource(R.drawable.gray_bg);
                break;
            case R.id.type2:
                // Second type option: sets type 0 and hides both the head and content sections;
                // only the Next branch makes the content section visible.
                tv_right.setVisibility(View.GONE);
                type1.setBackgroundResource(R.drawable.gray_bg);
                type2.setBackgroundResource(R.drawable.green_bg);
                invoice_type = 0;
                tv_invoice.setTextColor(Color.parseColor("#999999"));
                type2.setTextColor(0xff1ec551);
                ll_invoice_head.setVisibility(View.GONE);
                ll_invoice_info.setVisibility(View.GONE);
                break;
            case R.id.btn_next://点击下一步
                // The unit name is read here, not at OK, so what OK posts is the text present when
                // Next was pressed.
                unit_name = et_unit_name.getText().toString();//抬头
                if (!TextUtils.isEmpty(invoice_head)&&!TextUtils.isEmpty(unit_name))
                {
                    btn_next.setEnabled(true);
                }
                // Switches to the second step by hiding Next, the type picker and the head
                // section, showing the content section, and closing the soft keyboard.
                btn_next.setVisibility(View.GONE);
                ll_invoice_type.setVisibility(View.GONE);
                tv_type.setVisibility(View.GONE);
                ll_invoice_head.setVisibility(View.GONE);
                ll_invoice_info.setVisibility(View.VISIBLE);
                KeyBoadUtils.closeSoftKeyboard(this);
                break;
            case R.id.btn_OK://选择完成
                // A fresh object is built from the fields; this local variable shadows the field
                // read from the intent.
                InvoiceDeail invoiceDeail = new InvoiceDeail();
                invoiceDeail.setInvoiceType(invoice_type);
                invoiceDeail.setInvoiceHead(invoice_head);
                invoiceDeail.setUnitName(unit_name);
                invoiceDeail.setInvoiceContent(invoice_info);
                String remark = et_remark.getText().toString();
                invoiceDeail.setRemark(remark);
                // Subscribers on the default EventBus receive the result, and finish then closes
                // this screen.
                EventBus.getDefault().post(invoiceDeail);
                finish();
                break;
        }
    }
}
