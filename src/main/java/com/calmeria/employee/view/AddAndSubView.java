/*
 * Implements a plus/minus quantity stepper: image buttons tagged "+" and "-" move the number in a
 * text label by one, and tapping the label opens a dialog for typing a value. Both paths write the
 * label through setNum with two decimals and report new value, previous value and direction to an
 * OnNumChangeListener. numOld, numNew and isAdd are shared by the buttons and the dialog, so a
 * dialog edit reports the direction of the last button press. Visibility helpers switch between an
 * initial state showing only the add button and a state with all three views shown.
 */
package com.calmeria.employee.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.employee.R;

import java.text.DecimalFormat;

public class AddAndSubView extends LinearLayout {
	private ImageView addButton;

	private ImageView subButton;

	private TextView mTextView;

	/**
	 * Direction of the last button change; false until a "+" press goes through.
	 */
	private boolean isAdd = false;

	private Context context;
	/**
	 * Gates only the label-click dialog; setEnableClick does not change it.
	 */
	private boolean isEnabled = true;

	private OnNumChangeListener onNumChangeListener;

	/**
	 * While true, "+" shows a toast and leaves the value unchanged; every "-" press clears it.
	 */
	public boolean limits_count = false;
	/**
	 * numNew and numOld are the values after and before a change as passed to the listener; numOld
	 * keeps the last reported value between changes.
	 */
	private double numNew = 0;

	private double numOld = 0;

	/**
	 * Set while changeData runs; OnButtonClickListener ignores presses while it is true.
	 */
	boolean isChange = false;

	/**
	 * Label format, e.g. 3 becomes "3.00" and 2.5 becomes "2.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	public AddAndSubView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public AddAndSubView(Context context) {
		this(context, null);
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public boolean isInEditMode() {
		return true;
	}

	/**
	 * Does nothing unless the context is an Activity. The edit field starts with the label text,
	 * cursor at its end, and the dialog is 80% of screen width, e.g. 1080 px gives 864.
	 */
	private void showDialogAlterInfo(final TextView tv_value) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			final PayDialog builder = new PayDialog(activity, R.style.dialog);
			View payWayDialogView = View.inflate(activity,
					R.layout.tip_count_dialog, null);
			TextView bt_cancel = (TextView) payWayDialogView
					.findViewById(R.id.tv_cancel);
			TextView bt_sure = (TextView) payWayDialogView
					.findViewById(R.id.tv_sure);
			TextView view = (TextView) payWayDialogView
					.findViewById(R.id.dialog_title);
			final AppCompatEditText ed_count = (AppCompatEditText) payWayDialogView
					.findViewById(R.id.ed_new_phone);
			ed_count.clearFocus();
			ed_count.setText(tv_value.getText().toString());
			ed_count.setSelection(tv_value.getText().toString().length());

			bt_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();

				}
			});
			bt_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The typed text is copied as entered; text that getNum cannot parse is
					// replaced below by the value the listener gets.
					tv_value.setText(ed_count.getText().toString());
					builder.dismiss();
					// Without a listener only the label changes; numNew and numOld stay as they
					// were.
					if (onNumChangeListener != null) {
						try {
							numNew = Double.parseDouble(ed_count.getText()
									.toString());
						} catch (Exception e) {
							// An unparseable entry reaches the listener as 1, and the label shows it.
							numNew = 1;
							setNum(numNew);
						}

						// numOld is the value of the previous reported change, not re-read from
						// the label.
						onNumChangeListener.onNumChange(AddAndSubView.this,
								numNew, numOld, isAdd);
						numOld = numNew;
					}
				}
			});
			builder.setContentView(payWayDialogView);
			WindowManager.LayoutParams lp = builder.getWindow()
					.getAttributes();
			lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
			builder.getWindow().setAttributes(lp);
			builder.show();
		}
	}

	/**
	 * Both buttons share one listener class; their tags "+" and "-" are what changeData branches
	 * on. The label starts at "0", not "0.00", and InvisibleNull then shows only the add button.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_add_sub, this, true);

		addButton = (ImageView) this.findViewById(R.id.add_view_imgbtn);
		mTextView = (TextView) this.findViewById(R.id.value_tv);
		subButton = (ImageView) findViewById(R.id.reduce_view_imgbtn);

		addButton.setTag("+");
		subButton.setTag("-");
		mTextView.setText(String.valueOf(0));
		addButton.setOnClickListener(new OnButtonClickListener());
		subButton.setOnClickListener(new OnButtonClickListener());
		mTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEnabled) {
					showDialogAlterInfo(mTextView);
				}
			}
		});
		InvisibleNull();
	}

	public void setEnableClick(boolean isEnabel) {
		addButton.setEnabled(isEnabel);
		subButton.setEnabled(isEnabel);
		mTextView.setEnabled(isEnabel);
	}

	/**
	 * Read-only mode: clicks disabled, both buttons GONE, only the label shown.
	 */
	public void setInvisibleAll() {
		setEnableClick(false);
		setAddButtonGone();
		setSubButtonGone();
		setTextviewVisible();
	}

	/**
	 * Restores the visibility of the initial state but does not re-enable clicks turned off by
	 * setInvisibleAll.
	 */
	public void setVisibleAll() {
		InvisibleNull();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	private int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px; the three converters below round the same way.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	private int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	private int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	private int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public void setNum(double num) {
		mTextView.setText(df.format(num));
	}

	/**
	 * An empty label reads as 0; non-numeric text makes parseDouble throw NumberFormatException.
	 */
	public double getNum() {
		return TextUtils.isEmpty(mTextView.getText().toString()) ? 0 : Double
				.parseDouble(mTextView.getText().toString());
	}

	public void setTextSize(int spValue) {
		mTextView.setTextSize(spValue);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setTextColor(String color) {
		// Color.parseColor takes forms like "#RRGGBB" and throws IllegalArgumentException on an
		// unknown string.
		mTextView.setTextColor(Color.parseColor(color));
	}

	public void setButtonBgResource(int addBtnResource, int subBtnResource) {
		addButton.setImageResource(addBtnResource);
		subButton.setImageResource(subBtnResource);
	}

	public void setOnNumChangeListener(
			OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}

	class OnButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (!isChange) {
				changeData(v);
			}
		}
	}

	public void VisableValue() {
		setAddButtonVisible();
		setSubButtonVisible();
		setTextviewVisible();
	}

	/**
	 * Initial and zero state: minus button and label INVISIBLE, so they keep their layout space.
	 */
	public void InvisibleNull() {
		setAddButtonVisible();
		setSubButtonInvisible();
		setTextviewInvisible();
	}

	/**
	 * Example: label "2.00" and "+" give numNew 3, all views shown, label "3.00", listener (3, 2,
	 * true). From "1.00", "-" gives 0, label "0.00", minus button and label hidden, listener (0,
	 * 1, false); from "0.00" the clamp reports (0, 0, false).
	 */
	private void changeData(View v) {
		isChange = true;
		numOld = getNum();
		if (v.getTag().equals("+")) {
			if (limits_count) {
				// 商品已达到最大限时抢购数量
				ToastUtils.show(context, "商品已达到最大限时抢购数量");
				// isChange must be reset before returning, or every later press would be ignored.
				isChange = false;
				return;
			}
			numNew = numOld + 1;
			isAdd = true;
		} else if (v.getTag().equals("-")) {
			// isChange is cleared at the start of this branch, so the early return below needs no
			// reset.
			limits_count = false;
			isChange = false;
			numNew = numOld - 1;
			isAdd = false;

			if (numNew <= 0) {
				numNew = 0;
				setNum(numNew);
				InvisibleNull();
				if (onNumChangeListener != null) {
					onNumChangeListener.onNumChange(this, numNew, numOld, isAdd);
				}
				return;
			}
		}
		VisableValue();
		setNum(numNew);
		if (onNumChangeListener != null) {
			onNumChangeListener.onNumChange(this, numNew, numOld, isAdd);
		}
		isChange = false;
	}

	public static interface OnNumChangeListener {
		void onNumChange(View v, double newCount, double oldCount, boolean isAdd);
	}

	/**
	 * Each visibility setter below calls setVisibility only when the view is not already in that
	 * state.
	 */
	public void setSubButtonInvisible() {
		if (subButton.getVisibility() != View.INVISIBLE) {
			subButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setTextviewInvisible() {
		if (mTextView.getVisibility() != View.INVISIBLE) {
			mTextView.setVisibility(View.INVISIBLE);
		}
	}

	public void setAddButtonInvisible() {
		if (addButton.getVisibility() != View.INVISIBLE) {
			addButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setSubButtonGone() {
		if (subButton.getVisibility() != View.GONE) {
			subButton.setVisibility(View.GONE);
		}
	}

	public void setTextviewGone() {
		if (mTextView.getVisibility() != View.GONE) {
			mTextView.setVisibility(View.GONE);
		}
	}

	public void setAddButtonGone() {
		if (addButton.getVisibility() != View.GONE) {
			addButton.setVisibility(View.GONE);
		}
	}

	public void setSubButtonVisible() {
		if (subButton.getVisibility() != View.VISIBLE) {
			subButton.setVisibility(View.VISIBLE);
		}
	}

	public void setTextviewVisible() {
		if (mTextView.getVisibility() != View.VISIBLE) {
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setAddButtonVisible() {
		if (addButton.getVisibility() != View.VISIBLE) {
			addButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * A null argument throws NullPointerException on unboxing.
	 */
	public void setTextViewOnClick(Boolean clickable){
		isEnabled=clickable;
	}
}
